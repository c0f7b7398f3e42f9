/*
 * Robolectric tests for WebViewFragment as hosted by MainActivity and DetailActivity. They cover
 * the JavaScript bridge methods the page calls, load progress and the title, error and reload
 * handling, pull-to-refresh, downloads, sharing and QQ sign-in. startHome gives every test a
 * set-up home activity, its fragment's WebView and the WebViewClient registered on it. The tests
 * call that client and the chrome client directly in place of real page loads. Shares go through
 * Platform, whose static lastShared and params show what each share sent, and the fragment's
 * listener turns the result into a toast.
 */
package com.elbenor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.elbenor.Page;
import com.elbenor.activity.DetailActivity;
import com.elbenor.activity.MainActivity;
import com.elbenor.activity.SettingActivity;
import com.elbenor.flsq.R;
import com.qixiaokeji.pulldownrefresh.PullToRefreshWebView;
import com.ui.dialog.CustomDialog;
import com.ui.dialog.TipDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
	/**
	 * Absolute page URL used for share data, cookies and the failed load.
	 */
	private static final String ITEM = "http://shopsite.example/item.html";

	private ActivityController<MainActivity> home;
	private MainActivity main;
	private WebView web;
	private WebViewClient client;

	@Before
	public void startHome() throws Exception {
		// Runs before setup, so static state from an earlier test can't reach this activity.
		Page.newProcess();
		home = Robolectric.buildActivity(MainActivity.class).setup();
		main = home.get();
		web = fragment(main).webView;
		client = shadowOf(web).getWebViewClient();
	}

	private static WebViewFragment fragment(MainActivity activity) {
		// The fragment sits in the activity's main_content container.
		return (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString();
	}

	@Test
	public void bridgeSetsTheTitleOpensScreensAndReloads() throws Exception {
		Page.call(web, "setTitle", "今日特价");
		assertEquals("今日特价", title());

		// newopen passes the relative url and the type through to the DetailActivity extras
		// unchanged.
		Page.call(web, "newopen", "item.html", 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("item.html", detail.getStringExtra("url"));
		assertEquals(1, detail.getIntExtra("type", 0));
		Page.call(web, "setmyapp");
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// login and refresh each reload the WebView once, which makes two reloads. logout is the
		// third reload and also clears the site's cookie.
		Page.call(web, "login");
		Page.call(web, "refresh");
		assertEquals(2, shadowOf(web).getReloadInvocations());
		CookieManager.getInstance().setCookie(ITEM, "session=1");
		Page.call(web, "logout");
		assertEquals(3, shadowOf(web).getReloadInvocations());
		assertNull(CookieManager.getInstance().getCookie(ITEM));
	}

	@Test
	public void pageDataForSharingAndTheTipOutliveTheProcessInSavedState() throws Exception {
		Page.call(web, "setShareData_web", "好物", ITEM, "http://shopsite.example/item.png", "快来看");
		Page.call(web, "setShareData_wx", "好物", ITEM, "http://shopsite.example/item.png", "快来看");
		Page.call(web, "setTipDialogEnable", true, "先登录再购物");
		Bundle state = new Bundle();
		// Once newProcess clears static state, the saved Bundle is all that carries over to the
		// next activity. The share data and tip setting must therefore be written into it to
		// survive.
		home.saveInstanceState(state);
		Page.newProcess();

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		again.findViewById(R.id.radio_bt_shop).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
		// Share data restored from the bundle lets the share dialog open instead of the wait
		// toast.
		fragment(again).showShareDialog();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}

	@Test
	public void progressFollowsThePageAndPagesOffTheSiteSetTheTitle() {
		ProgressBar progress = (ProgressBar) main.findViewById(R.id.progressbar);
		// The client is called directly: a page start shows the bar, progress 60 sets it, and a
		// finish hides it.
		client.onPageStarted(web, "http://shopsite.example/", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(60, progress.getProgress());
		client.onPageFinished(web, "http://shopsite.example/");
		assertEquals(View.GONE, progress.getVisibility());
		// A finished page on shopsite.example keeps the app name as the title, while a page on
		// another host shows the WebView's own title.
		assertEquals(main.getString(R.string.app_name), title());

		client.onPageFinished(web, "http://other.example/page");
		assertEquals(web.getTitle(), title());
	}

	@Test
	public void failedPageShowsTheErrorPageAndTheNextReloadLoadsItAgain() throws Exception {
		// A host lookup failure loads the bundled error page. The first refresh then loads the
		// failed URL again instead of reloading the error page; only a later refresh calls
		// reload().
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", ITEM);
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
		Page.call(web, "refresh");
		assertEquals(ITEM, shadowOf(web).getLastLoadedUrl());
		assertEquals(0, shadowOf(web).getReloadInvocations());
		Page.call(web, "refresh");
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void pullDownAtTheTopReloadsAndShowsTheTimeAndTheTitleScrollsUp() {
		PullToRefreshWebView pull = (PullToRefreshWebView) main.findViewById(R.id.pulltorefresh_webview_foods);
		// Scrolled 500 px down, a pull gives 0 and starts no refresh. Tapping the title scrolls
		// the page back to the top.
		web.scrollTo(0, 500);
		assertEquals(0, Page.pullDown(pull));
		main.findViewById(R.id.actionbar_title).performClick();
		assertEquals(0, web.getScrollY());

		// At the top, one pull gives 1 and a second pull during that refresh gives 0.
		// onPageFinished then ends the refresh and writes the time, after which a pull gives 1
		// again.
		assertEquals(1, Page.pullDown(pull));
		assertEquals(0, Page.pullDown(pull));
		client.onPageFinished(web, "http://shopsite.example/");
		// The refresh label must end with the current time in MM-dd HH:mm form.
		String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
		assertTrue(((TextView) pull.getChildAt(0)).getText().toString().endsWith(time));
		assertEquals(1, Page.pullDown(pull));
	}

	@Test
	public void downloadLinkGoesToTheSystem() {
		String apk = "http://shopsite.example/app.apk";
		// A download the page starts is handed to the system as an ACTION_VIEW of its URL.
		shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(apk), view.getData());
	}

	@Test
	public void shareButtonWaitsForThePagesDataThenSharesToTheTappedPlatform() throws Exception {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("url", "item.html")).setup().get();
		WebView page = ((PullToRefreshWebView) detail.findViewById(R.id.pulltorefresh_webview_foods)).getRefreshableView();
		detail.findViewById(R.id.actionbar_menu_right).performClick();
		// Before the page sends share data, the share button only shows a toast and opens no
		// dialog.
		assertEquals("请稍等，正在努力加载", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		Page.call(page, "setShareData_web", "好物", ITEM, "http://shopsite.example/item.png", "快来看");
		// Separate web and WeChat data: the WeChat share below uses the _wx set, and Sina Weibo
		// uses the _web set.
		Page.call(page, "setShareData_wx", "微信好物", "http://shopsite.example/wx.html", "http://shopsite.example/wx.png", "");
		// The grid lists the platforms in this order, so position 0 is WeChat friends and position
		// 3 is Sina Weibo.
		String[] names = { "微信好友", "微信朋友圈", "QQ空间", "新浪微博" };
		GridView grid = shareGrid(detail);
		for (int item = 0; item < 4; item++) {
			assertEquals(names[item], ((Map) grid.getAdapter().getItem(item)).get("name"));
		}
		grid.performItemClick(null, 0, 0);
		Page.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// WeChat gets the app name as title and the _wx title as text. Weibo gets the _web title,
		// with the _web text followed by the URL.
		assertShared("Wechat", "示例商城", "微信好物", "分享成功");
		shareGrid(detail).performItemClick(null, 3, 3);
		Page.idle();
		assertShared("SinaWeibo", "好物", "快来看" + ITEM, "分享成功");

		detail.findViewById(R.id.actionbar_menu_right).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.share_cancel_bt).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Each call taps the share button again, which opens a new dialog, and returns that dialog's
	 * grid.
	 */
	private static GridView shareGrid(DetailActivity detail) {
		detail.findViewById(R.id.actionbar_menu_right).performClick();
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
	}

	@Test
	public void anEarlierDetailPageSharesItsOwnData() throws Exception {
		DetailActivity[] details = new DetailActivity[2];
		for (int i = 0; i < 2; i++) {
			details[i] = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("url", "item.html")).setup().get();
			WebView page = ((PullToRefreshWebView) details[i].findViewById(R.id.pulltorefresh_webview_foods)).getRefreshableView();
			Page.call(page, "setShareData_web", "好物" + i, ITEM, "http://shopsite.example/item.png", "快来看");
			Page.call(page, "setShareData_wx", "好物" + i, ITEM, "http://shopsite.example/item.png", "快来看");
		}
		// The first detail page is tapped after the second page set its own data, and it must
		// still share its own "好物0".
		shareGrid(details[0]).performItemClick(null, 0, 0);
		Page.idle();
		assertShared("Wechat", "示例商城", "好物0", "分享成功");
	}

	@Test
	public void pageSharesGoToTheirPlatformAndTheResultShows() throws Exception {
		// Page-started shares: WeChat sends the app name as title and the given title as text,
		// with the URL in url. Moments sends the title only, QZone sets titleUrl, and Weibo
		// appends the URL to the text and passes the image URL.
		Page.call(web, "shareweixin", "好物", ITEM, "http://shopsite.example/p.png");
		assertShared("Wechat", "示例商城", "好物", "分享成功");
		assertEquals(ITEM, Platform.lastShared.params.url);
		Page.call(web, "sharepyq", "好物", ITEM, "http://shopsite.example/p.png");
		assertShared("WechatMoments", "好物", null, "分享成功");
		Page.call(web, "shareqqzone", "好物", ITEM, "http://shopsite.example/p.png", "快来看");
		assertShared("QZone", "好物", "快来看", "分享成功");
		assertEquals(ITEM, Platform.lastShared.params.titleUrl);
		Page.call(web, "sharesianwb", "好物", ITEM, "http://shopsite.example/p.png", "快来看");
		assertShared("SinaWeibo", "好物", "快来看" + ITEM, "分享成功");
		assertEquals("http://shopsite.example/p.png", Platform.lastShared.params.imageUrl);

		// With no URL, Platform.share reports an error, which gives the failure toast. A cancel
		// reported by the platform gives the cancel toast once the looper idles.
		Page.call(web, "sharepyq", "好物", null, null);
		assertShared("WechatMoments", "好物", null, "分享失败");
		fragment(main).onCancel(Platform.lastShared, Platform.ACTION_SHARE);
		Page.idle();
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the static lastShared, so each share must be checked before the next one overwrites
	 * it.
	 */
	private static void assertShared(String platform, String title, String text, String toast) {
		assertEquals(platform, Platform.lastShared.name);
		assertEquals(title, Platform.lastShared.params.title);
		assertEquals(text, Platform.lastShared.params.text);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqSignInOpensQqsAuthorizationPageBackToTheSite() throws Exception {
		// QQ sign-in loads QQ's authorize page in the WebView, with the site root URL-encoded as
		// the redirect.
		Page.call(web, "qqLogin");
		assertEquals("https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id=YOUR_QQ_APP_ID"
				+ "&redirect_uri=http%3A%2F%2Fshopsite.example%2F", shadowOf(web).getLastLoadedUrl());
	}
}
