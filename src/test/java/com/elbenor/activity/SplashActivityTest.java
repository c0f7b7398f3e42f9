/*
 * Checks that SplashActivity shows the splash drawable as its whole content, ignores back, and
 * after a two-second delay starts MainActivity and finishes.
 */
package com.elbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.elbenor.flsq.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashIgnoresBackAndOpensHomeAfterTwoSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView image = (ImageView) shadowOf(splash).getContentView();
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Back is pressed early and must be swallowed: after 1900 ms of looper time the splash is
		// not finishing and has started nothing.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The remaining 100 ms reaches the two-second mark, where the delayed task opens
		// MainActivity and finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
