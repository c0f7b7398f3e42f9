/*
 * Builds SplashActivity and advances the main looper two seconds so its scheduled hand-off runs.
 * It then builds MainActivity from the intent the splash started. It prints the activity names,
 * the URL loaded into the home page's web view and the tab labels. It asserts nothing and fails
 * only when a step throws, for example on a null intent or a view of another type.
 */
package com.elbenor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elbenor.activity.MainActivity;
import com.elbenor.activity.SplashActivity;
import com.elbenor.flsq.R;
import com.qixiaokeji.pulldownrefresh.PullToRefreshWebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as Android would and prints what shows. Run it with
 * mvn test -Dtest=StartApp (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("Shows: " + splash.getClass().getSimpleName());
		// Runs the tasks due within two seconds on the paused main looper. If the splash starts
		// MainActivity later than that, next below is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Takes the first intent the splash started and removes it from the shadow's queue.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash finished: " + splash.isFinishing());
		// Passing the splash's intent gives MainActivity the same extras it would get on a device.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		PullToRefreshWebView page = (PullToRefreshWebView) main.findViewById(R.id.pulltorefresh_webview_foods);
		System.out.println("Shows: " + main.getClass().getSimpleName());
		System.out.println("Home page: " + shadowOf(page.getRefreshableView()).getLastLoadedUrl());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radio_group);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// With three tabs, this prints the labels as "A | B | C", with no separator before the
			// first.
			labels.append(i == 0 ? "" : " | ").append(((RadioButton) tabs.getChildAt(i)).getText());
		}
		System.out.println("Tabs: " + labels);
	}
}
