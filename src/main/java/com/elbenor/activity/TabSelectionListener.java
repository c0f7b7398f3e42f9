/*
 * Selects the bottom tab at the given child position. RadioGroup.check then fires
 * RadioChangeListener, which loads that tab's page; the index must be a valid child position.
 */
package com.elbenor.activity;

import android.view.View;

import com.elbenor.fragment.WebViewFragment;

/**
 * 切换到指定的tab
 * 
 */
class TabSelectionListener implements WebViewFragment.OnMenuItemListener {
	final MainActivity activity;

	TabSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onSelect(int index) {
		View target = activity.tabGroup.getChildAt(index);
		activity.tabGroup.check(target.getId());
	}
}
