package org.zentarix.center;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import host.AppLauncher;
import org.zentarix.AppTest;
import org.zentarix.ebook.CenterActivity_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;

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
		logInOnLoginScreen(main, tel, password);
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

	/** Taps a view that opens another page. */
	static void open(View view) throws Exception {
		secondLater();
		assertTrue(view.performClick());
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

	static Data.User user(int uid) {
		return StubServer.data.users.get(uid);
	}
}
