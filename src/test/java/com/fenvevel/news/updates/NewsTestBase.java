package com.fenvevel.news.updates;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.util.concurrent.Callable;

import newsserver.NewsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs each test against the stub news server on its shipped data, and waits for the app's
 * background work by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsTestBase {
	protected NewsStubServer server;

	@Before
	public void startServer() throws Exception {
		server = new NewsStubServer(NewsStubServer.SHIPPED_DATA).useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until done holds; false after ten seconds. */
	public static boolean waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.call()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return true;
	}

	/** The alert on screen, or null. */
	public static AlertDialog shownAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert != null && alert.isShowing() && !(alert instanceof ProgressDialog) ? alert : null;
	}
}
