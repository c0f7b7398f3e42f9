/*
 * Robolectric tests drive MainActivity through its lifecycle and check the home page, the tab bar,
 * the shop tip dialog and the double-back exit. Most tests build an activity through start(),
 * which runs setup() so the fragment's WebView exists before any assertion. newProcess() first
 * resets static state that lives as long as the JVM. Page helpers call the page's JavaScript
 * bridge and probe pull-to-refresh, while shadows report the last loaded URL, dialogs and toasts.
 */
package com.elbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.elbenor.Page;
import com.elbenor.dialog.SharedPrefs;
import com.elbenor.flsq.R;
import com.qixiaokeji.pulldownrefresh.PullToRefreshWebView;
import com.tencent.android.tpush.XGPushManager;
import com.ui.dialog.TipDialog;
import com.umeng.fb.k;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs before every test because static flags outlive each activity; without this reset, a
	 * push registration or a recorded entry from an earlier test could satisfy this one's
	 * assertions.
	 */
	@Before
	public void newProcess() throws Exception {
		Page.newProcess();
		XGPushManager.registered = false;
		k.calls.clear();
	}

	private static MainActivity start() {
		// setup() runs create, start, resume and visible in order, so views and the WebView are
		// ready. tabSwitchBeforeTheWebViewExistsIsIgnored stops at create() instead.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void homeLoadsTheMainSiteAndStartsTheServices() {
		// The notification preference is written before the activity starts because push
		// registration is decided during startup. homeLeavesPushOffWhenTheSettingIsOff relies on
		// the unset default leaving push off.
		SharedPrefs.putValue(RuntimeEnvironment.getApplication(), "settingNotification", true);
		MainActivity main = start();
		WebView web = main.webFragment.webView;
		assertEquals("http://shopsite.example/", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, main.findViewById(R.id.actionbar_menu_left).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.actionbar_menu_right).getVisibility());
		assertNotNull(shadowOf(web).getJavascriptInterface("android"));
		assertEquals(Arrays.asList("sync"), k.calls);
		assertTrue(XGPushManager.registered);
		assertEquals("YOUR_SHARESDK_APP_KEY", ShareSDK.appKey);
	}

	@Test
	public void homeLeavesPushOffWhenTheSettingIsOff() {
		start();
		assertFalse(XGPushManager.registered);
	}

	@Test
	public void tabsLoadTheirPagesAndOnlySearchTurnsPullToRefreshOff() throws Exception {
		MainActivity main = start();
		WebView web = main.webFragment.webView;
		PullToRefreshWebView pull = (PullToRefreshWebView) main.findViewById(R.id.pulltorefresh_webview_foods);
		// tabs and pages are parallel arrays: tab i must load pages[i]. Index 1 is search, the
		// only tab where Page.pullDown is expected to give 0 instead of 1.
		int[] tabs = { R.id.radio_bt_rebate, R.id.radio_bt_search, R.id.radio_bt_shop, R.id.radio_bt_invite,
				R.id.radio_bt_account };
		String[] pages = { "rebate.html", "search.html", "shop.html", "invite.html", "user.html" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals("http://shopsite.example/" + pages[i], shadowOf(web).getLastLoadedUrl());
			assertEquals(i == 1 ? 0 : 1, Page.pullDown(pull));
			// Reports each load as finished so the next tab click starts from a completed page.
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		}

		// The page's gomenu call with index 1 must check the second radio button and load
		// search.html, the same as a tap.
		Page.call(web, "gomenu", 1);
		assertTrue(((RadioButton) main.tabGroup.getChildAt(1)).isChecked());
		assertEquals("http://shopsite.example/search.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void tabSwitchBeforeTheWebViewExistsIsIgnored() {
		// Only create() runs here, so the fragment has no WebView yet. A tab change then has
		// nothing to load into and must neither crash nor show the shop tip.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		assertNull(main.webFragment.webView);
		main.tabGroup.check(R.id.radio_bt_shop);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void shopTabShowsThePagesTipOrTheDefaultAndBothButtonsCloseIt() throws Exception {
		MainActivity main = start();
		WebView web = main.webFragment.webView;
		main.findViewById(R.id.radio_bt_shop).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// The page enables the tip with its own message. The dialog appears only on a fresh switch
		// to the shop tab, so the test leaves for rebate and comes back.
		Page.call(web, "setTipDialogEnable", true, "先登录再购物");
		main.findViewById(R.id.radio_bt_rebate).performClick();
		main.findViewById(R.id.radio_bt_shop).performClick();
		TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
		assertEquals("先登录再购物", message(tip));
		tip.findViewById(R.id.dialog_positive_bt).performClick();
		assertFalse(tip.isShowing());

		// A null message falls back to the shop_tip string resource.
		Page.call(web, "setTipDialogEnable", true, null);
		main.findViewById(R.id.radio_bt_rebate).performClick();
		main.findViewById(R.id.radio_bt_shop).performClick();
		tip = (TipDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.shop_tip), message(tip));
		tip.findViewById(R.id.dialog_negative_bt).performClick();
		assertFalse(tip.isShowing());
	}

	/**
	 * Reads the text from the first child of dialog_content, which is where these tests expect
	 * TipDialog to put its message.
	 */
	private static String message(TipDialog tip) {
		ViewGroup content = (ViewGroup) tip.findViewById(R.id.dialog_content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void backWarnsThenExitsWithinTwoSecondsAndEachWindowCloses() throws Exception {
		// exitPending is static, so it is cleared in case an earlier test left a back press
		// pending.
		MainActivity.exitPending = false;
		final MainActivity main = start();
		// Two rounds, each sleeping 2300 ms, which is past the two-second window. Each first press
		// must warn again rather than exit, which shows that the window closes on its own.
		for (int window = 0; window < 2; window++) {
			ShadowToast.reset();
			assertFalse(Page.exits(main::onBackPressed));
			assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
			Thread.sleep(2300);
		}
		// Two quick presses: the first warns, and the second, within two seconds, exits and
		// finishes the activity.
		assertFalse(Page.exits(main::onBackPressed));
		assertTrue(Page.exits(main::onBackPressed));
		assertTrue(main.isFinishing());
	}
}
