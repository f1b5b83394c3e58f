/*
 * Robolectric tests that start from the login page opened by the head's login button. They cover
 * password login, phone and email registration, password recovery by phone and by email, and
 * third-party sign-in with account binding. Each test starts with openLogin(), which sets main for
 * backToApp and headText. Errors found on the page are read from the toast right after the click.
 * Errors that come back from the server are awaited with waitFor, and outcomes are checked in
 * StubServer.data.
 */
package org.zentarix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.zentarix.ebook.CenterActivity_;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

import server.Data;
import server.StubServer;

/** A1-A4 from the login page the personal center's login button opens. */
public class LoginTest extends LoginSteps {

	/** A1: errors, then a login that shows in the head and survives an app restart. */
	@Test
	public void passwordLoginStaysLoggedIn() throws Exception {
		LoginActivity_ login = openLogin();
		// With both fields empty, the page refuses at once and no wait is needed.
		click(login, R.id.loginBtn);
		assertEquals("请输入用户名和密码！", toast());
		// 13800000009 is not a seed user, and the wrong-password attempt after it must also leave
		// the login screen open.
		logIn(login, "13800000009", "secret1");
		waitFor("unknown user", () -> "用户不存在".equals(toast()));
		logIn(login, "13800000001", "wrong");
		waitFor("wrong password", () -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		logIn(login, "13800000001", "secret1");
		// A successful login shows up as the login activity finishing, and backToApp returns to
		// main.
		waitFor("login", () -> login.isFinishing());
		assertEquals("登录成功", toast());
		backToApp(main, login);
		assertTrue(Utils.isLogin());
		// Exactly one session exists on the server after one login.
		assertEquals(1, StubServer.data.sessions.size());
		// The head counters arrive separately, so the fan count is awaited before the other labels
		// are read.
		waitFor("head counters", () -> "1".equals(headText(R.id.personal_user_fan_count)));
		assertEquals("林青", headText(R.id.personal_center_user_name));
		assertEquals("1", headText(R.id.personal_user_notes_count));
		assertEquals("0", headText(R.id.personal_user_follow_count));

		// restartStatics followed by launch acts as an app restart. The login must survive it, and
		// the head's login button must stay hidden.
		restartStatics();
		main = launch();
		assertTrue(Utils.isLogin());
		assertEquals("林青", headText(R.id.personal_center_user_name));
		assertFalse(center().getUserZoneFragment().getUserZoneHeadView().findViewById(R.id.login_btn).isShown());
	}

	/** A2: the terms page, a phone and an email registration, then the new user logs in. */
	@Test
	public void registerByPhoneAndEmailThenLogIn() throws Exception {
		LoginActivity_ login = openLogin();
		// The agree button opens the terms in a WebView, and the back button must hide it again.
		click(login, R.id.registerBtn);
		click(login, R.id.resgiterAgreeBtn);
		WebView terms = (WebView) login.findViewById(R.id.registerStatementWebView);
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("注册条例"));
		click(login, R.id.registerStatementBackBtn);
		assertFalse(terms.isShown());

		// registerPhone picks the female button, so the stored sex is 女.
		registerPhone(login, "13911112222", null, "pw1234", "小安");
		waitFor("phone registered", () -> "手机注册成功！".equals(toast()));
		assertEquals("女", user("13911112222").sex);
		// A visible login button means the page went back to the login form after registering.
		assertTrue(login.findViewById(R.id.loginBtn).isShown());

		click(login, R.id.registerBtn);
		click(login, R.id.resgiterEmailBtn);
		type(login, R.id.resgiterEmailTxt, "an@mail.example");
		type(login, R.id.resgiterEmailPasswordTxt, "pw5678");
		type(login, R.id.resgiterEmailPasswordAgaintTxt, "pw5678");
		type(login, R.id.resgiterEmailNameTxt, "安安");
		// Email registration picks the male button instead, so the stored sex is 男.
		click(login, R.id.resgiterEmailMaleRBtn);
		click(login, R.id.resgiterAgreeCbx);
		click(login, R.id.resgiterCommitBtn);
		waitFor("email registered", () -> "邮箱注册成功！".equals(toast()));
		assertEquals("男", user("an@mail.example").sex);

		logIn(login, "an@mail.example", "pw5678");
		waitFor("login", () -> login.isFinishing());
		backToApp(main, login);
		assertEquals("安安", headText(R.id.personal_center_user_name));
	}

