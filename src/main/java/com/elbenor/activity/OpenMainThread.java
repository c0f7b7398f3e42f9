/*
 * Runnable posted by SplashActivity's handler; its run opens the main screen.
 */
package com.elbenor.activity;

class OpenMainThread extends Thread{
	final SplashActivity activity;

	OpenMainThread(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		super.run();
		activity.goToMain();
	}
}
