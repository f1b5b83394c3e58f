/*
 * Shared steps for the login and account tests. They launch the app, reach the CenterActivity_ of
 * the 我的 tab, type into and tap views by id, feed in a WeChat answer and look up users in the stub
 * data. openLogin sets main, and center() and headText() read it, so a test calls openLogin or
 * sets main before them. Each click idles AppLauncher, so work posted by the tap has run before
 * the next step.
 */
package org.zentarix.login;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import host.AppLauncher;
import org.robolectric.Robolectric;
import org.zentarix.AppTest;
import org.zentarix.ebook.CenterActivity_;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.wxapi.WXEntryActivity;

import server.Data;
import server.StubServer;

/** What the login and account tests do on the app's screens. */
abstract class LoginSteps extends AppTest {

	/**
	 * Set by openLogin() or by a subclass, and read by center() and headText().
	 */
	MainActivity_ main;

	/** Launches, opens the 我的 tab and taps the head's login button. */
	LoginActivity_ openLogin() {
		main = launch();
		center().getUserZoneFragment().getUserZoneHeadView().findViewById(R.id.login_btn).performClick();
		// The head's login button starts a LoginActivity_, which AppLauncher.next() returns.
		return (LoginActivity_) AppLauncher.next();
	}

	CenterActivity_ center() {
		// Tab index 2 is the 我的 tab, and idling lets the switch finish before the activity is
		// looked up under "myCenter".
		main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		AppLauncher.idle(0);
		return (CenterActivity_) main.getLocalActivityManager().getActivity("myCenter");
	}

	String headText(int id) {
		return text(center().getUserZoneFragment().getUserZoneHeadView(), id);
	}

	/** Taps a button that opens a page; the app ignores a second page opened within a second. */
	static void open(Activity a, int id) throws Exception {
		secondLater();
		click(a, id);
	}

	/** WeChat's sign-in answer with the code, handed to WXEntryActivity as the SDK would. */
	static void weChatAnswers(String code) {
		// A SendAuth.Resp carrying the code is passed to onResp of a freshly set-up
		// WXEntryActivity, and idling then lets the app act on it.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = code;
		Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
		AppLauncher.idle(0);
	}

	/**
	 * Asks for a code and waits until the stub server holds one for tel. It types the given code
	 * or, if that is null, the stored one. It then picks female and taps the agreement checkbox
	 * before committing, so a user registered this way is stored as female.
	 */
	static void registerPhone(Activity login, String tel, String code, String password, String name)
			throws Exception {
		type(login, R.id.resgiterPhoneTxt, tel);
		click(login, R.id.resigterPhoneGetVerifyBtn);
		waitFor("code", () -> StubServer.data.codes.get(tel) != null);
		type(login, R.id.resigterPhoneVerifyTxt, code != null ? code : StubServer.data.codes.get(tel));
		type(login, R.id.resgiterPhonePasswordTxt, password);
		type(login, R.id.resgiterPhonePasswordAgaintTxt, password);
		type(login, R.id.resgiterPhoneNameTxt, name);
		click(login, R.id.resgiterPhoneFemaleRBtn);
		click(login, R.id.resgiterAgreeCbx);
		click(login, R.id.resgiterCommitBtn);
	}

	static void logIn(Activity login, String name, String password) {
		type(login, R.id.loginUserNameTxt, name);
		type(login, R.id.loginUserPasswordTxt, password);
		click(login, R.id.loginBtn);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * The assertNotNull makes a missing view fail as an assertion instead of a
	 * NullPointerException from performClick.
	 */
	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		AppLauncher.idle(0);
	}

	/**
	 * Searches the users linearly for a matching tel or email and returns null when none matches,
	 * which registerErrors relies on.
	 */
	static Data.User user(String name) {
		for (Data.User u : StubServer.data.users.values()) {
			if (name.equals(u.tel) || name.equals(u.email)) {
				return u;
			}
		}
		return null;
	}
}