	/** A2 errors: empty fields, mismatched passwords, terms not agreed, wrong code, taken names. */
	@Test
	public void registerErrors() throws Exception {
		LoginActivity_ login = openLogin();
		click(login, R.id.registerBtn);
		// An empty registration form is refused at once.
		click(login, R.id.resgiterCommitBtn);
		assertEquals("注册的用户信息不能为空！", toast());
		// A number that is already registered is refused when a code is asked for.
		type(login, R.id.resgiterPhoneTxt, "13800000001");
		click(login, R.id.resigterPhoneGetVerifyBtn);
		waitFor("phone taken", () -> "该手机号已注册".equals(toast()));

		// The wrong code 000000 is caught by the server. Each later commit corrects one field and
		// fails on the next check.
		registerPhone(login, "13911113333", "000000", "pw1", "小北");
		waitFor("wrong code", () -> "验证码错误".equals(toast()));
		type(login, R.id.resgiterPhonePasswordAgaintTxt, "pw2");
		click(login, R.id.resgiterCommitBtn);
		assertEquals("输入的两次密码不对！", toast());
		type(login, R.id.resgiterPhonePasswordAgaintTxt, "pw1");
		// 林青 is seed user 1's nickname, so with a valid code the server refuses it as taken.
		type(login, R.id.resgiterPhoneNameTxt, "林青");
		type(login, R.id.resigterPhoneVerifyTxt, StubServer.data.codes.get("13911113333"));
		// registerPhone already ticked the agreement, so this tap unticks it and gives the
		// not-agreed error, and the next tap ticks it again.
		click(login, R.id.resgiterAgreeCbx);
		click(login, R.id.resgiterCommitBtn);
		assertEquals("请同意注册条例！", toast());
		click(login, R.id.resgiterAgreeCbx);
		click(login, R.id.resgiterCommitBtn);
		waitFor("nickname taken", () -> "该昵称已被使用".equals(toast()));
		// None of the failed attempts may have created a user for the number.
		assertEquals(null, user("13911113333"));
	}

	/** A3: new password by phone code (wrong code first), then by email; each one logs in. */
	@Test
	public void forgotPassword() throws Exception {
		LoginActivity_ login = openLogin();
		click(login, R.id.forgetPasswordBtn);
		// 13900000000 is not registered.
		type(login, R.id.phoneFoundTelTxt, "13900000000");
		click(login, R.id.phoneFoundVerifyBtn);
		waitFor("unknown phone", () -> "该手机号未注册".equals(toast()));
		type(login, R.id.phoneFoundTelTxt, "13800000001");
		click(login, R.id.phoneFoundVerifyBtn);
		waitFor("code", () -> StubServer.data.codes.get("13800000001") != null);
		type(login, R.id.phoneFoundNewPasswordTxt, "newpw1");
		type(login, R.id.phoneFoundNewPasswordAgaintTxt, "newpw1");
		// Committing without a code is refused at once.
		click(login, R.id.phoneFoundCommitBtn);
		assertEquals("手机号找回密码填入的信息不对，请检查！", toast());
		type(login, R.id.phoneFoundVerifyTxt, "000000");
		click(login, R.id.phoneFoundCommitBtn);
		waitFor("wrong code", () -> "验证码错误".equals(toast()));
		type(login, R.id.phoneFoundVerifyTxt, StubServer.data.codes.get("13800000001"));
		click(login, R.id.phoneFoundCommitBtn);
		waitFor("reset", () -> "手机号找回密码提交成功，请重新登录！".equals(toast()));
		// users.get(1) is the account of 13800000001.
		assertEquals("newpw1", StubServer.data.users.get(1).password);

		// The email path needs an email on user 2, so it is set directly in the stub data.
		StubServer.data.users.get(2).email = "zhou@mail.example";
		click(login, R.id.forgetPasswordBtn);
		click(login, R.id.foundPasswordEmailBtn);
		type(login, R.id.emailFoundEmailTxt, "nobody@mail.example");
		// The email form submits through the same phoneFoundCommitBtn id.
		click(login, R.id.phoneFoundCommitBtn);
		waitFor("unknown email", () -> "该邮箱未注册".equals(toast()));
		type(login, R.id.emailFoundEmailTxt, "zhou@mail.example");
		click(login, R.id.phoneFoundCommitBtn);
		waitFor("mailed", () -> toast().startsWith("邮箱找回密码提交成功"));
		// Mailing the reset puts a new password into the stub data, and the test reads it back to
		// log in with it.
		String mailed = StubServer.data.users.get(2).password;
		assertFalse("secret2".equals(mailed));

		logIn(login, "zhou@mail.example", mailed);
		waitFor("login", () -> login.isFinishing());
		backToApp(main, login);
		assertEquals("周远", headText(R.id.personal_center_user_name));
	}

