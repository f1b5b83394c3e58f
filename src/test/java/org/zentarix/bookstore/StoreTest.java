/*
 * Drives the store tab end to end against the stub server: each test launches the app (some log in
 * first through the 我的 tab), acts on the real views, then uses waitFor to idle the main looper
 * until the app's background requests have changed the screen. The private helpers at the end find
 * the fragment on top of the store's back stack, tap the grid cell or list row holding a text,
 * send a search action from an edit box, fake a pull-down gesture and call the list's scroll
 * listener directly to ask for the next page. Tests that stop the stub server restart it in a
 * finally block. This matters because StubServer.start runs only once per class, in @BeforeClass.
 * Taps that open a page come after secondLater, because the app opens no page within a second of
 * the last one.
 */
package org.zentarix.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zentarix.AppTest;
import org.zentarix.bookstore.fragments.ArticleFragment;
import org.zentarix.bookstore.fragments.BookstoreFragment;
import org.zentarix.bookstore.fragments.MoreFragment;
import org.zentarix.bookstore.fragments.SubjectFragment;
import org.zentarix.common.fragments.BookDetailFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.StoreActivity_;

import server.StubServer;

/** The store tab: home, categories, search, category lists, topics and articles (jobs B1-B6). */
public class StoreTest extends AppTest {

	@Test
	public void homeShowsCatalogueRetriesAndKeepsAnOfflineCopy() throws Exception {
		// With the server down, the first catalogue load fails, so the retry layout is the only
		// thing the home can show.
		StubServer.stop();
		try {
			StoreActivity_ store = store();
			View retry = root(store).findViewById(R.id.loadDataFaileLayout);
			waitFor("retry view", () -> retry.isShown());
			// The server is back before the tap, so the reload is answered and the retry layout
			// hides.
			StubServer.start();
			assertTrue(AppLauncher.clickText(retry, "重新加载"));
			waitFor("home", () -> shows(root(store), "远行的歌"));
			assertFalse(retry.isShown());
			for (String s : new String[] { "最近更新", "编辑推荐", "免费好书", "海边的灯塔", "北方来信" }) {
				assertTrue(s, shows(root(store), s));
			}
			// Each article view carries its entry as its tag, and the test reads the entry's
			// private title field by reflection.
			assertEquals("一本书的诞生", ReflectionHelpers.getField(root(store).findViewById(R.id.article1).getTag(), "title"));
			assertEquals("如何养成阅读习惯", ReflectionHelpers.getField(root(store).findViewById(R.id.article2).getTag(), "title"));
			// Two topics in the carousel (padded to three pages).
			assertEquals(3, ((List<?>) ReflectionHelpers.getField(root(store).findViewById(R.id.storeFlowView), "imgs")).size());
			// Pull to refresh loads the catalogue again.
			StubServer.data.books.get(402).bname = "远行的歌（新版）";
			// The book was renamed only on the server, so the new name can appear only if the
			// gesture really fetched the catalogue again.
			pullDown(root(store).findViewById(R.id.storePullToRefreshView));
			waitFor("refreshed home", () -> shows(root(store), "远行的歌（新版）"));

			// A home book opens its detail, and after Back another one does too.
			secondLater();
			// tapText climbs from the text to the grid cell and clicks it as an item of the grid.
			tapText(store, "远行的歌");
			opensDetail(store, "402");
			store.onBackPressed();
			AppLauncher.idle(0);
			// Back popped the first detail page, and the timer is cleared again so that the second
			// tap is not ignored.
			secondLater();
			tapText(store, "海边的灯塔");
			opensDetail(store, "102");

			// Offline and the server gone: the copy kept from the last load.
			StubServer.stop();
			// With a null active network and no server, any text on the new tab must come from
			// what the previous load stored on the device.
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
			StoreActivity_ offline = store();
			// There is no waitFor here: the copy must already be on screen right after launch,
			// with no request finishing.
			assertTrue(shows(root(offline), "远行的歌"));
			assertTrue(shows(root(offline), "免费好书"));
			assertFalse(root(offline).findViewById(R.id.loadDataFaileLayout).isShown());
		} finally {
			// A failed assertion would otherwise leave the server stopped for every later test in
			// this class.
			StubServer.start();
		}
	}

