package com.elbenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.a.f;
import com.umeng.fb.k;
import com.elbenor.dialog.SharedPrefs;
import com.elbenor.dialog.UpdateChecker;
import com.elbenor.flsq.R;
import com.elbenor.fragment.WebViewFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen: one web fragment whose URL is switched by the bottom tab group.
 */
public class MainActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	RadioGroup tabGroup;
	WebViewFragment webFragment;
	/**
	 * Static, so the double-back exit state is shared across instances and persists while the
	 * process lives.
	 */
	static volatile Boolean exitPending = false;
	static volatile Boolean timerExpired = false;
	private Activity activity;
	
	Timer exitTimer = new Timer();
	TimerTask exitTask = new ExitTimerTask(this);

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity= this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		fragmentManager = getSupportFragmentManager();
		
		// The fragment must exist before the tab group and the listeners are set up, because both
		// reach it through webFragment. A fragment restored from saved state is kept, with its page's
		// share data.
		webFragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.main_content);
		if (webFragment == null) initWebFragment();
		initTabGroup();
		
		// 反馈
		k agent = new k(this);
		agent.c();
		
		// 更新
		UpdateChecker.getInstance().checkUpdate(this, false);
		
		// 通知框
		if(SharedPrefs.getBooleanValue(getApplicationContext(),"settingNotification")){
			XGPushManager.registerPush(getApplicationContext());
		}
		
		// 分享
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		registerReloadListener();
		registerTabListener();
	}
	
	private void registerTabListener() {
		TabSelectionListener listener = new TabSelectionListener(this);
		webFragment.setMenuListener(listener);
	}
	
	private void registerReloadListener() {
		ReloadListener listener = new ReloadListener(this);
		webFragment.setLoginListener(listener);
	}
	
	final void reloadWebPage(){
		if(webFragment!=null && webFragment.webView!=null){
			webFragment.reloadPage();
		}
	}
	
	private void initWebFragment(){
		String url = getString(R.string.url_main);

		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("type", 1);
		webFragment = new WebViewFragment();
		webFragment.setArguments(args);
		showFragment(webFragment);
	}

	private void initTabGroup() {
		tabGroup = (RadioGroup) findViewById(R.id.radio_group);
		tabGroup.setOnCheckedChangeListener(new RadioChangeListener(this));
	}

	void loadTabUrl(String related){
		String main = getString(R.string.url_main);
		
		// setupActionBar runs before the null check below, so webFragment must already be set.
		webFragment.setupActionBar(1);
		if(webFragment!=null && webFragment.webView!=null){
			// related is appended directly to the main URL with no separator.
			webFragment.webView.loadUrl(main + related);
		}
	}

	/**
	 * 显示Fragment内容
	 */
	private void showFragment(Fragment fragment){
		// Start a transaction
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Put the fragment into the main content view
		transaction.replace(R.id.main_content, fragment);

		// Commit the transaction
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		exitOnBackPress();
	}

	/**
	 * 首页退出提示
	 */
	private void exitOnBackPress() {
		// The first back press only arms exit and shows a toast. A second press while exitPending
		// is still true finishes the activity and ends the process.
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			// A TimerTask can be scheduled only once, so each first press schedules a new one that
			// closes the window again after 2000 ms.
			exitTask = new ExitTimerTask(this);
			exitTimer.schedule(exitTask, 2000);
		} else {
			activity.finish();
			System.exit(0);
		}
	}
}
