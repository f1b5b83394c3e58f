package org.zentarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import host.AppLauncher;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

import server.Data;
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

	/** Lets the requests the app still has running answer in this test, not in the next one (same JVM, same looper). */
	@After
	public void finishRequests() throws Exception {
		Object client = ReflectionHelpers.getStaticField(Utils.class, "zentarixClient");
		if (client != null) {
			ThreadPoolExecutor pool = ReflectionHelpers.getField(client, "threadPool");
			waitFor("the app's last requests", () -> pool.getActiveCount() == 0);
			AppLauncher.idle(0);
		}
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
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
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

	/** The shown row of a list or grid (its direct child) that shows the text. */
	protected static View row(View root, String text) {
		View cell = findText(root, text);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		return cell;
	}

	/** Taps the shown list or grid row that shows the text. */
	protected static void tapRow(View root, String text) throws Exception {
		secondLater();
		View row = row(root, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppLauncher.idle(0);
	}

	/** The app opens no page within a second of the last one (Utils.timeCompare, real time): let it pass. */
	protected static void secondLater() throws Exception {
		Field prev = Utils.class.getDeclaredField("prevTime");
		prev.setAccessible(true);
		prev.set(null, 0L);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (MyToast), or "". */
	protected static String toast() {
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tooltiptext)).getText().toString();
	}

	/** Logs in on the login page the app opened last; its result goes back to the main activity. */
	protected static void logInOnLoginScreen(MainActivity_ main, String tel, String password) throws Exception {
		Activity login = AppLauncher.next();
		assertEquals(LoginActivity_.class, login.getClass());
		assertTrue(login.findViewById(R.id.loginUserNameTxt).isShown());
		((TextView) login.findViewById(R.id.loginUserNameTxt)).setText(tel);
		((TextView) login.findViewById(R.id.loginUserPasswordTxt)).setText(password);
		assertTrue(login.findViewById(R.id.loginBtn).performClick());
		waitFor("login", () -> Utils.isLogin() && login.isFinishing());
		backToApp(main, login);
	}

	/**
	 * Hands the login page's result to the main activity, as the system does when it closes; the
	 * page must have been started for a result by the main activity with request code 1.
	 */
	protected static void backToApp(MainActivity_ main, Activity login) {
		assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
		shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		AppLauncher.idle(0);
	}

	/** A user who registered on another phone. */
	protected static Data.User otherUser(int uid, String nickname) {
		Data.User u = new Data.User();
		u.uid = uid;
		u.tel = "1390000000" + uid;
		u.username = u.tel;
		u.nickname = nickname;
		StubServer.data.users.put(uid, u);
		return u;
	}

	/** The stub server's route for path, so a test can swap it for a while and put it back. */
	@SuppressWarnings("unchecked")
	protected static StubServer.Route routeOf(String path) {
		return ((Map<String, StubServer.Route>) ReflectionHelpers.getStaticField(StubServer.class, "ROUTES")).get(path);
	}
}