	/**
	 * A4: Weibo and QQ sign-in fail (no SDK here); WeChat's answer, as WXEntryActivity passes it
	 * on, reaches user/sso-login, which asks to bind: wrong password, then binding to an account.
	 */
	@Test
	public void ssoSignInBindsToAccount() throws Exception {
		LoginActivity_ login = openLogin();
		// Weibo and QQ fail at once, while the WeChat tap leaves the login page open and waiting
		// for an answer.
		click(login, R.id.weiboLoginBtn);
		assertEquals("授权失败", toast());
		click(login, R.id.qqLoginBtn);
		assertEquals("授权失败", toast());
		click(login, R.id.weixinLoginBtn);
		assertFalse(login.isFinishing());

		weChatAnswers("wx-code-1");
		// The WeChat answer leads the app to user/sso-login, whose reply makes the login page show
		// the binding form.
		waitFor("bind page", () -> login.findViewById(R.id.bind_confirm_btn) != null);
		click(login, R.id.bind_confirm_btn);
		assertEquals("用户名或密码不能为空", toast());
		type(login, R.id.bind_account_name_txt, "13800000002");
		type(login, R.id.bind_account_password_txt, "wrong");
		click(login, R.id.bind_confirm_btn);
		waitFor("wrong password", () -> "用户名或密码错误".equals(toast()));
		type(login, R.id.bind_account_password_txt, "secret2");
		click(login, R.id.bind_confirm_btn);
		waitFor("bound", () -> login.isFinishing());
		backToApp(main, login);
		// Binding maps "weixin:" plus the code to the very User object of user 2.
		assertSame(StubServer.data.users.get(2), StubServer.data.ssoAccounts.get("weixin:wx-code-1"));
		assertEquals("周远", headText(R.id.personal_center_user_name));

		// A7: the bound account's password changes.
		CenterActivity_ center = center();
		open(center, R.id.userZoneSettingBtn);
		open(center, R.id.setting_edit_user_info_btn);
		open(center, R.id.user_info_edit_password_btn);
		type(center, R.id.passwordEditOldPWTxt, "secret2");
		type(center, R.id.passwordEditNewPWTxt, "fresh2");
		click(center, R.id.passwordEditSubmitBtn);
		waitFor("changed", () -> "密码修改成功".equals(toast()));
		assertEquals("fresh2", StubServer.data.users.get(2).password);
	}

	/** A4: skipping the binding makes a new account for the SSO account and signs it in. */
	@Test
	public void ssoSignInSkipsBinding() throws Exception {
		LoginActivity_ login = openLogin();
		// The user count is taken first so the test can check that skipping creates exactly one
		// account.
		int users = StubServer.data.users.size();
		weChatAnswers("wx-code-2");
		waitFor("bind page", () -> login.findViewById(R.id.skip_bind_btn) != null);
		click(login, R.id.skip_bind_btn);
		waitFor("signed in", () -> login.isFinishing());
		backToApp(main, login);
		assertEquals(users + 1, StubServer.data.users.size());
		// The head shows the nickname of the account that was made for the WeChat code.
		Data.User u = StubServer.data.ssoAccounts.get("weixin:wx-code-2");
		assertEquals(u.nickname, headText(R.id.personal_center_user_name));
		assertTrue(Utils.isLogin());
	}
}
