package org.zentarix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import host.AppLauncher;
import org.robolectric.shadows.ShadowToast;
import org.zentarix.AppTest;
import org.zentarix.bookstore.fragments.BookstoreFragment;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.util.Utils;

/** Opens a seed book's detail page from the store home, as a user would; shared by the detail tests. */
public abstract class DetailTestBase extends AppTest {

	Activity store;

	/** Launches the app and taps the book in a store home grid; returns once the page has loaded. */
	View openDetail(String bookName) throws Exception {
		// A new process starts with the store's one-tap gate clear.
		BookstoreFragment.ADD_BOOKDETAIL_STATE = 0;
		store = storeTab();
		waitFor("store home", () -> shows(root(store), bookName));
		tapInGrid(root(store), bookName);
		waitFor("detail of " + bookName, () -> store.findViewById(R.id.bookDetailCommentView) != null
				&& text(R.id.bookdetailBookNameTxt).equals(bookName)
				&& view(R.id.bookDetailCommentView).findViewById(R.id.bookDetailUserComment).getTag() != null);
		return page();
	}

	/** The store tab; Robolectric's Activity shadow answers getParent() only once told the tab host. */
	Activity storeTab() {
		MainActivity_ main = launch();
		Activity tab = main.getLocalActivityManager().getActivity("bookstore");
		shadowOf(tab).setParent(main);
		return tab;
	}

	/** The app opens no page within a second of the last one (Utils.timeCompare, real time): let it pass. */
	static void secondLater() throws Exception {
		Field prev = Utils.class.getDeclaredField("prevTime");
		prev.setAccessible(true);
		prev.set(null, 0L);
	}

	/** Taps the grid or list row that shows the text (a second of real time after the last page opened). */
	static void tapInGrid(View root, String text) throws Exception {
		secondLater();
		View cell = findText(root, text);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		AdapterView<?> grid = (AdapterView<?>) cell.getParent();
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
		AppLauncher.idle(0);
	}

	/** The detail page (the topmost fragment's root). */
	View page() {
		ViewGroup pages = (ViewGroup) store.findViewById(R.id.include_center_fragment);
		return pages.getChildAt(pages.getChildCount() - 1);
	}

	View view(int id) {
		return page().findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** Pulls the page down (its pull layout's listener): the book and its reviews load again. */
	void pullToRefresh() {
		((OnRefreshListener) ((FragmentActivity) store).getSupportFragmentManager()
				.findFragmentById(R.id.include_center_fragment)).onHeaderRefresh(null);
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tooltiptext)).getText().toString();
	}

	/** A tap that needs a login opened the login screen: log in there as the seed user 林青 (uid 1). */
	static void logInOnLoginScreen() throws Exception {
		Activity login = AppLauncher.next();
		assertEquals(LoginActivity_.class, login.getClass());
		((EditText) login.findViewById(R.id.loginUserNameTxt)).setText("13800000001");
		((EditText) login.findViewById(R.id.loginUserPasswordTxt)).setText("secret1");
		assertTrue(login.findViewById(R.id.loginBtn).performClick());
		waitFor("login", () -> Utils.isLogin() && login.isFinishing());
	}
}
