/*
 * Clears the pending-exit flag about two seconds after the first back press, so a later press
 * warns again instead of exiting.
 */
package com.elbenor.activity;

import java.util.TimerTask;

/**
 * 退出任务
 * 
 */
class ExitTimerTask extends TimerTask {
	final MainActivity activity;

	ExitTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.exitPending = false;
		activity.timerExpired = true;
	}
}
