/*
 * Uses a MyWebView as the pulled child. It counts as ready for a pull-down only when the web view
 * is scrolled to its very top.
 */
package com.qixiaokeji.pulldownrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.elbenor.webkit.MyWebView;

public class PullToRefreshWebView extends PullToRefreshBase<MyWebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyWebView createRefreshableView(Context context) {
		return new MyWebView(context, null);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}
}
