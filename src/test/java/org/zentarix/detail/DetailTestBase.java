package org.zentarix.detail;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.zentarix.AppTest;
import org.zentarix.bookstore.fragments.BookstoreFragment;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.OnRefreshListener;

/** Opens a seed book's detail page from the store home, as a user would; shared by the detail tests. */
public abstract class DetailTestBase extends AppTest {

	MainActivity_ main;
	Activity store;

	/** Launches the app and taps the book in a store home grid; returns once the page has loaded. */
	View openDetail(String bookName) throws Exception {
		// A new process starts with the store's one-tap gate clear.
		BookstoreFragment.ADD_BOOKDETAIL_STATE = 0;
		store = storeTab();
		waitFor("store home", () -> shows(root(store), bookName));
		tapRow(root(store), bookName);
		waitFor("detail of " + bookName, () -> store.findViewById(R.id.bookDetailCommentView) != null
				&& text(R.id.bookdetailBookNameTxt).equals(bookName)
				&& view(R.id.bookDetailCommentView).findViewById(R.id.bookDetailUserComment).getTag() != null);
		return page();
	}

	/** The store tab. */
	Activity storeTab() {
		main = launch();
		return main.getLocalActivityManager().getActivity("bookstore");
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
		return text(page(), id);
	}

	/** Pulls the page down (its pull layout's listener): the book and its reviews load again. */
	void pullToRefresh() {
		((OnRefreshListener) ((FragmentActivity) store).getSupportFragmentManager()
				.findFragmentById(R.id.include_center_fragment)).onHeaderRefresh(null);
	}
}
