/*
 * Robolectric tests for SettingActivity cover the version label and the notification toggle, which
 * writes the preference and switches push registration. They also cover feedback, cache clearing
 * with its timed progress dialog, and the two ways out. Each test builds its own activity through
 * open(), which runs the full setup lifecycle.
 */
package com.elbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbenor.Page;
import com.elbenor.dialog.SharedPrefs;
import com.elbenor.flsq.R;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.fb.k;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void settingsShowTheVersionAndFlipNotificationsBothWays() {
		SettingActivity settings = open();
		assertEquals("当前版本:1.0", ((TextView) settings.findViewById(R.id.setting_version)).getText().toString());
		ImageButton notification = (ImageButton) settings.findViewById(R.id.setting_notification_bt);
		// The button starts selected, and each click flips it. After the first click, on is true:
		// the preference and push registration are true and the button is unselected. The second
		// click reverses all three, so the selected state always runs opposite to the stored
		// setting.
		assertTrue(notification.isSelected());
		for (boolean on : new boolean[] { true, false }) {
			notification.performClick();
			assertEquals(on, SharedPrefs.getBooleanValue(settings, "settingNotification"));
			assertEquals(on, XGPushManager.registered);
			assertEquals(!on, notification.isSelected());
		}
	}

	@Test
	public void feedbackOpensTheConversation() {
		// No @Before here resets k.calls, so it is cleared before the click and only the first
		// entry is checked.
		k.calls.clear();
		open().findViewById(R.id.setting_feadback).performClick();
		assertEquals("conversation", k.calls.get(0));
	}

	@Test
	public void clearCacheEmptiesTheCacheAndWaitsTwoSeconds() throws Exception {
		SettingActivity settings = open();
		File pages = new File(settings.getCacheDir(), "webviewCache");
		pages.mkdirs();
		assertTrue(new File(pages, "page.html").createNewFile());
		settings.findViewById(R.id.setting_clear_cache).performClick();
		// The directory count is taken without idling the looper, so the click must already have
		// emptied the whole cache directory, webviewCache included.
		assertEquals(0, settings.getCacheDir().list().length);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("请稍等，正在清理...", shadowOf(progress).getMessage());
		// The paused main looper runs delayed tasks only when told to. At 1900 ms the dialog is
		// still up; 100 ms later, two seconds in total, it is dismissed.
		shadowOf(settings.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(progress.isShowing());
		shadowOf(settings.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(progress.isShowing());
	}

	@Test
	public void backClosesAndExitExits() {
		SettingActivity settings = open();
		settings.findViewById(R.id.actionbar_menu_left).performClick();
		assertTrue(settings.isFinishing());
		final SettingActivity other = open();
		// The exit button must make Page.exits report true, whereas the back arrow above only
		// finishes its own screen.
		assertTrue(Page.exits(() -> other.findViewById(R.id.setting_exit).performClick()));
		assertTrue(other.isFinishing());
	}
}
