package com.elbenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elbenor.flsq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share view of the share dialog: one item for each platform. WeChat and Moments share the
 * page's WeChat data, QZone and Sina Weibo its web data.
 */
public class ShareHelper {
	/**
	 * Keys of the share maps. Their values must be Strings, since share casts them.
	 */
	public static final String titleKey = "title";
	public static final String urlKey = "url";
	public static final String picKey = "pic";
	public static final String textKey = "text";

	/**
	 * PLATFORMS, ICONS and NAMES run in parallel: index i of each describes one grid item, and a
	 * tapped position indexes PLATFORMS directly. Keep their order and length together.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, QZone.NAME, SinaWeibo.NAME };
	private static final int[] ICONS = { R.drawable.logo_wechat, R.drawable.logo_wechatmoments,
			R.drawable.logo_qzone, R.drawable.logo_sinaweibo };
	private static final int[] NAMES = { R.string.wechat, R.string.wechatmoments, R.string.qzone,
			R.string.sinaweibo };

	/**
	 * One instance per process. getInstance swaps in the newest context only, so maps and listener
	 * set by an earlier caller remain until replaced.
	 */
	private static ShareHelper instance;
	private Context context;
	private Map shareContent;
	private Map defaultContent;
	private PlatformActionListener listener;

	public static ShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		instance.context = context;
		return instance;
	}

	public void setShareContent(Map shareContent) {
		this.shareContent = shareContent;
	}

	public void setDefaultContent(Map defaultContent) {
		this.defaultContent = defaultContent;
	}

	public void setListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Makes the view that lists the platforms; a tap on one shares to it and closes the dialog.
	 */
	public View createShareView(final Dialog dialog) {
		// Inflated without a parent; CustomDialog adds it to its content area.
		View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.sharedialog, null);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", ICONS[i]);
			item.put("name", context.getString(NAMES[i]));
			items.add(item);
		}
		GridView grid = (GridView) view.findViewById(R.id.share_gridview);
		grid.setAdapter(new SimpleAdapter(dialog.getContext(), items, R.layout.share_item, new String[] { "icon", "name" },
				new int[] { R.id.share_item_icon, R.id.share_item_text }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// Shares before dismissing. share reads its data from the maps held on this
				// instance.
				share(PLATFORMS[position]);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.share_cancel_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return view;
	}

	private void share(String name) {
		// WeChat items read defaultContent and the others read shareContent, so the matching map
		// must be set before a tap.
		boolean wechat = Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name);
		share(context, name, wechat ? defaultContent : shareContent, listener);
	}

	/**
	 * Shares the data of a page's share map to the named platform; the share dialog and the page's
	 * own share calls both come here.
	 */
	public static void share(Context context, String name, Map map, PlatformActionListener listener) {
		// A key missing from map gives null for that part of the share.
		boolean wechat = Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name);
		String title = (String) map.get(titleKey);
		String url = (String) map.get(urlKey);
		String text = (String) map.get(textKey);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setImageUrl((String) map.get(picKey));
		if (wechat) {
			sp.setShareType(4);
			sp.setUrl(url);
			if (Wechat.NAME.equals(name)) {
				// WeChat friends get the app's name as the title and the page's title as the text.
				sp.setTitle(context.getString(R.string.app_name));
				sp.setText(title);
			}
		} else if (SinaWeibo.NAME.equals(name)) {
			sp.setText(text + url);
			sp.setUrl(url);
		} else {
			// QZone gets url both as the title's link and as the site's link.
			sp.setTitleUrl(url);
			sp.setText(text);
			sp.setSiteUrl(url);
			sp.setSite("示例商城");
		}
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