	@Test
	public void categoriesShowEveryPageAndOpenTheirBookList() throws Exception {
		StoreActivity_ store = store();
		// The classify button switches the home to the category list.
		root(store).findViewById(R.id.classifyBtn).performClick();
		ListView list = (ListView) root(store).findViewById(R.id.bookClassifyListview);
		// 4 categories, 2 to a page: the second page comes in too.
		waitFor("all categories", () -> list.getCount() == 4);
		// This idle lets the list lay out its rows before row() reads its children by position.
		AppLauncher.idle(0);
		for (String s : new String[] { "小说", "历史", "科普", "诗歌" }) {
			assertTrue(s, shows(list, s));
		}
		// row here is the local overload: position 2 counts from the first visible row. That row
		// is 科普, the category the tap below opens, and it shows a count of 3.
		assertEquals("3", ((TextView) row(list, 2).findViewById(R.id.bk_class_count)).getText().toString());
		secondLater();
		// Unlike AppTest.tapRow(View, String), the local tapRow(ListView, int) does not call
		// secondLater, so the call above it is needed.
		tapRow(list, 2);
		assertTrue(shows(waitForPage(store, MoreFragment.class).getView(), "科普"));
	}

	@Test
	public void searchPagesHighlightsOpensBooksAndSaysWhenNothingMatches() throws Exception {
		StoreActivity_ store = store();
		root(store).findViewById(R.id.storeSearchBtn).performClick();
		ListView list = (ListView) root(store).findViewById(R.id.storeSearchListView);
		// search sets the text and sends IME_ACTION_SEARCH, as the keyboard's search key does.
		search((EditText) root(store).findViewById(R.id.storeSearchTxt), "的");
		// 4 books have 的 in their name, 2 to a page.
		waitFor("page 1", () -> list.getCount() == 2);
		AppLauncher.idle(0);
		TextView name = findText(list, "海边的灯塔");
		// The span lookup covers characters 0 to 5, which is the whole five-character name, so
		// marks holds every highlight in it.
		ForegroundColorSpan[] marks = ((Spanned) name.getText()).getSpans(0, 5, ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		// In 海边的灯塔 the matched 的 is at index 2, so the single highlight must start there.
		assertEquals(2, ((Spanned) name.getText()).getSpanStart(marks[0]));
		// Reporting an idle scroll makes the app's own listener see the end of the list and ask
		// for page 2.
		scrollToEnd(list);
		waitFor("page 2", () -> list.getCount() == 4);
		AppLauncher.idle(0);
		assertTrue(shows(list, "远行的歌"));
		// Pull to refresh asks for the first page again.
		pullDown(root(store).findViewById(R.id.storeSearchPullToRefreshView));
		// The count falls back to 2, which shows that a refresh replaces the rows instead of
		// appending to them.
		waitFor("page 1 again", () -> list.getCount() == 2);
		scrollToEnd(list);
		waitFor("page 2 again", () -> list.getCount() == 4);
		AppLauncher.idle(0);
		secondLater();
		// Row 3 is the last row of page 2. Its book id is 402.
		tapRow(list, 3);
		opensDetail(store, "402");
		store.onBackPressed();
		AppLauncher.idle(0);

		// A keyword that matches nothing swaps the list for the no-result layout.
		search((EditText) root(store).findViewById(R.id.storeSearchTxt), "不存在的书");
		waitFor("no result", () -> root(store).findViewById(R.id.storeSearchNoResultLayout).isShown());
		assertTrue(shows(root(store), "没有找到相关书籍"));
		search((EditText) root(store).findViewById(R.id.storeSearchTxt), "林青");
		waitFor("林青's books", () -> shows(list, "雨夜故事集"));
		// A search that finds books again must hide the no-result layout.
		assertFalse(root(store).findViewById(R.id.storeSearchNoResultLayout).isShown());
	}

	@Test
	public void categoryListsPageForUsersAndSearchInsideACategory() throws Exception {
		MainActivity_ main = launch();
		logIn(main);
		// The store tab is an activity inside the main activity, found by its tab id "bookstore".
		StoreActivity_ store = (StoreActivity_) main.getLocalActivityManager().getActivity("bookstore");
		waitFor("home", () -> shows(root(store), "更多"));
		secondLater();
		// The 更多 link on the home opens the list of one home section, 编辑推荐.
		tapText(store, "更多");
		MoreFragment more = waitForPage(store, MoreFragment.class);
		ListView books = (ListView) more.getView().findViewById(R.id.book_store_book_more_listview);
		waitFor("编辑推荐 books", () -> books.getCount() == 2);
		AppLauncher.idle(0);
		assertTrue(shows(more.getView(), "编辑推荐"));
		assertTrue(shows(books, "丝路商旅"));
		// A home section's list keeps its search button hidden. A category's list shows it (see
		// the click below).
		assertFalse(more.getView().findViewById(R.id.book_store_book_more_search_btn).isShown());
		secondLater();
		tapRow(books, 1);
		opensDetail(store, "202");
		store.onBackPressed();
		// The first Back leaves the detail page and the second leaves the section list. The idle
		// lets the home come back before classifyBtn is looked up.
		store.onBackPressed();
		AppLauncher.idle(500);

		root(store).findViewById(R.id.classifyBtn).performClick();
		ListView categories = (ListView) root(store).findViewById(R.id.bookClassifyListview);
		waitFor("categories", () -> categories.getCount() == 4);
		AppLauncher.idle(0);
		secondLater();
		tapRow(categories, 2);
		View page = waitForPage(store, MoreFragment.class).getView();
		ListView science = (ListView) page.findViewById(R.id.book_store_book_more_listview);
		waitFor("科普 page 1", () -> science.getCount() == 2);
		scrollToEnd(science);
		// 科普 has three books, so page 2 adds just one row.
		waitFor("科普 page 2", () -> science.getCount() == 3);
		AppLauncher.idle(0);
		assertTrue(shows(science, "植物的一年"));
		// A paid book shows its price with the ￥ sign, and a free one shows 免费.
		assertTrue(shows(science, "￥5.00"));
		assertTrue(shows(science, "免费"));

		page.findViewById(R.id.book_store_book_more_search_btn).performClick();
		search((EditText) page.findViewById(R.id.book_store_book_more_search_txt), "的");
		ListView found = (ListView) page.findViewById(R.id.book_store_book_search_listview);
		// Only 科普's two books with 的, not 海边的灯塔 or 远行的歌.
		waitFor("search in 科普", () -> found.getAdapter() != null && found.getCount() == 2);
		AppLauncher.idle(0);
		assertTrue(shows(found, "身边的化学"));
		assertTrue(shows(found, "植物的一年"));
		secondLater();
		tapRow(found, 0);
		// The first result row is book 302.
		opensDetail(store, "302");
	}

	@Test
	public void categoryListRetriesAFailedPageFromTheFirstOnce() throws Exception {
		MainActivity_ main = launch();
		logIn(main);
		StoreActivity_ store = (StoreActivity_) main.getLocalActivityManager().getActivity("bookstore");
		root(store).findViewById(R.id.classifyBtn).performClick();
		ListView categories = (ListView) root(store).findViewById(R.id.bookClassifyListview);
		waitFor("categories", () -> categories.getCount() == 4);
		AppLauncher.idle(0);
		// The server goes down only after the categories have loaded, so the failure hits the
		// category page's first request.
		StubServer.stop();
		try {
			secondLater();
			tapRow(categories, 2);
			View page = waitForPage(store, MoreFragment.class).getView();
			ListView science = (ListView) page.findViewById(R.id.book_store_book_more_listview);
			View retry = page.findViewById(R.id.book_store_book_store_load_data_faile_layout);
			waitFor("retry view", () -> retry.isShown());
			// The empty list scrolled to its end before any page came.
			scrollToEnd(science);
			StubServer.start();
			assertTrue(AppLauncher.clickText(retry, "重新加载"));
			// After the retry, page 1 arrives with two of 科普's three books.
			waitFor("科普 page 1", () -> science.getCount() == 2);
			// Page 2 fails; the retry shows page 1 once, and paging goes on from there.
			StubServer.stop();
			scrollToEnd(science);
			waitFor("retry view", () -> retry.isShown());
			StubServer.start();
			assertTrue(AppLauncher.clickText(retry, "重新加载"));
			// The retry layout hides once its reload has been answered.
			waitFor("page 1 again", () -> !retry.isShown());
			AppLauncher.idle(0);
			// Still two rows: the reload after a failed page 2 shows page 1 in place of the list,
			// not on top of it.
			assertEquals(2, science.getCount());
			scrollToEnd(science);
			// Paging goes on from page 1, so the next end-of-list check brings the third book.
			waitFor("科普 page 2", () -> science.getCount() == 3);
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void topicShowsItsTextAndBooks() throws Exception {
		StoreActivity_ store = store();
		// The carousel and the articles take taps once the home has loaded.
		waitFor("home", () -> shows(root(store), "远行的歌"));
		secondLater();
		((List<View>) ReflectionHelpers.getField(root(store).findViewById(R.id.storeFlowView), "imgs")).get(1).performClick();
		SubjectFragment topic = waitForPage(store, SubjectFragment.class);
		ListView list = (ListView) topic.getView().findViewById(R.id.subject_listView);
		waitFor("topic books", () -> list.getCount() == 4);
		AppLauncher.idle(0);
		assertTrue(shows(topic.getView(), "历史的长河"));
		assertTrue(shows(list, "从古城到丝路，读懂过去。"));
		assertTrue(shows(list, "古城往事"));
		// Selecting row 2 scrolls the list, so the lower rows and their prices are laid out before
		// shows() looks for them.
		list.setSelection(2);
		AppLauncher.idle(100);
		assertTrue(shows(list, "￥8.00"));
		secondLater();
		tapRow(list, 3);
		// Row 3 of the topic list opens book 203.
		opensDetail(store, "203");
	}

	@Test
	public void articleShowsItsPage() throws Exception {
		StoreActivity_ store = store();
		waitFor("home", () -> shows(root(store), "远行的歌"));
		secondLater();
		root(store).findViewById(R.id.article2).performClick();
		ArticleFragment article = waitForPage(store, ArticleFragment.class);
		assertTrue(shows(article.getView(), "如何养成阅读习惯"));
		WebView web = (WebView) article.getView().findViewById(R.id.webview);
		// The page shows the article by loading its web address into the WebView, not by drawing
		// text itself.
		assertEquals("http://www.ereader.example/article/2.html", shadowOf(web).getLastLoadedUrl());
		article.getView().findViewById(R.id.back).performClick();
		AppLauncher.idle(500);
		// The page's own back button pops the article, and the store home is on top again.
		assertTrue(top(store) instanceof BookstoreFragment);
	}

	/** Launches the app; its store tab. */
	private StoreActivity_ store() throws Exception {
		// Launches a fresh app each time, so a second call (as in the offline check) builds a new
		// store tab.
		StoreActivity_ store = (StoreActivity_) launch().getLocalActivityManager().getActivity("bookstore");
		AppLauncher.idle(0);
		return store;
	}

	/** Logs in as the seed's user 林青 through 我的 -> 登录, then goes back to the store tab. */
	private static void logIn(MainActivity_ main) throws Exception {
		// Tab 2 is 我的 (activity "myCenter"), and tab 1 is the store.
		main.getTabHost().setCurrentTab(2);
		AppLauncher.idle(0);
		Activity center = main.getLocalActivityManager().getActivity("myCenter");
		root(center).findViewById(R.id.login_btn).performClick();
		logInOnLoginScreen(main, "13800000001", "secret1");
		main.getTabHost().setCurrentTab(1);
		AppLauncher.idle(0);
	}

	/** The page on top of the store's stack. */
	private static Fragment top(StoreActivity_ store) {
		// The fragment list can hold null slots and fragments that are leaving, so it is scanned
		// from the newest down to the first one that is still added.
		List<Fragment> all = store.getSupportFragmentManager().getFragments();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i) != null && all.get(i).isAdded() && !all.get(i).isRemoving()) {
				return all.get(i);
			}
		}
		// No page is on the stack yet.
		return null;
	}

