/*
 * Opens DetailActivity with "url" and "type" extras and checks its behavior. Type 0 resolves a
 * relative URL on the site, shows a back icon and reloads on a pull-down. Other types load the URL
 * unchanged, show a close icon and ignore pulls. Back navigation skips redirect entries in the
 * history and finishes the activity when nothing else is left.
 */
package com.elbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import com.elbenor.Page;
import com.elbenor.flsq.R;
import com.qixiaokeji.pulldownrefresh.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	private static DetailActivity open(String url, int type) {
		Intent intent = new Intent().putExtra("url", url).putExtra("type", type);
		// setup runs create, start and resume, so the page is already loaded when the activity is
		// returned.
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	private static int icon(DetailActivity detail, int id) {
		// Compares icons by the drawable resource they were created from, not by their pixels.
		return shadowOf(((ImageButton) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static PullToRefreshWebView pull(DetailActivity detail) {
		return (PullToRefreshWebView) detail.findViewById(R.id.pulltorefresh_webview_foods);
	}

	@Test
	public void typeZeroOpensTheRelativeUrlOnTheSiteWithBackAndShare() {
		DetailActivity detail = open("item.html", 0);
		assertEquals("http://shopsite.example/item.html", shadowOf(pull(detail).getRefreshableView()).getLastLoadedUrl());
		assertEquals(R.drawable.back, icon(detail, R.id.actionbar_menu_left));
		assertEquals(R.drawable.share, icon(detail, R.id.actionbar_menu_right));
		// A 400 px drag exceeds the 60 dp pull distance at any usual density, so the test expects
		// exactly one reload.
		assertEquals(1, Page.pullDown(pull(detail)));
		detail.findViewById(R.id.actionbar_menu_left).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void otherTypesKeepAbsoluteUrlsWithCloseAndNoPullToRefresh() {
		// The upper-case scheme is kept exactly, which shows that an absolute URL is loaded
		// without the site prefix.
		DetailActivity detail = open("HTTP://other.example/x", 3);
		assertEquals("HTTP://other.example/x", shadowOf(pull(detail).getRefreshableView()).getLastLoadedUrl());
		assertEquals(R.drawable.close, icon(detail, R.id.actionbar_menu_left));
		assertEquals(R.drawable.share, icon(detail, R.id.actionbar_menu_right));
		// No reload on the same 400 px drag means pull-to-refresh is off for type 3.
		assertEquals(0, Page.pullDown(pull(detail)));
		detail.findViewById(R.id.actionbar_menu_left).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void backSkipsAffiliateRedirectsAndClosesWhenOnlyTheyAreLeft() {
		DetailActivity detail = open("item.html", 0);
		ShadowWebView web = shadowOf(pull(detail).getRefreshableView());
		web.pushEntryToHistory("http://shopsite.example/a.html");
		// The history is a, t1, t2, b. Going back from b must land on a, skipping both the http
		// and https redirect entries.
		web.pushEntryToHistory("http://s.click.taobao.com/t1");
		web.pushEntryToHistory("https://s.click.taobao.com/t2");
		web.pushEntryToHistory("http://shopsite.example/b.html");
		detail.onBackPressed();
		assertEquals("http://shopsite.example/a.html", web.getLastLoadedUrl());
		assertFalse(detail.isFinishing());

		DetailActivity redirected = open("item.html", 0);
		web = shadowOf(pull(redirected).getRefreshableView());
		// Here every entry before b is a redirect, so back must finish the activity instead of
		// loading one of them.
		web.pushEntryToHistory("http://redirect.simba.taobao.com/r");
		web.pushEntryToHistory("http://s.click.taobao.com/t1");
		web.pushEntryToHistory("http://shopsite.example/b.html");
		redirected.onBackPressed();
		assertTrue(redirected.isFinishing());
	}

	@Test
	public void backWithoutHistoryCloses() {
		DetailActivity detail = open("item.html", 0);
		// With an empty history there is nothing to go back to, so back finishes the activity.
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}
}
