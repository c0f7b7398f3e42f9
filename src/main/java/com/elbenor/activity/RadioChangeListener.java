/*
 * Maps the checked bottom tab to a page path, which loadTabUrl appends to the main site address
 * and loads in the main web fragment. It also sets pull-to-refresh for the tab, and the shop tab
 * also shows a purchase tip. RadioGroup.check calls from TabSelectionListener reach this listener
 * too.
 */
package com.elbenor.activity;

import android.widget.RadioGroup;

import com.elbenor.flsq.R;

/**
 * tab切换监听
 * 
 */
class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity activity;

	RadioChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Nothing happens until the fragment has created its web view.
		if (activity.webFragment == null || activity.webFragment.webView == null) {
			return;
		}
		
		switch (checkedId) {
		// The search tab is the only tab that turns refresh off; each other tab turns it back on.
		case R.id.radio_bt_search:
			activity.loadTabUrl(activity.getString(R.string.url_serach));
			activity.webFragment.setRefreshEnabled(false);
			break;
		case R.id.radio_bt_rebate:
			activity.webFragment.setRefreshEnabled(true);
			activity.loadTabUrl(activity.getString(R.string.url_rebate));
			break;
		case R.id.radio_bt_shop:
			activity.loadTabUrl(activity.getString(R.string.url_shop));
			activity.webFragment.setRefreshEnabled(true);
			activity.webFragment.showPurchaseTip();
			break;
		case R.id.radio_bt_invite:
			activity.webFragment.setRefreshEnabled(true);
			activity.loadTabUrl(activity.getString(R.string.url_invite));
			break;
		case R.id.radio_bt_account:
			activity.webFragment.setRefreshEnabled(true);
			activity.loadTabUrl(activity.getString(R.string.url_user));
			break;

		default:
			break;
		}
	}
}
