/*
 * Splash screen that opens MainActivity 2000 ms after creation and then finishes itself. The
 * delayed runnable is removed in onDestroy, so a splash destroyed early does not open the main
 * screen.
 */
package com.elbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.a.f;
import com.elbenor.flsq.R;

public class SplashActivity extends Activity {

	private Activity activity;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		setContentView(R.layout.activity_splash);
		
		handler = new Handler();
		
		handler.postDelayed(new OpenMainThread(this), 2000);
	}
	public void goToMain(){
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back presses are ignored while the splash is showing.
		return;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback, including the OpenMainThread runnable.
		handler.removeCallbacksAndMessages(null);
	}
}
