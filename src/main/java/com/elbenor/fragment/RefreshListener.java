/*
 * Pull-to-refresh callback that reloads the fragment's page through reloadPage on pull-down.
 * Pull-up is deliberately empty, so only the downward gesture does anything.
 */
package com.elbenor.fragment;

import com.qixiaokeji.pulldownrefresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {

	final WebViewFragment fragment;
	
	RefreshListener(WebViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.reloadPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
}
