package org.zentarix.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zentarix.ebook.R;

/** R1 the local shelf of downloaded books, R2 deleting them. */
public class LocalShelfTest extends ShelfSteps {

	@Test
	public void shelfListsDownloadedBooksNewestReadFirstAndOpensThem() throws Exception {
		openShelf();
		assertTrue(shows(root(shelf), "书架上还没有书"));

		// Books arrive (download or reader exit), then the app's shelf update broadcast.
		File book101 = downloaded(101, "0.25", "2024-03-01 10:00:00");
		downloaded(103, "0.5", "2024-03-02 10:00:00");
		downloaded(201, "0", "2024-01-01 10:00:00");
		shelf.sendBroadcast(new Intent("org.zentarix.ebook.updateBookrack"));
		AppLauncher.idle(0);
		assertFalse(shows(root(shelf), "书架上还没有书"));
		AdapterView<?> grid = (AdapterView<?>) view(R.id.bookrackGridView);
		assertEquals("北方来信 已读50.00%|山间小路 已读25.00%|古城往事 已读0.00%|",
				rows(grid, R.id.book_grid_name, R.id.book_grid_progress));

		// A tap on a cover opens the book.
		View cell = grid.getChildAt(1);
		touch(grid, MotionEvent.ACTION_DOWN, cell);
		touch(grid, MotionEvent.ACTION_UP, cell);
		assertOpened("101", "山间小路", book101);

		// List mode adds the author; a row opens its book.
		click(R.id.bookrack_edit_table);
		AdapterView<?> list = (AdapterView<?>) view(R.id.bookrackRackListView);
		assertTrue(list.isShown() && !grid.isShown());
		assertEquals("北方来信 陈默|山间小路 林青|古城往事 王川|", rows(list, R.id.book_list_name, R.id.book_list_author));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertOpened("201", "古城往事", new File(book101.getParentFile(), "book201"));
	}

	@Test
	public void editModeDeletesTheSelectedBooksThenAll() throws Exception {
		File book101 = downloaded(101, "0.25", "2024-03-01 10:00:00");
		downloaded(103, "0.5", "2024-03-02 10:00:00");
		downloaded(201, "0", "2024-01-01 10:00:00");
		openShelf();
		click(R.id.bookrack_edit_button);
		assertTrue(view(R.id.bookrack_edit_head).isShown() && !view(R.id.bookrack_head).isShown());
		AdapterView<?> grid = (AdapterView<?>) view(R.id.bookrackGridView);
		assertTrue(grid.getChildAt(1).findViewById(R.id.book_grid_select).isShown());

		// A book picked, then 删除 and 取消: the screen shows none picked, and none stays picked.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		click(R.id.bookrack_edit_delete_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppLauncher.idle(0);

		// Select and unselect a book, then select it again and delete it.
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			assertEquals(i % 2 == 0 ? "删除" : "全选", deleteButtonText());
		}
		assertFalse(grid.getChildAt(1).findViewById(R.id.book_grid_cover_src).isShown());
		click(R.id.bookrack_edit_delete_button);
		confirm();
		assertFalse(book101.exists());
		assertEquals("北方来信|古城往事|", rows(grid, R.id.book_grid_name));
		assertEquals("全选", deleteButtonText());

		// 全选, one unticked, 删除 and 确定: the book left is drawn unticked.
		click(R.id.bookrack_edit_delete_button);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		click(R.id.bookrack_edit_delete_button);
		confirm();
		assertEquals("古城往事|", rows(grid, R.id.book_grid_name));
		assertTrue(grid.getChildAt(0).findViewById(R.id.book_grid_cover_src).isShown());

		// 全选 selects every book; 删除 and 确定 delete them all.
		click(R.id.bookrack_edit_delete_button);
		assertEquals("删除", deleteButtonText());
		click(R.id.bookrack_edit_delete_button);
		confirm();
		assertEquals(0, new File(RuntimeEnvironment.getApplication().getFilesDir(), "data").list().length);
		assertTrue(shows(root(shelf), "书架上还没有书"));
		click(R.id.bookrack_edit_done);
		assertTrue(view(R.id.bookrack_head).isShown());
	}

	String deleteButtonText() {
		return text(root(shelf), R.id.bookrack_edit_delete_button);
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(0);
	}

	/** The texts of each shown row, "a b|" per row. */
	String rows(AdapterView<?> list, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int j = 0; j < ids.length; j++) {
				out.append(j > 0 ? " " : "").append(text(list.getChildAt(i), ids[j]));
			}
			out.append('|');
		}
		return out.toString();
	}

	static void touch(View grid, int action, View cell) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2, 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
		AppLauncher.idle(0);
	}
}
