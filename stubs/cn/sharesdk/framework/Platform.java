// Stand-in for a ShareSDK platform: share() keeps what was shared and answers the listener, an error
// when the params hold no URL, else a completion. No share service is reached.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;
	/** The last platform that was asked to share, so that a run can see what was shared. */
	public static Platform lastShared;

	public final String name;
	public ShareParams params;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		this.params = params;
		lastShared = this;
		if (listener == null) {
			return;
		}
		if (params.url == null && params.titleUrl == null) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("no url to share"));
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap());
		}
	}

	public static class ShareParams {
		public int shareType;
		public String title;
		public String text;
		public String url;
		public String imageUrl;
		public String titleUrl;
		public String siteUrl;
		public String site;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}
	}
}
