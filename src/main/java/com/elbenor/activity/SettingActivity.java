/*
 * Settings screen with the following actions: back, a push notification toggle, feedback, update
 * check, cache clearing and exit. The "settingNotification" preference is the source of truth, and
 * the toggle button shows it inverted, so selected means notifications are off. Cache clearing
 * runs synchronously; afterwards a progress dialog stays up for 2000 ms, after which
 * ClearCacheThread dismisses it through the handler. That runnable runs on the main thread,
 * because it is posted and never started as a thread.
 */
package com.elbenor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.a.f;
import com.umeng.fb.k;
import com.elbenor.app.MyApp;
import com.elbenor.dialog.AppUtils;
import com.elbenor.dialog.SharedPrefs;
import com.elbenor.dialog.UpdateChecker;
import com.elbenor.flsq.R;

public class SettingActivity extends Activity implements Handler.Callback,View.OnClickListener{
	
	private Activity activity;
	private Handler handler;
	ProgressDialog progressDialog;
	private ImageButton notificationButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_setting);
		
		initViews();
		
		handler = new Handler(this);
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
	
	private void initViews(){
		ImageButton backButton = (ImageButton)findViewById(R.id.actionbar_menu_left);
		backButton.setImageResource(R.drawable.back);
		backButton.setBackgroundResource(R.drawable.actionbar_bt_bg_selector);
		backButton.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText("设置");
		
		notificationButton = (ImageButton) findViewById(R.id.setting_notification_bt);
		notificationButton.setOnClickListener(this);
		
		// Selected state is the inverse of the preference: when notifications are enabled, the
		// button is unselected.
		if(SharedPrefs.getBooleanValue(getApplicationContext(), "settingNotification")){
			notificationButton.setSelected(false);
		}else{
			notificationButton.setSelected(true);
		}
		
		View feadback = findViewById(R.id.setting_feadback);
		feadback.setOnClickListener(this);
		
		View checkUpdate = findViewById(R.id.setting_update);
		checkUpdate.setOnClickListener(this);
		
		View clearCache = findViewById(R.id.setting_clear_cache);
		clearCache.setOnClickListener(this);
		
		View exitBt = findViewById(R.id.setting_exit);
		exitBt.setOnClickListener(this);
		
		TextView versionText = (TextView) findViewById(R.id.setting_version);
		String version = "当前版本:" + AppUtils.getVersionName(activity);
		versionText.setText(version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_menu_left:
			finish();
			break;
			
		case R.id.setting_notification_bt:
			// The preference is read on each click and flipped, and push registration is changed
			// to match. The button state is then updated with the same inverted meaning.
			if(SharedPrefs.getBooleanValue(getApplicationContext(), "settingNotification")){
				notificationButton.setSelected(true);
				XGPushManager.unregisterPush(getApplicationContext());
				SharedPrefs.putValue(getApplicationContext(), "settingNotification", false);
			}else{
				notificationButton.setSelected(false);
				XGPushManager.registerPush(getApplicationContext());
				SharedPrefs.putValue(getApplicationContext(), "settingNotification", true);
			}
			break;

		case R.id.setting_feadback:
			k feedbackAgent = new k(this);
			feedbackAgent.f();
			break;
		case R.id.setting_update:
			UpdateChecker.getInstance().checkUpdate(activity, true);
			break;
		case R.id.setting_clear_cache:
			// clearCache returns before the dialog is shown, so the dialog only gives visual
			// feedback for a fixed 2000 ms.
			MyApp app = (MyApp)getApplicationContext();
			app.clearCache();
			progressDialog = ProgressDialog.show(this, null, "请稍等，正在清理...");
			handler.postDelayed(new ClearCacheThread(this), 2000);
			break;
		case R.id.setting_exit:
			finish();
			// Besides finishing this screen, the process is ended, so every other activity also
			// closes.
			System.exit(0);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves messages to the Handler's default handling; this handler is only
		// used for postDelayed.
		return false;
	}
}
