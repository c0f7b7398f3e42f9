/*
 * Tests the update check against a local HttpServer. The server serves update.xml from the
 * description field and a 64 KiB APK in 1 KiB chunks. The JVM proxy properties route the app's
 * plain HTTP requests to that server, so the app's own URLs are used unchanged. A check starts by
 * hand from SettingActivity or by starting MainActivity. Results arrive asynchronously, so the
 * tests poll with Page.waitFor instead of idling once.
 */
package com.elbenor.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbenor.Page;
import com.elbenor.activity.MainActivity;
import com.elbenor.activity.SettingActivity;
import com.elbenor.flsq.R;
import com.sun.net.httpserver.HttpServer;
import com.ui.dialog.TipDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The site is a local server: the JVM's proxy setting sends http://shopsite.example/ to it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	/**
	 * All zeros except byte 7, which startSite sets, so a download that drops or shifts bytes
	 * fails the array comparison.
	 */
	private static final byte[] APK = new byte[64 * 1024];

	private HttpServer site;
	/**
	 * volatile because the server's handler threads read these fields while the test thread writes
	 * them.
	 */
	private volatile String description;
	private volatile int chunkDelay = 0;
	/**
	 * Counts served update.xml responses, so a test can wait for a check that MainActivity starts
	 * on its own.
	 */
	private final AtomicInteger checks = new AtomicInteger();

	@Before
	public void startSite() throws Exception {
		// Port 0 picks any free port, and a backlog of 0 uses the system default.
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/update.xml", exchange -> {
			byte[] body = description.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			// Counted only after the body is written and the exchange closed, so a waiting test
			// knows the response went out.
			checks.incrementAndGet();
		});
		site.createContext("/flsq.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			try (OutputStream out = exchange.getResponseBody()) {
				// 64 writes of 1024 bytes each. A chunkDelay of 20 ms stretches the transfer to
				// over a second, so a cancel can land mid-download.
				for (int i = 0; i < APK.length; i += 1024) {
					out.write(APK, i, 1024);
					out.flush();
					Thread.sleep(chunkDelay);
				}
			} catch (Exception e) {
				// the app stopped reading
			}
		});
		site.start();
		// Set after start() because getAddress() gives the port actually bound, which becomes the
		// proxy port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		APK[7] = 42;
	}

	@After
	public void stopSite() {
		// Cleared so that later tests in the same JVM connect directly again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		site.stop(0);
	}

	/**
	 * Builds the description the checker parses. In these tests a versionCode of "2" counts as
	 * newer, while "1" and the non-numeric "abc" both count as up to date.
	 */
	private static String info(String versionCode) {
		return "<info><versionCode>" + versionCode + "</versionCode><versionName>1.1</versionName>"
				+ "<downloadUrl>http://shopsite.example/flsq.apk</downloadUrl><updateLog>修复问题</updateLog></info>";
	}

	private SettingActivity checkByHand() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_update).performClick();
		return settings;
	}

	@Test
	public void newerVersionIsOfferedDownloadedWithItsPercentAndInstalled() throws Exception {
		description = info("2");
		SettingActivity settings = checkByHand();
		Page.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
		TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) tip.findViewById(R.id.dialog_content);
		// The prompt shows versionName and updateLog joined by a newline.
		assertEquals("1.1\n修复问题", ((TextView) content.getChildAt(0)).getText().toString());
		tip.findViewById(R.id.dialog_positive_bt).performClick();
		assertFalse(tip.isShowing());

		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		// The progress dialog closes when the download ends, and its text must read 100% by then.
		Page.waitFor(() -> !progress.isShowing());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString());
		Intent installer = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The file named by the installer intent must hold exactly the served bytes.
		assertArrayEquals(APK, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
	}

	@Test
	public void cancelClosesThePromptOrStopsTheDownload() throws Exception {
		description = info("2");
		chunkDelay = 20;
		SettingActivity settings = checkByHand();
		Page.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
		TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.dialog_negative_bt).performClick();
		assertFalse(tip.isShowing());

		settings.findViewById(R.id.setting_update).performClick();
		// The second check shows a new TipDialog, so the test waits for a dialog other than the
		// dismissed one rather than reusing it.
		Page.waitFor(() -> ShadowDialog.getLatestDialog() != tip);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_bt).performClick();
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView percent = (TextView) progress.findViewById(R.id.update_progress_text);
		// Waiting until the text leaves 0% makes sure the cancel hits a download already in
		// progress.
		Page.waitFor(() -> !percent.getText().toString().equals("0%"));
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Page.idle();
		assertFalse(progress.isShowing());
		// After a cancel, the partial update.apk must disappear, and the test polls because that
		// happens asynchronously. No installer may start.
		Page.waitFor(() -> !new File(settings.getFilesDir(), "update.apk").exists());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void withoutANewerVersionOnlyACheckByHandSaysSo() throws Exception {
		// Parallel arrays: a code that isn't newer and an unparseable code both give the
		// up-to-date toast, while malformed XML gives the failure toast.
		String[] descriptions = { info("1"), info("abc"), "<html>oops" };
		String[] toasts = { "当前已是最新版本", "当前已是最新版本", "检查更新失败" };
		for (int i = 0; i < descriptions.length; i++) {
			description = descriptions[i];
			ShadowToast.reset();
			checkByHand();
			Page.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		description = info("1");
		int before = checks.get();
		// Starting MainActivity starts a check on its own. Waiting on checks confirms the server
		// answered, and the 100 ms sleep plus idle give the result time to land before the test
		// asserts that this check shows neither a toast nor a prompt.
		Robolectric.buildActivity(MainActivity.class).setup();
		Page.waitFor(() -> checks.get() > before);
		Thread.sleep(100);
		Page.idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);
	}
}
