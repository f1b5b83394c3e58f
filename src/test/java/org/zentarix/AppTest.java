package org.zentarix;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import host.AppLauncher;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.util.Utils;

import server.StubServer;

/** Base of the app's tests: the stub server, a fresh app, and waiting for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void freshApp() throws Exception {
		StubServer.reset();
		restartStatics();
	}

	/** Forgets the HTTP client a previous app instance made, as a new process would. */
	protected static void restartStatics() throws Exception {
		for (String name : new String[] { "zentarixClient", "cookieStore" }) {
			Field f = Utils.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Launches from the launcher (the guide is skipped unless this is the first run). */
	protected MainActivity_ launch() {
		return AppLauncher.launch();
	}

	/** Idles the main looper until the condition holds (the app's requests run on other threads). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			AppLauncher.idle(20);
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	protected static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The first shown TextView under root whose text contains the given text, or null. */
	protected static TextView findText(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	protected static boolean shows(View root, String text) {
		return findText(root, text) != null;
	}
}
