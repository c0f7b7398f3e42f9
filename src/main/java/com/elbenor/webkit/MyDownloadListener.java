/*
 * Ignores the user agent, content disposition, MIME type and length that the web view reports, and
 * passes only the URL on.
 */
package com.elbenor.webkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link to the system, which downloads it.
 */
public class MyDownloadListener implements DownloadListener {
	private final Context context;

	public MyDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// startActivity throws ActivityNotFoundException when no installed app handles the URL.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
