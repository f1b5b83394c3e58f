/*
 * Robolectric tests that start from Settings in the personal center and check each step on the
 * screens and in the in-memory data of StubServer. Every test begins with settings(), which
 * launches the app and sets the inherited main field. It then opens Settings in the
 * CenterActivity_ of the 我的 tab. logInFromSettings and backToApp both rely on main, so settings()
 * must run before them. Views are driven through the click, open and type helpers of LoginSteps.
 * Results are read back from StubServer.data, Utils and the visible views.
 */
package org.zentarix.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.zentarix.ebook.CenterActivity_;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

import server.Data;
import server.StubServer;

/** A5-A7 from the personal center's Settings: register and log in there, log out, profile, password. */
public class AccountTest extends LoginSteps {

	/** A5: a new user registers from Settings, logs in, logs out (also after a restart), logs in. */
	@Test
	public void registerLogOutLogIn() throws Exception {
		// settings() also sets main, which backToApp and logInFromSettings use further down.
		CenterActivity_ center = settings();
		open(center, R.id.setting_register_btn);
		// The register button starts a LoginActivity_, and AppLauncher.next() returns that new
		// activity so the test can drive it directly.
		LoginActivity_ login = (LoginActivity_) AppLauncher.next();
		// A null code makes registerPhone type the code that the stub server stored for this
		// number.
		registerPhone(login, "13977776666", null, "pw1", "新读者");
		waitFor("registered", () -> "手机注册成功！".equals(toast()));
		// The test logs in on the same login screen right after registering, and a successful
		// login is seen as the activity finishing.
		logIn(login, "13977776666", "pw1");
		waitFor("login", () -> login.isFinishing());
		backToApp(main, login);
		assertEquals("新读者", settingsName(center));
		assertTrue(center.findViewById(R.id.setting_logout_btn).isShown());

		// Logging out asks for confirmation first, and the positive button of the latest alert
		// dialog confirms it.
		click(center, R.id.setting_logout_btn);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("logged out", () -> !Utils.isLogin());
		// Logging out must end the session on the server as well as locally, so the sessions
		// collection has to be empty.
		assertTrue(StubServer.data.sessions.isEmpty());
		assertTrue(center.findViewById(R.id.setting_login_btn).isShown());
		assertFalse(center.findViewById(R.id.setting_logout_btn).isShown());
		// The head of the 我的 tab must also switch back to its login button.
		assertTrue(center.getUserZoneFragment().getUserZoneHeadView().findViewById(R.id.login_btn).isShown());

		// restartStatics followed by a fresh settings() acts as an app restart, and after it the
		// user must still be logged out.
		restartStatics();
		center = settings();
		assertTrue(center.findViewById(R.id.setting_login_btn).isShown());
		// Logging in again with the same phone and password shows the nickname, so the registered
		// account outlived the restart.
		logInFromSettings(center, "13977776666", "pw1");
		assertEquals("新读者", settingsName(center));
	}

	/** A6: nickname too long, then a new nickname, sex and avatar from the gallery. */
	@Test
	public void editProfile() throws Exception {
		CenterActivity_ center = settings();
		// 13800000001 is the seed user whose nickname and female radio button the next two
		// assertions expect.
		logInFromSettings(center, "13800000001", "secret1");
		open(center, R.id.setting_edit_user_info_btn);
		assertEquals("林青", ((TextView) center.findViewById(R.id.user_info_edit_name_txt)).getText().toString());
		assertTrue(((RadioButton) center.findViewById(R.id.user_info_edit_female_rb)).isChecked());
		// These fifteen characters are one more than the 14-character limit, so submitting must be
		// refused.
		type(center, R.id.user_info_edit_name_txt, "一二三四五六七八九十一二三四五");
		click(center, R.id.user_info_edit_submit_btn);
		waitFor("too long", () -> "昵称长度不得超过14个字符！".equals(toast()));

		type(center, R.id.user_info_edit_name_txt, "青青");
		click(center, R.id.user_info_edit_male_rb);
		// The avatar opens a chooser dialog, and its album entry starts a pick activity for a
		// result on main, because the center is embedded in main's tabs.
		click(center, R.id.user_info_edit_head_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_method_from_album_lin).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// Answering the pick with a content URI makes the app start a crop intent. The crop answer
		// then carries a 30x30 bitmap in the "data" extra.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		click(center, R.id.user_info_edit_submit_btn);
		waitFor("saved", () -> "修改成功".equals(toast()));

		// users is keyed by id, and id 1 is the logged-in seed user.
		Data.User u = StubServer.data.users.get(1);
		assertEquals("青青", u.nickname);
		assertEquals("男", u.sex);
		// The bytes that the server stored under u.avatar must be exactly what the w150 avatar URL
		// serves, fetched through read().
		assertArrayEquals(StubServer.data.avatars.get(u.avatar),
				read("http://book.reader.example/avatar/w150/" + u.avatar));
		// The new nickname must show both in the Settings label and in the 我的 head.
		assertEquals("青青", settingsName(center));
		assertEquals("青青", headText(R.id.personal_center_user_name));
	}

	/** A7: empty fields and a wrong old password, then the change. */
	@Test
	public void changePassword() throws Exception {
		CenterActivity_ center = settings();
		// This is seed user id 2, whose password is checked later through users.get(2).
		logInFromSettings(center, "13800000002", "secret2");
		open(center, R.id.setting_edit_user_info_btn);
		open(center, R.id.user_info_edit_password_btn);
		// An empty submit is rejected at once, so the toast is read without waiting.
		click(center, R.id.passwordEditSubmitBtn);
		assertEquals("密码不能为空", toast());
		// "secret1" is user 1's password, not user 2's, and the mismatch is reported right after
		// the click with no wait.
		type(center, R.id.passwordEditOldPWTxt, "secret1");
		type(center, R.id.passwordEditNewPWTxt, "fresh2");
		click(center, R.id.passwordEditSubmitBtn);
		assertEquals("输入的旧密码不符", toast());
		type(center, R.id.passwordEditOldPWTxt, "secret2");
		click(center, R.id.passwordEditSubmitBtn);
		// After success, the server record and the cached login data must both hold the new
		// password, and the password page must be gone.
		waitFor("changed", () -> "密码修改成功".equals(toast()));
		assertEquals("fresh2", StubServer.data.users.get(2).password);
		assertEquals("fresh2", Utils.getLoginUserData().getInfo().getPassword());
		assertEquals(null, center.findViewById(R.id.passwordEditSubmitBtn));
	}

	/** Launches and opens Settings from the 我的 tab. */
	private CenterActivity_ settings() throws Exception {
		// This assignment to main is what logInFromSettings and backToApp depend on.
		main = launch();
		CenterActivity_ center = center();
		open(center, R.id.userZoneSettingBtn);
		return center;
	}

	/**
	 * Requires settings() to have set main, since the login screen is completed through
	 * logInOnLoginScreen with main.
	 */
	private void logInFromSettings(CenterActivity_ center, String name, String password) throws Exception {
		click(center, R.id.setting_login_btn);
		logInOnLoginScreen(main, name, password);
	}

	/**
	 * Reads the nickname label that Settings shows once a user is logged in.
	 */
	private static String settingsName(Activity center) {
		return ((TextView) center.findViewById(R.id.setting_login_info_after_user_name_txt)).getText().toString();
	}

	/**
	 * Reads the whole body at the URL into a byte array, 4096 bytes at a time.
	 */
	private static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop ends when read returns -1 at end of stream, or 0.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
