/*
 * Checks the purchased-books tab from start to finish. It records a paid order of books 101 and
 * 102 for the second stub user, puts only 101 on disk, then logs in from the tab's prompt and
 * waits for one row per bought book. The book not yet on disk shows a download button, and the one
 * on disk shows a read button. The download click runs while the test holds the StubServer class
 * lock, and the ring and 0% are checked inside it. After the lock is released, the test waits for
 * the read button, then checks the book's database file, its cell on the shelf grid, and the
 * reader intent.
 */
package org.zentarix.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import host.AppLauncher;
import org.junit.Test;
import org.zentarix.ebook.R;

import server.Data;
import server.StubServer;

/** R4 the purchased books tab: download a bought book from its row, then read it. */
public class PurchasedShelfTest extends ShelfSteps {

	@Test
	public void boughtBookDownloadsFromItsRowThenOpens() throws Exception {
		// 林青's paid order of the free 101 and the priced 102; 101 is already on the shelf.
		Data.User lin = StubServer.data.users.get(1);
		Data.Order order = new Data.Order();
		order.uid = lin.uid;
		order.books.add(101);
		order.books.add(102);
		order.paid = true;
		StubServer.data.orders.add(order);
		lin.purchases.add(101);
		lin.purchases.add(102);
		// Only 101 is on disk, so only 102's row should offer a download.
		File book101 = downloaded(101, "0", "2024-03-01 10:00:00");

		openShelf();
		click(R.id.bookrack_edit_button_radio_purchase);
		assertTrue(shows(root(shelf), "还没有购买的书"));
		logInFrom(R.id.purchase_linkto_login);
		ListView list = (ListView) view(R.id.purchased_book_listview);
		waitFor("bought books", () -> list.getChildCount() == 2);
		View row = list.getChildAt(0);
		assertEquals("海边的灯塔", text(row, R.id.bookName));
		// atime is in seconds and Date takes milliseconds, hence the factor 1000.
		assertEquals("购买日期：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order.atime * 1000)),
				text(row, R.id.bookPurchaseTime));
		assertTrue(row.findViewById(R.id.downBtn).isShown() && !row.findViewById(R.id.readBtn).isShown());
		assertTrue(list.getChildAt(1).findViewById(R.id.readBtn).isShown());

		// The download shows the ring while the server is busy, then 阅读.
		synchronized (StubServer.class) {
			row.findViewById(R.id.downBtn).performClick();
			AppLauncher.idle(0);
			assertTrue(row.findViewById(R.id.roundProgressBtn).isShown());
			assertEquals("0%", text(row, R.id.downloadTxt));
		}
		waitFor("download", () -> row.findViewById(R.id.readBtn).isShown());
		assertFalse(row.findViewById(R.id.roundProgressBtn).isShown());
		// The download lands beside book101, in data/book102.
		File book102 = new File(book101.getParentFile(), "book102");
		assertTrue(new File(book102, "102.db").exists());

		// The shelf lists it.
		click(R.id.bookrack_edit_button_radio_rackf);
		AdapterView<?> grid = (AdapterView<?>) view(R.id.bookrackGridView);
		assertTrue(grid.isShown());
		// Two cells: 101 from downloaded() and the newly fetched 102.
		assertEquals(2, grid.getCount());

		click(R.id.bookrack_edit_button_radio_purchase);
		// Reuses the first row view taken earlier, which is 102's row.
		row.findViewById(R.id.readBtn).performClick();
		assertOpened("102", "海边的灯塔", book102);
	}
}
