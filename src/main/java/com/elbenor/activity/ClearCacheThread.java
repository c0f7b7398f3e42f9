/*
 * Runnable that SettingActivity posts after clearing the cache; its run closes that activity's
 * progress dialog.
 */
package com.elbenor.activity;

class ClearCacheThread extends Thread{
	final SettingActivity activity;

	ClearCacheThread(SettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		super.run();
		activity.progressDialog.dismiss();
	}
}
