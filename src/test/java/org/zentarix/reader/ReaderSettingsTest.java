package org.zentarix.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;

import host.AppLauncher;
import org.junit.Test;
import org.zentarix.ebook.R;
import org.zentarix.readview.SingleReadView;

/** P2 and P7 on the downloaded seed book 101, opened from the shelf, logged out. */
public class ReaderSettingsTest extends ReaderSteps {

	SQLiteDatabase book() {
		return SQLiteDatabase.openDatabase(new File(reader.getFilesDir(), "data/book101/101.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	int bookmarkRows() {
		SQLiteDatabase db = book();
		Cursor c = db.rawQuery("select uid, chapter, info from book_mark", null);
		int rows = c.getCount();
		if (c.moveToFirst()) {
			assertEquals("0", c.getString(0));
			assertEquals("11", c.getString(1));
			assertTrue(sectionText(1, 1).replace("\n", "").contains(c.getString(2)));
		}
		c.close();
		db.close();
		return rows;
	}

	/** The shown page's bookmark ribbon (its second child while it has one). */
	boolean ribbonShown() {
		SingleReadView page = (SingleReadView) pages().getViews().get(1);
		return page.getChildCount() == 2 && page.getChildAt(1).isShown();
	}

	/** P2: bookmark a page, find it in the bookmark list and jump back to it; a second tap removes it. */
	@Test
	public void bookmarkAPageListItAndJumpToIt() throws Exception {
		openBook(false);
		swipe(250, 50, 300);
		showBars();
		click(R.id.readinterface_bookmark_btn);
		assertTrue(ribbonShown());
		assertEquals(1, bookmarkRows());

		swipe(250, 50, 300);
		swipe(250, 50, 300);
		assertEquals(3, shownPage());
		showBars();
		click(R.id.read_back);
		click(R.id.bookmark_rb);
		ListView marks = (ListView) reader.findViewById(R.id.bookmarks_listview);
		assertEquals(1, marks.getAdapter().getCount());
		assertTrue(shows(marks, "第1章 第1节"));
		tapRow(marks, "第1章 第1节");
		assertFalse(reader.findViewById(R.id.read_directory).isShown());
		assertEquals(1, shownPage());
		assertTrue(ribbonShown());

		// The page has a bookmark: the button takes it off.
		showBars();
		click(R.id.readinterface_bookmark_btn);
		assertFalse(ribbonShown());
		assertEquals(0, bookmarkRows());
		showBars();
		click(R.id.read_back);
		click(R.id.bookmark_rb);
		assertEquals(0, marks.getAdapter().getCount());
		assertTrue(reader.findViewById(R.id.content_empty).isShown());
	}

	/** P7: font size, line spacing, night theme and brightness; the first three are kept for next time. */
	@Test
	public void readingSettingsApplyAndAreKept() throws Exception {
		openBook(false);
		int pagesBefore = model().getPageNumber();
		showBars();
		click(R.id.read_options);
		assertTrue(reader.findViewById(R.id.read_font_layout).isShown());
		click(R.id.fontsizeIncreaseBtn);
		int bigger = model().getPageNumber();
		assertTrue(bigger > pagesBefore);
		assertEquals("第1章 第1节  1/" + bigger, shownTitle());
		click(R.id.fourLineSpacesBtn);
		int spaced = model().getPageNumber();
		assertTrue(spaced > bigger);
		assertEquals(0xff333333, drawnPage().getDrawnTextEvent(0).paint.getColor());
		click(R.id.nightBtn);
		assertEquals(0xff8a8a8a, drawnPage().getDrawnTextEvent(0).paint.getColor());

		SeekBar light = (SeekBar) reader.findViewById(R.id.screenLightSeekBar);
		light.setProgress(200);
		shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 200, true);
		shadowOf(light).getOnSeekBarChangeListener().onStopTrackingTouch(light);
		assertEquals(200 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);

		// A tap on the page (a second later: not a double tap) closes the settings, so does the back key.
		AppLauncher.idle(1000);
		showBars();
		assertFalse(reader.findViewById(R.id.read_font_layout).isShown());
		assertFalse(reader.findViewById(R.id.read_head).isShown());
		showBars();
		click(R.id.read_options);
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(reader.findViewById(R.id.read_font_layout).isShown());
		assertFalse(reader.findViewById(R.id.read_head).isShown());

		// The back key shows the bars, a second one leaves.
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(reader.isFinishing());
		SharedPreferences prefs = reader.getSharedPreferences("user_info", 0);
		assertEquals("24", prefs.getString("fontSize", null));
		assertEquals("3", prefs.getString("lineSpaceSize", null));
		assertEquals(String.valueOf(R.color.read_view_night_bg), prefs.getString("readBackgroud", null));

		openFromShelf();
		assertEquals(spaced, model().getPageNumber());
		assertEquals(0xff8a8a8a, drawnPage().getDrawnTextEvent(0).paint.getColor());
	}
}
