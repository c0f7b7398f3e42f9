/*
 * Parses an XML update description from a stream, read as UTF-8, into an UpdateInfo. Tag names are
 * matched ignoring case, and child values are read only after an "info" start tag has been seen.
 * The result is null when no "info" tag appears. On a parse error the fields read so far are
 * returned, and the stream is closed in every case.
 */
package com.elbenor.update;

import android.util.Xml;

import com.elbenor.dialog.ParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfo implements Serializable{
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	public int getVersionCode() {
		return this.versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return this.updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public static UpdateInfo parse(InputStream is) throws IOException {
		XmlPullParser parser = Xml.newPullParser();
		UpdateInfo updateInfo = null;
		try {
			parser.setInput(is, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("info")) {
						// Each "info" tag starts a new object, so a second "info" tag discards the
						// fields read before it.
						updateInfo = new UpdateInfo();
					} else if (updateInfo != null) {
						if (name.equalsIgnoreCase("versionCode")) {
							updateInfo.setVersionCode(ParseUtils.parseInt(parser.nextText(), 0));
						} else if (name.equalsIgnoreCase("versionName")) {
							updateInfo.setVersionName(parser.nextText());
						} else if (name.equalsIgnoreCase("downloadUrl")) {
							updateInfo.setDownloadUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("updateLog")) {
							updateInfo.setUpdateLog(parser.nextText());
						}
					}
				}
			}
			// After a parse error, execution falls through to the later return, which gives back
			// the partly filled object or null.
			return updateInfo;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// Closing happens on success, on parse errors and on IOException, which still
			// propagates to the caller.
			is.close();
		}
		return updateInfo;
	}
}
