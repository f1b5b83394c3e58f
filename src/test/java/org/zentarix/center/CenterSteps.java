package org.zentarix.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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

/** What the personal center tests do on the app's screens: the 我的 tab, logging in, lists and rows. */
abstract class CenterSteps extends AppTest {

	MainActivity_ main;
	CenterActivity_ center;

	/** Launches and opens the 我的 tab. */
	void openCenter() {
		main = launch();
		main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		AppLauncher.idle(0);
		center = (CenterActivity_) main.getLocalActivityManager().getActivity("myCenter");
	}

	/** Logs in with the head's login button on the login screen. */
	void logIn(String tel, String password) throws Exception {
		head().findViewById(R.id.login_btn).performClick();
		Activity login = AppLauncher.next();
		assertEquals(LoginActivity_.class, login.getClass());
		((EditText) login.findViewById(R.id.loginUserNameTxt)).setText(tel);
		((EditText) login.findViewById(R.id.loginUserPasswordTxt)).setText(password);
		assertTrue(login.findViewById(R.id.loginBtn).performClick());
		waitFor("login", () -> login.isFinishing());
		shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		AppLauncher.idle(0);
	}

	View head() {
		return center.getUserZoneFragment().getUserZoneHeadView();
	}

	/** The page on top of the center's stack (the topmost fragment's root). */
	View page() {
		ViewGroup pages = (ViewGroup) center.findViewById(R.id.centerContent);
		return pages.getChildAt(pages.getChildCount() - 1);
	}

	Fragment top() {
		return center.getSupportFragmentManager().findFragmentById(R.id.centerContent);
	}

	ListView list(int id) {
		return (ListView) page().findViewById(id);
	}

	/** Back to the page below. */
	void back() {
		center.onBackPressed();
		AppLauncher.idle(0);
	}

	/** The app opens no page within a second of the last one (Utils.timeCompare, real time): let it pass. */
	static void secondLater() throws Exception {
		Field prev = Utils.class.getDeclaredField("prevTime");
		prev.setAccessible(true);
		prev.set(null, 0L);
	}

	/** Taps a view that opens another page. */
	static void open(View view) throws Exception {
		secondLater();
		assertTrue(view.performClick());
		AppLauncher.idle(0);
	}

	/** The shown row of a list (its direct child) that shows the text. */
	static View row(View root, String text) {
		View cell = findText(root, text);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		return cell;
	}

	/** Taps the shown list row that shows the text. */
	static void tapRow(View root, String text) throws Exception {
		secondLater();
		View row = row(root, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppLauncher.idle(0);
	}

	/** The texts each item row of the list shows, shown on screen or not (headers and footers left out). */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, list), new StringBuilder()).toString());
		}
		return out;
	}

	static StringBuilder texts(View v, StringBuilder out) {
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView) {
				out.append(((TextView) v).getText()).append('|');
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tooltiptext)).getText().toString();
	}

	static Data.User user(int uid) {
		return StubServer.data.users.get(uid);
	}

	/** A user who registered on another phone. */
	static Data.User otherUser(int uid, String nickname) {
		Data.User u = new Data.User();
		u.uid = uid;
		u.tel = "1390000000" + uid;
		u.username = u.tel;
		u.nickname = nickname;
		StubServer.data.users.put(uid, u);
		return u;
	}
}
