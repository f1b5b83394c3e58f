/*
 * Checks the detail page's own content: the retry layout when the first load fails, the book's
 * fields and abstract expansion, related books, the catalog, and the share dialog. The failing
 * load comes from swapping the book-desc route for one that throws, then restoring it before the
 * retry.
 */
package org.zentarix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.zentarix.bookstore.fragments.BookstoreFragment;
import org.zentarix.ebook.R;

import server.StubServer;

public class BookDetailPageTest extends DetailTestBase {

	@Test
	public void detailShowsTheBookRetriesAndOpensARelatedBook() throws Exception {
		// The first request fails (the server answers 500): the retry layout shows.
		StubServer.Route desc = routeOf("book/book-desc");
		// A route that throws makes the server fail the request; restoring it in finally keeps
		// later requests working.
		StubServer.route("book/book-desc", call -> {
			throw new IllegalStateException("server down");
		});
		// The gate is cleared by hand because this test opens the page itself instead of through
		// openDetail.
		BookstoreFragment.ADD_BOOKDETAIL_STATE = 0;
		store = storeTab();
		try {
			waitFor("store home", () -> shows(root(store), "山间小路"));
			tapRow(root(store), "山间小路");
			// The null check covers the moment before the detail views are attached.
			waitFor("retry layout", () -> store.findViewById(R.id.loadDataFaileLayout) != null
					&& view(R.id.loadDataFaileLayout).isShown());
			assertFalse(view(R.id.bookdetailLayout).isShown());
		} finally {
			StubServer.route("book/book-desc", desc);
		}
		view(R.id.loadAgainBtn).performClick();
		waitFor("detail", () -> text(R.id.bookdetailBookNameTxt).equals("山间小路"));

		assertEquals("林青", text(R.id.bookdetailBookAuthorTxt));
		assertEquals("免费", text(R.id.messageDetailTxt));
		assertEquals(4f, ((RatingBar) view(R.id.bookdetailBookScoreRB)).getRating(), 0);
		assertFalse(view(R.id.bookdetailBookPurchaseBtn).isShown());
		TextView abstractTxt = (TextView) view(R.id.bookdetailBookAbstractTxt);
		assertTrue(abstractTxt.getText().toString().startsWith("《山间小路》是林青的作品。"));
		// Collapsed, the abstract is limited to 4 lines; expanding lifts the limit to
		// Integer.MAX_VALUE and the label changes to 收起.
		assertEquals(4, abstractTxt.getMaxLines());
		view(R.id.bookdetailAbstractExpandBtn).performClick();
		assertEquals("收起", text(R.id.bookdetailAbstractExpandBtnTxt));
		assertEquals(Integer.MAX_VALUE, abstractTxt.getMaxLines());

		// Related books: the other books of the category; a tap opens that book's page.
		View related = view(R.id.bookdetailLookedBook);
		assertTrue(shows(related, "北方来信") && shows(related, "雨夜故事集"));
		// A related book replaces the page content; a priced book shows its price and the buy
		// button.
		tapRow(related, "海边的灯塔");
		waitFor("related book", () -> text(R.id.bookdetailBookNameTxt).equals("海边的灯塔"));
		assertEquals("￥6.00", text(R.id.messageDetailTxt));
		assertTrue(view(R.id.bookdetailBookPurchaseBtn).isShown());
	}

	@Test
	public void catalogShowsTheBooksToc() throws Exception {
		openDetail("山间小路");
		assertFalse(view(R.id.bookdetailCatalogLayout).isShown());
		view(R.id.bookdetailCatalogBtn).performClick();
		ExpandableListView toc = (ExpandableListView) view(R.id.bookCatalogListView);
		assertTrue(toc.isShown());
		// idle lets the adapter fill before groups are counted; child rows show only after
		// expandGroup.
		AppLauncher.idle(0);
		assertEquals(3, toc.getExpandableListAdapter().getGroupCount());
		assertTrue(shows(toc, "第1章") && shows(toc, "第3章"));
		toc.expandGroup(1);
		AppLauncher.idle(0);
		assertTrue(shows(toc, "第2章 第1节") && shows(toc, "第2章 第2节"));
		view(R.id.catalogBackBtn).performClick();
		assertFalse(view(R.id.bookdetailCatalogLayout).isShown());
	}

	@Test
	public void shareOpensTheShareDialog() throws Exception {
		openDetail("山间小路");
		view(R.id.bookdetailShareBtn).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The share SDK stand-in reports the share as not done, and the dialog closes.
		share.findViewById(R.id.btn_share_sina).performClick();
		AppLauncher.idle(0);
		assertFalse(share.isShowing());
	}
}
