package org.zentarix.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import host.AppLauncher;
import org.robolectric.shadows.ShadowCanvas;
import org.zentarix.AppTest;
import org.zentarix.bookstore.fragments.BookstoreFragment;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.readview.ReadView;
import org.zentarix.readview.ReaderModel;
import org.zentarix.readview.SingleReadView;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;

import server.StubServer;

/** What the reader tests do on the app's screens: get the free seed book 101 and open it from the shelf. */
abstract class ReaderSteps extends AppTest {

	static final String BOOK = "山间小路";

	MainActivity_ main;
	ReadInterfaceActivity_ reader;

	/** Launches, optionally logs in as 林青 (uid 1), downloads the book from its detail page, opens it from the shelf. */
	ReadInterfaceActivity_ openBook(boolean logIn) throws Exception {
		main = launch();
		if (logIn) {
			tab(2).findViewById(R.id.login_btn).performClick();
			logInOnLoginScreen(main, "13800000001", "secret1");
		}
		BookstoreFragment.ADD_BOOKDETAIL_STATE = 0;
		Activity store = tab(1);
		waitFor("store home", () -> shows(root(store), BOOK));
		tapRow(root(store), BOOK);
		// The page's button ignores taps until the book has loaded: its text turns from 下载阅读 to 下载 then.
		waitFor("detail", () -> store.findViewById(R.id.downloadBtn) != null
				&& "下载".equals(((TextView) store.findViewById(R.id.downloadBtn)).getText().toString()));
		store.findViewById(R.id.downloadBtn).performClick();
		waitFor("download", () -> "阅读".equals(((TextView) store.findViewById(R.id.downloadBtn)).getText().toString()));
		return openFromShelf();
	}

	/** The shelf tab, switched to list mode with its table button, then the book's row. */
	ReadInterfaceActivity_ openFromShelf() throws Exception {
		Activity shelf = tab(0);
		for (int i = 0; i < 2 && !root(shelf).findViewById(R.id.bookrackRackListView).isShown(); i++) {
			root(shelf).findViewById(R.id.bookrack_edit_table).performClick();
			AppLauncher.idle(0);
		}
		waitFor("book on the shelf", () -> shows(root(shelf).findViewById(R.id.bookrackRackListView), BOOK));
		tapRow(root(shelf).findViewById(R.id.bookrackRackListView), BOOK);
		reader = (ReadInterfaceActivity_) AppLauncher.next();
		AppLauncher.idle(0);
		return reader;
	}

	/** Taps a tab; its activity. */
	Activity tab(int index) {
		main.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
		AppLauncher.idle(0);
		return main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
	}

	TouchPageView pages() {
		return reader.getTouchPageView();
	}

	static ReaderModel model() {
		return TouchPageView.getReaderModel();
	}

	/** The page the reader shows (the middle of its three page views). */
	int shownPage() {
		return ((SingleReadView) pages().getViews().get(1)).getReadView().currentPage;
	}

	/** The title the shown page draws at its top. */
	String shownTitle() {
		return model().getPageTitle(shownPage(), true);
	}

	void click(int id) {
		reader.findViewById(id).performClick();
		AppLauncher.idle(0);
	}

	/** A finger on the page: down at x0, moving to x1, up (a fling when x0 != x1). */
	void swipe(float x0, float x1, float y) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x0, y);
		for (int i = 1; i <= 4; i++) {
			touch(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y);
		}
		touch(t, t + 50, MotionEvent.ACTION_UP, x1, y);
		AppLauncher.idle(50);
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
		AppLauncher.idle(0);
	}

	/** Long-presses the first text row at a column until the selection starts, drags to another, lifts. */
	void select(int fromColumn, int toColumn) {
		float y = TouchPageView.padingLTRB[1] + 10 + Utils.dipTopx(reader, 20);
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x(fromColumn), y);
		AppLauncher.idle(1000);
		touch(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x(toColumn), y);
		touch(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x(toColumn), y);
		AppLauncher.idle(50);
	}

	/** Taps the first text row at a column. */
	void tapText(int column) {
		tap(x(column), TouchPageView.padingLTRB[1] + 10 + Utils.dipTopx(reader, 20));
	}

	/** The middle of a character column (one full-width cell per character). */
	float x(int column) {
		return TouchPageView.padingLTRB[0] + (column + 0.5f) * (model().getFontSize() + 19);
	}

	void touch(long down, long at, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		pages().dispatchTouchEvent(e);
		e.recycle();
	}

	/** The text drawn on the shown page, the characters in order, then its title. */
	String drawn() {
		return text(drawnPage());
	}

	ShadowCanvas drawnPage() {
		ReadView page = ((SingleReadView) pages().getViews().get(1)).getReadView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
		page.draw(canvas);
		return shadowOf(canvas);
	}

	static String text(ShadowCanvas canvas) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			out.append(canvas.getDrawnTextEvent(i).text);
		}
		return out.toString();
	}

	/** A section's text in the server's catalogue (chapter c, section s of the book). */
	static String sectionText(int c, int s) {
		return StubServer.data.books.get(101).toc.get(c - 1).children.get(s - 1).text;
	}

	/** Taps the page's middle: shows the head and foot bars when they are hidden. */
	void showBars() {
		tap(pages().getWidth() / 2, pages().getHeight() / 2);
	}
}
