/*
 * Works in two steps that share this singleton's state. checkUpdate fetches and parses the
 * description on a worker thread and posts the result through the main-thread handler to
 * showResult, which stores context and updateInfo when it offers an update. showProgressDialog
 * reads those two fields, so it only works after such an offer; it starts a second worker that
 * streams the package into the app's files directory. Progress, failure and the final install
 * intent all come back through the same handler, because views and activities may only be touched
 * on the main thread.
 */
package com.elbenor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elbenor.flsq.R;
import com.elbenor.update.UpdateInfo;
import com.ui.dialog.TipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads the update description at update_file; when it names a newer versionCode, offers to
 * download that version and starts its installer.
 */
public class UpdateChecker {
	private static final String APK_NAME = "update.apk";
	/**
	 * Created on the first getInstance call and kept after that, so the context and updateInfo
	 * stored by showResult are still there when the download starts.
	 */
	private static UpdateChecker instance;

	/** Set by the progress dialog's cancel; the download stops at its next read. */
	volatile boolean cancelled = false;
	/**
	 * Bound to the main looper, so runnables posted from either worker thread run where views may
	 * be changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private UpdateInfo updateInfo;
	private AlertDialog progressDialog;
	private ProgressBar progressBar;
	private TextView progressText;

	public static UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	/**
	 * manual is true when the user asked for the check: only then is "no newer version" told.
	 */
	public void checkUpdate(final Context context, final boolean manual) {
		final String url = context.getString(R.string.update_file);
		new Thread() {
			@Override
			public void run() {
				UpdateInfo info = null;
				try {
					// If the fetch throws an IOException, info stays null, and showResult treats
					// that as a failed check.
					info = UpdateInfo.parse(new URL(url).openStream());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The anonymous Runnable can capture only a final variable, so the result is
				// copied here after the try block has assigned it.
				final UpdateInfo result = info;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showResult(context, result, manual);
					}
				});
			}
		}.start();
	}

	private void showResult(Context context, UpdateInfo info, boolean manual) {
		// If the remote code is 12 and the installed code is 11, the dialog shows; if both are 12,
		// it does not. When the lookup fails, the installed code is 0, so any positive remote code
		// counts as newer.
		if (info != null && info.getVersionCode() > installedVersionCode(context)) {
			this.context = context;
			this.updateInfo = info;
			final TipDialog dialog = new TipDialog(context, R.style.MyDialog);
			dialog.show();
			dialog.setTitle("发现新版本");
			dialog.setMessage(info.getVersionName() + "\n" + info.getUpdateLog());
			dialog.setConfirmText("立即更新");
			dialog.setCancelText("以后再说");
			dialog.setConfirmListener(new ConfirmClickListener(this, dialog));
			dialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (manual) {
			// Automatic checks stay silent. A manual check shows the failure toast when info is
			// null and the up-to-date toast otherwise.
			AppUtils.showToast(context, info == null ? "检查更新失败" : "当前已是最新版本", Toast.LENGTH_SHORT);
		}
	}

	private static int installedVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	void showProgressDialog() {
		// Cleared for each new dialog, so a cancel from an earlier download does not stop this one
		// at its first read.
		cancelled = false;
		progressDialog = new AlertDialog.Builder(context).setTitle("正在下载")
				.setNegativeButton("取消", new CancelClickListener(this))
				.setOnCancelListener(new CancelListener(this)).create();
		View view = LayoutInflater.from(progressDialog.getContext()).inflate(R.layout.update_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		progressText = (TextView) view.findViewById(R.id.update_progress_text);
		progressDialog.setView(view);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread. FileOutputStream truncates update.apk, so each
				// download replaces the previous file.
				download(updateInfo.getDownloadUrl(), new File(context.getFilesDir(), APK_NAME));
			}
		}.start();
	}

	private void download(String url, final File apk) {
		boolean done = false;
		try {
			URLConnection connection = new URL(url).openConnection();
			// This is -1 when the server sends no length, and then no progress is shown.
			int length = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
				byte[] buffer = new byte[8192];
				int total = 0;
				int read;
				// cancelled is checked before each read, so a cancel takes effect after at most
				// one more 8192-byte buffer.
				while (!cancelled && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					total += read;
					if (length > 0) {
						// The product is computed as a long, because 30,000,000 bytes times 100
						// would overflow an int. For example, 5,000,000 of 20,000,000 bytes gives
						// 25.
						showProgress((int) (total * 100L / length));
					}
				}
			}
			// Set only when the stream reached its end without a cancel. The streams are already
			// closed here, so the file is complete.
			done = !cancelled;
		} catch (IOException e) {
			e.printStackTrace();
			// After the failure toast, done is still false, so the code below deletes the partial
			// file.
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					AppUtils.showToast(context, "下载失败", Toast.LENGTH_SHORT);
				}
			});
		}
		// Reached on a cancel or a failure, so a partial package is never left behind for the
		// installer.
		if (!done) {
			apk.delete();
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				// The installer runs as another app and reads the file from here.
				apk.setReadable(true, false);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// Needed because the stored context may not be an Activity, and starting an
				// activity from another kind of context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	private void showProgress(final int percent) {
		// The download thread may not touch views, so each percentage is handed to the main
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(percent);
				progressText.setText(percent + "%");
			}
		});
	}
}
