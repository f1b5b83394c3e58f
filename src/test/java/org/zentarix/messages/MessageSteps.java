package org.zentarix.messages;

import android.view.View;
import android.view.ViewGroup;

import host.AppLauncher;
import org.zentarix.AppTest;
import org.zentarix.ebook.CenterActivity_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;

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
		logInOnLoginScreen(main, tel, password);
	}

	/** Taps 登录 in Settings and logs in as 林青 on the login page. */
	void logInFromSettings() throws Exception {
		open(R.id.setting_login_btn);
		logInOnLoginScreen(main, "13800000001", "secret1");
	}

	/** The page on top of the center's stack (the topmost fragment's root). */
	View page() {
		ViewGroup pages = (ViewGroup) center.findViewById(R.id.centerContent);
		return pages.getChildAt(pages.getChildCount() - 1);
	}

	/** Taps a view of the center that opens a page. */
	void open(int id) throws Exception {
		secondLater();
		center.findViewById(id).performClick();
		AppLauncher.idle(0);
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
