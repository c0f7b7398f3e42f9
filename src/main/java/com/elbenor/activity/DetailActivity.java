/*
 * Shows one web page in a WebViewFragment placed in the detail content view, using the "url" and
 * "type" extras from the starting Intent. A page address that does not start with "http" is
 * treated as relative and prefixed with the main site address. Back presses walk the web view's
 * history and skip entries that start with any of three tag prefixes. When no earlier page
 * remains, the activity finishes.
 */
package com.elbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebBackForwardList;

import com.umeng.a.f;
import com.elbenor.flsq.R;
import com.elbenor.fragment.WebViewFragment;

import java.util.Locale;

public class DetailActivity extends FragmentActivity implements View.OnClickListener {
	private WebViewFragment webFragment;
	private FragmentManager fragmentManager;
	private int contentType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		fragmentManager = getSupportFragmentManager();
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		contentType = intent.getIntExtra("type", 0);
		
		// A fragment restored from saved state is kept, with its page's share data.
		webFragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.detail_content);
		if (webFragment == null) showContent(url, contentType);
	}
	
	private void showContent(String url,int type){
		if(url.toLowerCase(Locale.ENGLISH).indexOf("http")!=0){
			url = getString(R.string.url_main) + url;
		}
		
		Bundle args = new Bundle();
		args.putString("url", url);
		// The Intent type 0 (also the default when the extra is missing) maps to fragment type 2;
		// every other value maps to 12.
		if(type == 0){
			args.putInt("type", 2);
		}else{
			args.putInt("type", 12);
		}
		webFragment = new WebViewFragment();
		webFragment.setArguments(args);

		// Start a transaction
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Put the fragment into the detail content view
		transaction.replace(R.id.detail_content, webFragment);

		// Commit the transaction
		transaction.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_menu_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		if(webFragment==null || webFragment.webView==null || !webFragment.webView.canGoBack()){
			finish();
		}else{
			// 回退时跳过淘宝客跳转页面
			WebBackForwardList history = webFragment.webView.copyBackForwardList();
			int currentIndex = history.getCurrentIndex();
			int lastRealIndex = currentIndex;
			// Finds the earliest earlier entry with the same URL as the current one and treats it
			// as the real position. For example, in [A, B, T, B] at index 3, the position becomes
			// 1.
			for(int i=0;i<currentIndex;i++){
				String prevUrl = history.getItemAtIndex(i).getUrl();
				String currentUrl = history.getItemAtIndex(currentIndex).getUrl();
				if(prevUrl.equals(currentUrl)){
					lastRealIndex = i;
					break;
				}
			}
			
			if(lastRealIndex>0){
				int previousAvailable = lastRealIndex-1;
				// Steps back from the entry before the real position while entries match a tag
				// prefix. In [A, T, B] at index 2, it skips T and stops at A (index 0); if every
				// entry matches, the index ends at -1.
				for(int i=previousAvailable;i>=0;i--){
					String url = history.getItemAtIndex(i).getUrl();
					if(url.startsWith(getString(R.string.url_taobaoke_tag)) 
							|| url.startsWith(getString(R.string.url_taobaoke_tag1)) 
							|| url.startsWith(getString(R.string.url_taobaoke_tag2))){
						previousAvailable = i-1;
					}else{
						break;
					}
				}
				
				if(previousAvailable<0){
					finish();
				}else{
					// The chosen page is loaded as a new navigation rather than by goBack, so it
					// is added to the history.
					webFragment.webView.loadUrl(history.getItemAtIndex(previousAvailable).getUrl());
				}
			}else{
				finish();
			}
		}
	}
}
