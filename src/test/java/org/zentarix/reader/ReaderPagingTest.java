package org.zentarix.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.ContentSearchResult;

/** P1, P3, P6 and P9 on the downloaded seed book 101, opened from the shelf. */
public class ReaderPagingTest extends ReaderSteps {

	/** P1: the first page of the book, a page forward and back, with its title and progress. */
	@Test
	public void pagesForwardAndBackWithTitleAndProgress() throws Exception {
		openBook(false);
		int total = model().getPageNumber();
		assertEquals(0, shownPage());
		assertEquals("第1章 第1节  1/" + total, shownTitle());
		assertTrue(drawn().startsWith(sectionText(1, 1).substring(0, 10)));

		swipe(250, 50, 300);
		assertEquals(1, shownPage());
		assertEquals("第1章 第1节  2/" + total, shownTitle());
		assertEquals(100 / (total - 1), reader.getReadProgressBar().getProgress());
		swipe(250, 50, 300);
		assertEquals("第1章 第2节  3/" + total, shownTitle());
		assertTrue(drawn().startsWith(sectionText(1, 2).substring(0, 10)));

		swipe(50, 250, 300);
		assertEquals(1, shownPage());
		assertEquals(100 / (total - 1), reader.getReadProgressBar().getProgress());
		swipe(50, 250, 300);
		assertEquals(0, shownPage());
		assertTrue(drawn().startsWith(sectionText(1, 1).substring(0, 10)));
		swipe(50, 250, 300);
		assertEquals(0, shownPage());
		assertEquals("已经是第一页了！", ShadowToast.getTextOfLatestToast());

		// With the bars shown, a tap on the right third turns forward, on the left third back.
		showBars();
		tap(pages().getWidth() - 10, 300);
		assertEquals(1, shownPage());
		showBars();
		tap(10, 300);
		assertEquals(0, shownPage());
		assertFalse(reader.findViewById(R.id.read_head).isShown());
	}

	/** P1: on the last page the progress is full; a swipe past it says so. */
	@Test
	public void lastPageHasFullProgress() throws Exception {
		openBook(false);
		int total = model().getPageNumber();
		for (int i = 1; i < total; i++) {
			swipe(250, 50, 300);
		}
		assertEquals(total - 1, shownPage());
		assertEquals(100, reader.getReadProgressBar().getProgress());
		swipe(250, 50, 300);
		assertEquals(total - 1, shownPage());
		assertEquals("已经是最后一页了！", ShadowToast.getTextOfLatestToast());
	}

	/** P3: the contents list from the foot bar, and a jump to a section of another chapter. */
	@Test
	public void contentsJumpToASection() throws Exception {
		openBook(false);
		showBars();
		assertTrue(reader.findViewById(R.id.read_head).isShown());
		click(R.id.read_back);
		assertTrue(reader.findViewById(R.id.read_directory).isShown());
		ListView toc = (ListView) reader.findViewById(R.id.expandableListView_one);
		assertTrue(shows(toc, "第1章 第2节"));
		assertFalse(shows(toc, "第2章 第1节"));

		tapRow(toc, "第2章");
		tapRow(toc, "第2章 第1节");
		assertFalse(reader.findViewById(R.id.read_directory).isShown());
		assertEquals("第2章 第1节  5/" + model().getPageNumber(), shownTitle());
		assertEquals(400 / (model().getPageNumber() - 1), reader.getReadProgressBar().getProgress());
		assertTrue(drawn().startsWith(sectionText(2, 1).substring(0, 10)));
	}

	/** P6: search in the book (empty key, no match), then a result opens its page. */
	@Test
	public void searchFindsEveryMatchAndOpensOne() throws Exception {
		openBook(false);
		showBars();
		click(R.id.readinterface_back);
		assertTrue(reader.findViewById(R.id.read_search_head).isShown());
		EditText key = (EditText) reader.findViewById(R.id.read_search_txt);
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字", toast());
		key.setText("不存在的词");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("暂无搜索结果", toast());

		key.setText("约定");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) reader.findViewById(R.id.read_search_result_list);
		int matches = 0;
		for (int c = 1; c <= 3; c++) {
			for (int s = 1; s <= 2; s++) {
				matches += sectionText(c, s).split("约定", -1).length - 1;
			}
		}
		assertEquals(matches, results.getAdapter().getCount());
		// A search with no match after one with matches lists nothing.
		key.setText("不存在的词");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, results.getAdapter().getCount());
		key.setText("约定");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		int first22 = 0;
		while (((ContentSearchResult) results.getAdapter().getItem(first22)).getChapterId() != 22) {
			first22++;
		}
		results.setSelection(first22);
		AppLauncher.idle(0);
		tapRow(results, "第2章 第2节");
		assertFalse(reader.findViewById(R.id.read_search_head).isShown());
		assertTrue(reader.findViewById(R.id.read_layout).isShown());
		assertTrue(shownTitle().startsWith("第2章 第2节"));
		assertTrue(drawn().contains("约定"));
	}

	/** P6: another editor action of the search box, as a soft keyboard's done key sends it (no key event), runs no search. */
	@Test
	public void doneKeyInTheSearchBoxRunsNoSearch() throws Exception {
		openBook(false);
		showBars();
		click(R.id.readinterface_back);
		EditText key = (EditText) reader.findViewById(R.id.read_search_txt);
		key.setText("约定");
		key.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppLauncher.idle(0);
		assertTrue(reader.findViewById(R.id.read_search_head).isShown());
		assertNull(((ListView) reader.findViewById(R.id.read_search_result_list)).getAdapter());
	}

	/** P9: leaving the reader saves the position: the shelf shows the percent and the book reopens there. */
	@Test
	public void leavingSavesThePositionTheShelfShows() throws Exception {
		openBook(false);
		swipe(250, 50, 300);
		swipe(250, 50, 300);
		swipe(250, 50, 300);
		int total = model().getPageNumber();
		showBars();
		click(R.id.read_back_head);
		assertTrue(reader.isFinishing());

		Activity shelf = tab(0);
		String percent = String.format("%.2f", 300f / (total - 1));
		waitFor("percent on the shelf", () -> shows(root(shelf), "已读" + percent + "%"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(shelf.getFilesDir(), "data/book101/101.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor info = db.rawQuery("select readPercent, lastRead from book_info", null);
		assertTrue(info.moveToFirst());
		assertEquals(3f / (total - 1), Float.parseFloat(info.getString(0)), 0.0001);
		assertTrue(info.getString(1).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		info.close();
		db.close();

		openFromShelf();
		assertEquals(3, shownPage());
		assertEquals("第1章 第2节  4/" + total, shownTitle());
	}
}