	private static <T> T waitForPage(StoreActivity_ store, Class<T> type) throws Exception {
		// A fragment can be on top before its view exists, so the wait also asks for the view.
		waitFor(type.getSimpleName(), () -> type.isInstance(top(store)) && top(store).getView() != null);
		AppLauncher.idle(0);
		return type.cast(top(store));
	}

	private static void opensDetail(StoreActivity_ store, String vid) throws Exception {
		// The detail page keeps the book id as a String field, so the ids are compared as text.
		assertEquals(vid, ReflectionHelpers.getField(waitForPage(store, BookDetailFragment.class), "myBookVid"));
	}

	private static void tapText(StoreActivity_ store, String text) {
		TextView t = findText(root(store), text);
		assertNotNull(text, t);
		// The tap lands on the grid cell (or button) that holds the text.
		View v = t;
		// The climb stops at a view with its own click listener, such as a button, or at a direct
		// child of a grid or list.
		while (!(v.getParent() instanceof AdapterView) && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			// There was no click listener, so v is a cell of an AdapterView and the tap goes
			// through the item click with its position and id.
			AdapterView<?> grid = (AdapterView<?>) v.getParent();
			int position = grid.getPositionForView(v);
			grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
		}
		AppLauncher.idle(0);
	}

	private static View row(ListView list, int position) {
		// getChildAt counts only the rows on screen, so the position is offset by the first
		// visible one. A row scrolled out of view gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void tapRow(ListView list, int position) {
		// performItemClick returns true only if an item-click listener ran, so the assertion also
		// proves the row is wired.
		assertTrue(list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position)));
		AppLauncher.idle(0);
	}

	private static void search(EditText box, String text) {
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppLauncher.idle(0);
	}

	/** A finger drawn down across the view. */
	private static void pullDown(View view) {
		// Every event shares t as both down time and event time.
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y coordinate: from 10 down to 400 at a fixed x of 100, a
		// 390-pixel pull.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } };
		for (int[] m : moves) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
		AppLauncher.idle(0);
	}

	/** The list's own end-of-list check, as when a scroll stops with the last row shown. */
	private static void scrollToEnd(ListView list) {
		// AbsListView keeps the listener the app set in its private mOnScrollListener field.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Only the state change is reported, and no scroll really happens. The app's listener
		// decides from the list's current rows whether the end is shown.
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
