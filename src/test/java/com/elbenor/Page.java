package com.elbenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.elbenor.fragment.WebViewFragment;
import com.qixiaokeji.pulldownrefresh.PullToRefreshWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * What the tests do in the place of the site, the user and the system.
 */
public class Page {

	/** Plays the site's JavaScript: calls the bridge "android", then lets the main thread run. */
	public static void call(WebView webView, String name, Object... args) throws Exception {
		// Invokes every public method with this name and args.length parameters, so overloads with
		// that count all run.
		Object bridge = shadowOf(webView).getJavascriptInterface("android");
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				method.invoke(bridge, args);
			}
		}
		// Runs what the bridge posted to the main thread, such as the load in QqLogin.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread run until condition holds, for up to 5 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 tries of 10 ms each, about 5 s, before the assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A new process: the page's tip, kept in static fields, is gone. */
	public static void newProcess() throws Exception {
		for (String name : new String[] { "tipDialogEnable", "tipText" }) {
			Field field = WebViewFragment.class.getDeclaredField(name);
			field.setAccessible(true);
			// tipDialogEnable goes back to false and tipText to null, as in a fresh process.
			field.set(null, name.equals("tipDialogEnable") ? (Object) false : null);
		}
	}

	/** Drags the page down by 400 px from its top and lets it go; returns the reloads it caused. */
	public static int pullDown(PullToRefreshWebView view) {
		WebView webView = view.getRefreshableView();
		int before = shadowOf(webView).getReloadInvocations();
		long t = SystemClock.uptimeMillis();
		// Down at y=10 and up at y=410: 400 px is past touch slop and past 60 dp up to density 6,
		// so a page at its top refreshes.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 410, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 410, 0));
		return shadowOf(webView).getReloadInvocations() - before;
	}

	/** Runs action and tells whether it called System.exit, which is stopped. */
	public static boolean exits(Runnable action) {
		// checkPermission allows everything, so only exit is blocked. The manager is removed again
		// in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}
}
