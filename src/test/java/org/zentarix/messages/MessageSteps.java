package org.zentarix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;

import host.AppLauncher;
import org.robolectric.shadows.ShadowToast;
import org.zentarix.AppTest;
import org.zentarix.ebook.CenterActivity_;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

import server.Data;
import server.StubServer;

/**
 * What the message and settings tests do on the app's screens (the 我的 tab, logging in, tapping
 * rows), and what other users do on their own phones: that goes straight into the server's state,
 * as no screen of this app instance can act for a second user.
 */
abstract class MessageSteps extends AppTest {

	MainActivity_ main;
	CenterActivity_ center;

	/** Launches and opens the 我的 tab. */
	void openCenter() {
		main = launch();
		main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		AppLauncher.idle(0);
		center = (CenterActivity_) main.getLocalActivityManager().getActivity("myCenter");
	}

	/** Logs in through the 我的 tab head's login button and the login screen. */
	void logIn(String tel, String password) throws Exception {
		center.getUserZoneFragment().getUserZoneHeadView().findViewById(R.id.login_btn).performClick();
		logInOnPage(tel, password);
	}

	/** Taps 登录 in Settings and logs in as 林青 on the login page. */
	void logInFromSettings() throws Exception {
		open(R.id.setting_login_btn);
		logInOnPage("13800000001", "secret1");
	}

	/** Logs in on the login page the app opened last; its result goes back to the app. */
	void logInOnPage(String tel, String password) throws Exception {
		Activity login = AppLauncher.next();
		assertEquals(LoginActivity_.class, login.getClass());
		assertTrue(login.findViewById(R.id.loginUserNameTxt).isShown());
		((TextView) login.findViewById(R.id.loginUserNameTxt)).setText(tel);
		((TextView) login.findViewById(R.id.loginUserPasswordTxt)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		waitFor("login", () -> login.isFinishing());
		shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		AppLauncher.idle(0);
	}

	/** The page on top of the center's stack (the topmost fragment's root). */
	View page() {
		ViewGroup pages = (ViewGroup) center.findViewById(R.id.centerContent);
		return pages.getChildAt(pages.getChildCount() - 1);
	}

	/** The app opens no page within a second of the last one (Utils.timeCompare, real time): let it pass. */
	static void secondLater() throws Exception {
		Field prev = Utils.class.getDeclaredField("prevTime");
		prev.setAccessible(true);
		prev.set(null, 0L);
	}

	/** Taps a view of the center that opens a page. */
	void open(int id) throws Exception {
		secondLater();
		center.findViewById(id).performClick();
		AppLauncher.idle(0);
	}

	/** Taps the list row that shows the text. */
	static void tapRow(View root, String text) throws Exception {
		secondLater();
		View row = row(root, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppLauncher.idle(0);
	}

	/** The row of a list that shows the text (the list's direct child). */
	static View row(View root, String text) {
		View cell = findText(root, text);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		return cell;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tooltiptext)).getText().toString();
	}

	/** A user who registered on another phone. */
	static Data.User otherUser(int uid, String nickname) {
		Data.User u = new Data.User();
		u.uid = uid;
		u.tel = "1380000000" + uid;
		u.username = u.tel;
		u.password = "secret" + uid;
		u.nickname = nickname;
		StubServer.data.users.put(uid, u);
		return u;
	}

	/** A private message sent seconds ago from another phone (read: the receiver has opened it). */
	static Data.Message message(int from, int to, String info, int secondsAgo, boolean read) {
		Data.Message m = new Data.Message();
		m.id = StubServer.data.nextId();
		m.from = from;
		m.to = to;
		m.info = info;
		m.atime = Data.now() - secondsAgo;
		m.read = read;
		StubServer.data.messages.add(m);
		return m;
	}

	/** A reply from another phone to a review or note itself (touid 0). */
	static Data.Reply reply(int uid, Data.Comment root, String content) {
		Data.Reply r = new Data.Reply();
		r.id = StubServer.data.nextId();
		r.root = root.id;
		r.uid = uid;
		r.content = content;
		r.atime = Data.now() - 60;
		StubServer.data.replies.add(r);
		return r;
	}

	/** The user's seed review (Book) or note (Note). */
	static Data.Comment comment(int uid, String type) {
		for (Data.Comment c : StubServer.data.comments) {
			if (c.uid == uid && type.equals(c.type)) {
				return c;
			}
		}
		return null;
	}
}
