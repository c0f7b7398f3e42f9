/*
 * Tests the WeChat sign-in and share paths: the page's wx_login bridge call, the reply intents
 * that WXEntryActivity receives, and the token and user-info requests it sends through Volley. The
 * HTTPS proxy points at a ServerSocket on which nothing calls accept(), so requests stay pending.
 * requests() reads and cancels them from the activity's private queue, and the tests feed
 * AccessTokenListener and UserInfoListener their replies by hand. Every reply case ends with the
 * activity finishing after a toast.
 */
package com.elbenor.flsq.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.elbenor.Page;
import com.elbenor.activity.MainActivity;
import com.elbenor.flsq.R;
import com.qixiaokeji.pulldownrefresh.PullToRefreshWebView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's server can't be reached here: its requests go to a proxy that never answers, and the
 * tests hand the Volley listeners the JSON that its replies carry.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private ServerSocket silentProxy;

	@Before
	public void holdWeChatsServer() throws Exception {
		// Port 0 binds a free port. Nothing calls accept(), so a request sent through this proxy
		// gets no reply and stays pending until it is cancelled or the socket is closed.
		silentProxy = new ServerSocket(0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(silentProxy.getLocalPort()));
	}

	@After
	public void releaseWeChatsServer() throws Exception {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		// networkErrorsToastAndClose closes the socket early to make connections fail; closing it
		// again here has no further effect.
		silentProxy.close();
	}

	/**
	 * Builds the reply extras: the errCode, plus the code that a sign-in reply carries.
	 */
	private static Intent signIn(int errCode, String code) {
		return new Intent().putExtra("errCode", errCode).putExtra("code", code);
	}

	private static WXEntryActivity answer(Intent reply) {
		return Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
	}

	/** The URLs of the requests that the activity sent; they are cancelled, as no reply comes. */
	private static List<String> requests(WXEntryActivity entry) throws Exception {
		// requestQueue is private in WXEntryActivity, so reflection reads it.
		Field queue = WXEntryActivity.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		// The cancelAll filter records each request not yet cancelled and returns true for it,
		// because List.add returns true. Each call therefore returns, and cancels, only the
		// requests sent since the previous call.
		List<String> urls = new ArrayList<String>();
		((RequestQueue) queue.get(entry)).cancelAll(request -> !request.isCanceled() && urls.add(request.getUrl()));
		return urls;
	}

	private static WebView home(MainActivity main) {
		// The WebView inside the pull-to-refresh layout, which takes the bridge calls and receives
		// the sign-in result.
		return ((PullToRefreshWebView) main.findViewById(R.id.pulltorefresh_webview_foods)).getRefreshableView();
	}

	@Test
	public void pageSignInNeedsWeChatAndAsksItForTheUsersInfo() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Page.call(home(main), "wx_login");
		// Without the WeChat package installed, the call only shows a toast.
		assertEquals("手机尚未安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// With a package named com.tencent.mm installed, the sign-in goes ahead as an activity
		// intent aimed at that package with the snsapi_userinfo scope.
		shadowOf(main.getPackageManager()).installPackage(wechat);
		Page.call(home(main), "wx_login");
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", request.getPackage());
		assertEquals("snsapi_userinfo", request.getStringExtra("scope"));
	}

	@Test
	public void cancelDenialAndShareRepliesToastAndClose() {
		// Parallel arrays. The first two replies carry a code extra, null here, and get the
		// sign-in cancelled toast for errCode -2 and -4. The last two carry only errCode and get
		// the share toasts for 0 and -2.
		Intent[] replies = { signIn(-2, null), signIn(-4, null), new Intent().putExtra("errCode", 0),
				new Intent().putExtra("errCode", -2) };
		String[] toasts = { "微信登陆已被取消", "微信登陆已被取消", "分享成功", "已取消操作" };
		for (int i = 0; i < replies.length; i++) {
			WXEntryActivity entry = answer(replies[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void signInTradesTheCodeForATokenAndTheUserInfoForTheHomePage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WXEntryActivity entry = answer(signIn(0, "C0DE"));
		// The first request trades the code for a token. Only its start and end are checked, so
		// the query parameters in between are left unchecked.
		String token = requests(entry).get(0);
		assertTrue(token.startsWith("https://api.weixin.qq.com/sns/oauth2/access_token?"));
		assertTrue(token.endsWith("&code=C0DE&grant_type=authorization_code"));

		// A reply holding access_token and openid makes the activity send the userinfo request
		// built from those two values.
		new AccessTokenListener(entry).onResponse(new JSONObject("{access_token:T1,openid:O1,refresh_token:R1}"));
		assertEquals("https://api.weixin.qq.com/sns/userinfo?access_token=T1&openid=O1", requests(entry).get(0));
		JSONObject user = new JSONObject("{unionid:U1,nickname:'小明'}");
		new UserInfoListener(entry).onResponse(user);
		Page.idle();
		assertTrue(entry.isFinishing());
		String json = URLEncoder.encode(user.toString(), "UTF-8");
		// The user JSON is URL-encoded and passed to the home page's wx_login_params function, so
		// the result reaches MainActivity's page although sign-in ran in WXEntryActivity.
		assertEquals("javascript:wx_login_params('" + json + "')", shadowOf(home(main)).getLastLoadedUrl());
	}

	@Test
	public void repliesWithoutTheNeededFieldsToastAndClose() throws Exception {
		WXEntryActivity entry = answer(signIn(0, "C0DE"));
		// Cancels the pending token request, so only the hand-fed reply drives the activity.
		requests(entry);
		// An error body without access_token must produce the token-failure toast and finish the
		// activity.
		new AccessTokenListener(entry).onResponse(new JSONObject("{errcode:40029,errmsg:'invalid code'}"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求accessToken失败"));
		assertTrue(entry.isFinishing());

		entry = answer(signIn(0, "C0DE"));
		requests(entry);
		// A user-info reply holding only openid must fail the same way with the userinfo toast.
		new UserInfoListener(entry).onResponse(new JSONObject("{openid:O1}"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求userinfo失败"));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void networkErrorsToastAndClose() throws Exception {
		WXEntryActivity entry = answer(signIn(0, "C0DE"));
		requests(entry);
		// With the proxy closed, the userinfo request fails through Volley's error path
		// asynchronously, so the test polls until the activity is finishing.
		silentProxy.close();
		new AccessTokenListener(entry).onResponse(new JSONObject("{access_token:T1,openid:O1,refresh_token:R1}"));
		Page.waitFor(entry::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求userinfo失败"));

		// A new activity's token request also meets the closed proxy and fails the same way.
		WXEntryActivity failed = answer(signIn(0, "C0DE"));
		Page.waitFor(failed::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求accessToken失败"));
	}
}
