/*
 * Hosts a pull-to-refresh web view whose page drives the app through a JavaScript bridge named
 * "android". Bridge calls for the title, sharing, login state, menu selection and refresh become
 * numbered Messages on a main-thread Handler whose callback is this fragment's handleMessage. The
 * page also pushes share data into shareInfo and shareWXInfo, and showShareDialog needs both to be
 * set before it opens. Web client callbacks drive the progress bar, the last-updated label and the
 * title, and a load error sets loadFailed so that reloadPage retries the failing address. The
 * "type" argument picks the action-bar layout, while share results and a WeChat login broadcast
 * come back as Toasts or as calls into the page.
 */
package com.elbenor.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ui.dialog.CustomDialog;
import com.ui.dialog.TipDialog;
import com.qixiaokeji.pulldownrefresh.PullToRefreshWebView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.elbenor.activity.DetailActivity;
import com.elbenor.activity.SettingActivity;
import com.elbenor.app.MyApp;
import com.elbenor.dialog.AppUtils;
import com.elbenor.dialog.DataMap;
import com.elbenor.dialog.QqLogin;
import com.elbenor.dialog.ShareHelper;
import com.elbenor.flsq.R;
import com.elbenor.webkit.MyDownloadListener;
import com.elbenor.webkit.MyWebChromeClient;
import com.elbenor.webkit.MyWebChromeClient.ChromeCallback;
import com.elbenor.webkit.MyWebView;
import com.elbenor.webkit.MyWebViewClient;
import com.elbenor.webkit.MyWebViewClient.PageCallback;
import com.elbenor.webkit.MyWebViewClient.PageLoadListener;
import com.ui.listener.TitleClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewFragment extends Fragment implements Handler.Callback,
		PlatformActionListener, ChromeCallback, PageCallback, PageLoadListener {

	/**
	 * Built in onActivityCreated and used by formatTime for the pull-to-refresh last-updated
	 * label.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * Package-private so the listener classes in this package can finish the host; it is assigned
	 * in onAttach.
	 */
	Activity activity;
	/**
	 * Created in onCreate on the main thread with this fragment as its callback, so bridge calls
	 * that arrive off the main thread can hand UI work over to it.
	 */
	private Handler handler;
	private JsBridge jsBridge;
	/**
	 * Starts as the "url" argument, and onReceivedError replaces it with the failing address so
	 * the next reloadPage retries that page.
	 */
	public String url;
	private View rootView;
	public MyWebView webView;
	private PullToRefreshWebView pullToRefresh;
	private TextView titleView;
	private ProgressBar progressBar;
	private ImageButton rightButton;
	private ImageButton leftButton;
	/**
	 * Set to true by onReceivedError and cleared by reloadPage once it has reloaded url.
	 */
	public Boolean loadFailed;
	private WeChatLoginReceiver wechatLoginReceiver = null;
	private OnMenuItemListener menuListener;
	private OnLoginStateListener loginListener;
	/**
	 * These are static, so the tip setting is shared by every instance of this fragment in the
	 * process, not just the page that set it.
	 */
	private static boolean tipDialogEnable = false;
	private static String tipText = null;
	/**
	 * Written from the JavaScript bridge thread and read on the main thread, so volatile makes the
	 * newly assigned map reference visible to showShareDialog.
	 */
	private volatile Map shareInfo = null;
	private volatile Map shareWXInfo = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		// The bundle comes from onSaveInstanceState, which always stores both DataMap wrappers, so
		// the casts here find objects; the share SDK is initialised only on this restore path.
		if (savedInstanceState != null) {
			shareInfo =((DataMap)savedInstanceState.getSerializable("shareInfo")).getMap();
			shareWXInfo =((DataMap)savedInstanceState.getSerializable("shareWXInfo")).getMap();
			tipDialogEnable = savedInstanceState.getBoolean("tipDialogEnable");
			tipText = savedInstanceState.getString("tipText");
			ShareSDK.initSDK(getActivity(), "YOUR_SHARESDK_APP_KEY");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The maps are wrapped in DataMap so that they can go into the bundle as Serializable
		// values.
		DataMap shareData = new DataMap();
		shareData.setMap(shareInfo);
		outState.putSerializable("shareInfo",shareData);
		DataMap shareWXData = new DataMap();
		shareWXData.setMap(shareWXInfo);
		outState.putSerializable("shareWXInfo", shareWXData);
		outState.putBoolean("tipDialogEnable", tipDialogEnable);
		outState.putString("tipText", tipText);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jsBridge = new JsBridge();
		handler = new Handler(this);
		loadFailed = false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// This registration is paired with the unregister call in onDetach, so the receiver lives
		// exactly as long as the attachment to the activity.
		IntentFilter intentFilter = new IntentFilter("wechat_login");
		wechatLoginReceiver = new WeChatLoginReceiver();
		activity.registerReceiver(wechatLoginReceiver, intentFilter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (activity != null && wechatLoginReceiver != null) {
			activity.unregisterReceiver(wechatLoginReceiver);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setRefreshEnabled(boolean enabled) {
		if (pullToRefresh != null) {
			pullToRefresh.setPullRefreshEnabled(enabled);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and reused afterwards, so the web view keeps its loaded
		// page when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_foods, null);
			// webView
			pullToRefresh = (PullToRefreshWebView) rootView
					.findViewById(R.id.pulltorefresh_webview_foods);
			webView = pullToRefresh.getRefreshableView();
			// Page scripts reach the JsBridge methods as window.android.*, which onPageFinished
			// relies on when it asks the page for its title.
			webView.addJavascriptInterface(jsBridge, "android");
			MyWebViewClient webViewClient = new MyWebViewClient(getActivity());
			webViewClient.setPageCallback(this);
			webViewClient.setPageLoadListener(this);
			webView.setWebViewClient(webViewClient);
			MyWebChromeClient webChromeClient = new MyWebChromeClient(getActivity());
			webChromeClient.setChromeCallback(this);
			webView.setWebChromeClient(webChromeClient);
			MyDownloadListener listener = new MyDownloadListener(getActivity());
			webView.setDownloadListener(listener);
			pullToRefresh.setOnRefreshListener(new RefreshListener(this));
			// loadPage
			url = getArguments().getString("url");
			if (url != null)
				webView.loadUrl(url);
			setupActionBar(getArguments().getInt("type"));
			if(getArguments().getInt("type") == 12){
				pullToRefresh.setPullRefreshEnabled(false);
			}
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		}
		// A cached view may still belong to its previous container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void setMenuListener(OnMenuItemListener menuListener) {
		this.menuListener = menuListener;
	}

	@SuppressWarnings("deprecation")
	public void setupActionBar(int type) {
		switch (type) {
		case 0:
			this.leftButton = (ImageButton) rootView
					.findViewById(R.id.actionbar_menu_left);
			this.rightButton = (ImageButton) rootView
					.findViewById(R.id.actionbar_menu_right);
			this.titleView = (TextView) rootView
					.findViewById(R.id.actionbar_title);
			this.leftButton.setVisibility(View.VISIBLE);
			this.leftButton.setImageResource(R.drawable.search);
			this.leftButton.setBackgroundResource(R.drawable.actionbar_bt_bg_selector);
			this.titleView.setText(R.string.app_name);
			this.titleView.setOnClickListener(new TitleClickListener(webView));
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setImageResource(R.drawable.action_bar_sign_selector);
			ActionBarClickListener actionBarClickListener = new ActionBarClickListener();
			leftButton.setOnClickListener(actionBarClickListener);
			rightButton.setOnClickListener(actionBarClickListener);
			break;
		case 1:
			rootView.findViewById(R.id.actionbar_menu_left)
					.setVisibility(View.GONE);
			rootView.findViewById(R.id.actionbar_menu_right).setVisibility(
					View.GONE);
			this.titleView = (TextView) rootView
					.findViewById(R.id.actionbar_title);
			this.titleView.setOnClickListener(new TitleClickListener(webView));
			break;
		case 2:
			this.titleView = (TextView) rootView
					.findViewById(R.id.actionbar_title);
			this.titleView.setOnClickListener(new TitleClickListener(webView));
			leftButton = (ImageButton) rootView
					.findViewById(R.id.actionbar_menu_left);
			leftButton.setBackgroundResource(R.drawable.actionbar_bt_bg_selector);
			leftButton.setImageResource(R.drawable.back);
			leftButton.setOnClickListener(new BackClickListener(this));
			rightButton = (ImageButton) rootView
					.findViewById(R.id.actionbar_menu_right);
			rightButton.setBackgroundResource(R.drawable.actionbar_bt_bg_selector);
			rightButton.setImageResource(R.drawable.share);
			rightButton.setOnClickListener(new ShareDialogClickListener (this));
			break;
		case 12:
			this.titleView = (TextView) rootView
					.findViewById(R.id.actionbar_title);
			this.titleView.setOnClickListener(new TitleClickListener(webView));
			leftButton = (ImageButton) rootView.findViewById(R.id.actionbar_menu_left);
			leftButton.setBackgroundResource(R.drawable.actionbar_bt_bg_selector);
			leftButton.setImageResource(R.drawable.close);
			leftButton.setOnClickListener(new CloseClickListener(this));
			rightButton = (ImageButton) rootView.findViewById(R.id.actionbar_menu_right);
			rightButton.setBackgroundResource(R.drawable.actionbar_bt_bg_selector);
			rightButton.setImageResource(R.drawable.share);
			rightButton.setOnClickListener(new ShareMenuClickListener(this));
			break;
		}
	}

	public void showShareDialog() {
		// Both maps arrive from the page through setShareData_web and setShareData_wx; until both
		// have been sent, the user only sees a Toast asking them to wait.
		if(shareInfo == null || shareWXInfo == null){
			AppUtils.showToast(activity, "请稍等，正在努力加载", Toast.LENGTH_SHORT);
			return;
		}
		CustomDialog dialog = new CustomDialog(activity, R.style.MyDialog);
		// The shared helper is refilled with the current maps on each open and given this fragment
		// as listener, so results come back through onComplete, onError and onCancel.
		ShareHelper shareHelper = ShareHelper.getInstance(activity);
		shareHelper.setShareContent(shareInfo);
		shareHelper.setDefaultContent(shareWXInfo);
		shareHelper.setListener(this);
		dialog.setContent(shareHelper);
		dialog.show();
	}
	
	public void setLoginListener(OnLoginStateListener listener) {
		this.loginListener = listener;
	}

	/**
	 * The page's JavaScript calls these methods on a WebView background thread, so any method that
	 * touches views posts a Message code instead: 1 for the title, 3 to 6 for sharing, 9 for login
	 * state, 10 for the menu, 11 for a refresh and 25 when WeChat is missing.
	 */
	class JsBridge {

		@JavascriptInterface
		public void shwoSource(String html) {
		}

		@JavascriptInterface
		public void setTitle(String title) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = title;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void newopen(String url, int type) {
			Intent intent = new Intent(activity, DetailActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("type", type);
			activity.startActivity(intent);
		}

		@JavascriptInterface
		public void setmyapp() {
			Intent intent = new Intent(activity, SettingActivity.class);
			activity.startActivity(intent);
		}

		@JavascriptInterface
		public void shareweixin(String title, String url, String pic) {
			HashMap map = new HashMap();
			map.put("title", title);
			map.put("url", url);
			map.put("pic", pic);
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = map;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void sharepyq(String title, String url, String pic) {
			HashMap map = new HashMap();
			map.put("title", title);
			map.put("url", url);
			map.put("pic", pic);
			Message msg = Message.obtain();
			msg.what = 6;
			msg.obj = map;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void shareqqzone(String title, String url, String pic,
				String text) {
			HashMap map = new HashMap();
			map.put("title", title);
			map.put("url", url);
			map.put("pic", pic);
			map.put("text", text);
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = map;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void sharesianwb(String title, String url, String pic,
				String text) {
			HashMap map = new HashMap();
			map.put("title", title);
			map.put("url", url);
			map.put("pic", pic);
			map.put("text", text);
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = map;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void gomenu(int i) {
			Message msg = Message.obtain();
			msg.what = 10;
			msg.arg1 = i;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void login() {
			Message msg = Message.obtain();
			msg.what = 9;
			msg.arg1 = 7;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void logout() {
			clearCookies();
			Message msg = Message.obtain();
			msg.what = 9;
			msg.arg1 = 8;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void refresh() {
			Message msg = Message.obtain();
			msg.what = 11;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void setShareData_web(String title, String url, String pic,
				String text) {
			Map map = new HashMap();
			map.put(ShareHelper.titleKey, title);
			map.put(ShareHelper.urlKey, url);
			map.put(ShareHelper.picKey, pic);
			map.put(ShareHelper.textKey, text);
			shareInfo = map;
		}

		@JavascriptInterface
		public void setShareData_wx(String title, String url, String pic,
				String text) {
			Map map = new HashMap();
			map.put(ShareHelper.titleKey, title);
			map.put(ShareHelper.urlKey, url);
			map.put(ShareHelper.picKey, pic);
			map.put(ShareHelper.textKey, text);
			shareWXInfo = map;
		}

		@JavascriptInterface
		public void setTipDialogEnable(boolean enable, String text) {
			tipDialogEnable = enable;
			tipText = text;
		}

		@JavascriptInterface
		public void qqLogin() {
			QqLogin qqLogin = QqLogin
					.getInstance(activity, webView);
			qqLogin.authorize();
		}

		@JavascriptInterface
		public void wx_login() {
			System.out.println(" 微信登陆 ");
			if (MyApp.wxApi.isWXAppInstalled()) {
				// 有可用的微信客户端
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "demo_shop";
				MyApp.wxApi.sendReq(req);
			} else {
				handler.sendEmptyMessage(25);
			}
		}
	}

	/**
	 * Used only by action-bar type 0. The left button opens a search page in a new DetailActivity
	 * with type 0, and the right one runs the page's qiandao function.
	 */
	class ActionBarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.actionbar_menu_left:
				if (webView != null) {
					String searchUrl = getString(R.string.url_main) + getString(R.string.url_serach);
					Intent intent = new Intent(activity, DetailActivity.class);
					intent.putExtra("url", searchUrl);
					intent.putExtra("type", 0);
					activity.startActivity(intent);
				}
				break;
			case R.id.actionbar_menu_right:
				if (webView != null) {
					// let the page run its check-in script
					webView.loadUrl("javascript:qiandao()");
				}
				break;
			default:
				break;
			}
		}
	}

	public class WeChatLoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The JSON is URL-encoded before it is spliced into a single-quoted JavaScript string,
			// so quotes inside it cannot end that literal early; the page function receives the
			// encoded form.
			String data = intent.getStringExtra("json");
			try {
				data = URLEncoder.encode(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (webView != null) {
				webView.loadUrl("javascript:wx_login_params('" + data + "')");
			}
		}
	}

	/**
	 * Three cases decide the action. After a load error it reloads the stored failing url and
	 * clears the flag. On an error.html page it goes back, or loads url when there is no history.
	 * Anything else is a plain reload.
	 */
	public void reloadPage() {
		if (webView != null) {
			if (loadFailed) {
				webView.loadUrl(url);
				loadFailed = false;
				return;
			}
			if (webView.getUrl() != null && webView.getUrl().contains("error.html")) {
				if (webView.canGoBack())
					webView.goBack();
				else
					webView.loadUrl(url);
			} else {
				webView.reload();
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void updateRefreshTime() {
		String label = formatTime(System.currentTimeMillis());
		pullToRefresh.setLastUpdatedLabel(label);
	}

	/**
	 * A time of 0 gives an empty label instead of a formatted epoch date.
	 */
	private String formatTime(long lastUpdateTime) {
		return 0L == lastUpdateTime ? "" : dateFormat.format(new Date(
				lastUpdateTime));
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// This ends the pull gesture and stamps the time, then asks the page to send its title
		// element's HTML back through setTitle. That reply comes through the bridge and then the
		// handler, so it lands after the document title set below. If the element is missing, the
		// script throws and the document title stays.
		pullToRefresh.onPullDownRefreshComplete();
		updateRefreshTime();
		webView.loadUrl("javascript:window.android.setTitle(document.getElementById('elbenor_apptitle').innerHTML)");
		// Locale.ENGLISH keeps the lower-casing free of locale-specific rules, such as the dotted
		// and dotless i in Turkish.
		if (!url.toLowerCase(Locale.ENGLISH).contains("shopsite.example")
				&& titleView != null) {
			titleView.setText(view.getTitle());
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The failing address is kept so that reloadPage retries the page that broke rather than
		// the starting url.
		loadFailed = true;
		url = failingUrl;
	}

	/**
	 * Receives 7 after the page's login call and 8 after its logout call.
	 */
	public static interface OnLoginStateListener {
		public void onLoginStateChanged(int state);
	}

	public static interface OnMenuItemListener {
		public void onSelect(int i);
	}

	private View.OnKeyListener backKeyListener = new BackKeyListener(this);

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			titleView.setText((String) msg.obj);
			return true;
		case 3:
			shareToQzone((HashMap) msg.obj);
			break;
		case 4:
			shareToWeibo((HashMap) msg.obj);
			break;
		case 5:
			shareToWechat((HashMap) msg.obj);
			break;
		case 6:
			shareToWechatMoments((HashMap) msg.obj);
			break;
		case 9:
			if (loginListener != null)
				loginListener.onLoginStateChanged(msg.arg1);
			break;
		case 10:
			if (menuListener != null)
				menuListener.onSelect(msg.arg1);
			break;
		case 11:
			reloadPage();
			break;
		case 12:
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case 23:
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		case 24:
			Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
			break;
		case 25:
			AppUtils.showToast(activity, "手机尚未安装微信", Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
		return false;
	}

	private void shareToWechatMoments(HashMap map) {
		System.out.println("shareToWechatMoment......");
		ShareHelper.share(activity, WechatMoments.NAME, map, this);
	}

	private void shareToWechat(HashMap map) {
		System.out.println("shareToWechat......");
		ShareHelper.share(activity, Wechat.NAME, map, this);
	}

	private void shareToWeibo(HashMap map) {
		System.out.println("shareweibo......");
		ShareHelper.share(activity, SinaWeibo.NAME, map, this);
	}

	private void shareToQzone(HashMap map) {
		System.out.println("shareqqzone......");
		ShareHelper.share(activity, QZone.NAME, map, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		System.out.println("分享取消");
		Message msg = Message.obtain();
		msg.what = 24;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap hashmap) {
		System.out.println("分享成功");
		Message msg = Message.obtain();
		msg.what = 12;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		System.out.println("分享出错" + throwable.getMessage());
		Message msg = Message.obtain();
		msg.what = 23;
		msg.obj = throwable.getMessage();
		handler.sendMessage(msg);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
	}

	public void clearCookies() {
		// createInstance must come before CookieSyncManager.getInstance, which throws otherwise;
		// sync then flushes the removal to storage.
		CookieSyncManager.createInstance(activity);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	public void showPurchaseTip(){
		// The dialog is shown only after the page has enabled it, and it falls back to the
		// shop_tip string when the page sent no text.
		if(tipDialogEnable){
			final TipDialog dialog = new TipDialog(activity, R.style.MyDialog);
			dialog.show();
			dialog.setTitle("购物提示");
			if(tipText != null){
				dialog.setMessage(tipText);
			}else{
				dialog.setMessage(getString(R.string.shop_tip));
			}
			dialog.setConfirmText("知道了");
			dialog.setCancelText("取消");
			dialog.setCancelListener(new TipCancelListener(this, dialog));
			dialog.setConfirmListener(new TipConfirmListener(this, dialog));
		}
	}
}
