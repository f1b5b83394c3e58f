/*
 * Robolectric tests for what the reader does with selected text: copy, share, note, error report
 * and remark, plus note editing and a book review. Each test logs in with openBook(true) and then
 * selects the first four characters with select(0, 4). The checks come from three places: toasts,
 * the stub server's comments and corrections lists, and the note table in the downloaded book's
 * local SQLite database. menu, openNoteEditor and sendNote always act on whichever popup window or
 * editor the previous step left open, so the order of steps inside a test matters.
 */
package org.zentarix.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.R;
import org.zentarix.readview.ReportActivity_;
import org.zentarix.readview.WriteRemarkByFingerActivity_;

import server.Data;
import server.StubServer;

/** P4, P5 and P8 on the downloaded seed book 101, opened from the shelf, logged in as 林青 (uid 1). */
public class ReaderNotesTest extends ReaderSteps {

	/** The first four characters of the book: what select(0, 4) selects. */
	static String quote() {
		return sectionText(1, 1).substring(0, 4);
	}

	static PopupWindow popup() {
		// The popup is read again on every call, so each step acts on whichever popup opened most
		// recently.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a button of the selection's menu. */
	static void menu(int id) {
		// This fails early when the selection opened no menu, instead of failing later on a
		// missing button.
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(id).performClick();
		// Running the posted tasks makes the click's toast, clipboard or started activity visible
		// to the next assertion.
		AppLauncher.idle(0);
	}

	/** Taps the selected or noted text, then the note popup that opens the note editor. */
	void openNoteEditor() {
		// Column 1 lies inside the selected or noted range of columns 0 to 4.
		tapText(1);
		popup().getContentView().performClick();
		AppLauncher.idle(0);
		assertTrue(reader.findViewById(R.id.read_addnote).isShown());
	}

	/** Writes the note in the editor and sends it. */
	void sendNote(String text, String answer) throws Exception {
		((EditText) reader.findViewById(R.id.note_context)).setText(text);
		click(R.id.add_note_complete_btn);
		// The send completes asynchronously, so the test polls until the expected toast appears.
		waitFor(answer, () -> answer.equals(toast()));
		assertFalse(reader.findViewById(R.id.read_addnote).isShown());
	}

	Data.Comment lastComment() {
		// Newly sent comments are expected at the end of the server's list; an empty list throws
		// here.
		return StubServer.data.comments.get(StubServer.data.comments.size() - 1);
	}

	String localNote() {
		// The book's database sits under the reader's files directory and is opened read-only.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(reader.getFilesDir(), "data/book101/101.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select id, uid, cid, ref_start, ref_end, info, quote from book_note", null);
		// Only the first row is read, with its columns joined by commas, and the method returns
		// null when the table is empty.
		String row = c.moveToFirst() ? c.getString(0) + "," + c.getString(1) + "," + c.getString(2) + "," + c.getString(3)
				+ "," + c.getString(4) + "," + c.getString(5) + "," + c.getString(6) : null;
		c.close();
		db.close();
		return row;
	}

	/** P4: select text; copy it, share it, write a note on it (not empty); the notes list jumps to it. */
	@Test
	public void selectionCopyShareAndNote() throws Exception {
		openBook(true);
		select(0, 4);
		menu(R.id.popupwindow_copy_btn);
		assertEquals(quote(), ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("已复制到粘贴板！", ShadowToast.getTextOfLatestToast());

		// The selection is made again before the share button is tapped.
		select(0, 4);
		menu(R.id.popupwindow_share_btn);
		// The share intent is a chooser that wraps the actual send intent in EXTRA_INTENT.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(quote(), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// No new select is made here, so tapping the text relies on the selection left by the
		// share step.
		openNoteEditor();
		assertEquals(quote(), ((TextView) reader.findViewById(R.id.quote_context)).getText().toString());
		// Sending with an empty editor only shows a toast and keeps the editor open.
		click(R.id.add_note_complete_btn);
		assertEquals("亲，您啥也没写！", toast());
		sendNote("开头很安静", "笔记添加成功！");
		Data.Comment note = lastComment();
		assertEquals("Note", note.type);
		assertEquals(1, note.uid);
		assertEquals(101, note.book);
		assertEquals(quote(), note.quote);
		assertEquals("11", note.cid);
		// The offsets 0 and 4 are the column range passed to select.
		assertEquals("0", note.ref_start);
		assertEquals("4", note.ref_end);
		assertEquals("开头很安静", note.info);
		// The local row carries the server's note id, so the two stores agree on the note.
		assertEquals(note.id + ",1,11,0,4,开头很安静," + quote(), localNote());

		// Two pages forward move away from page 0, so landing on page 0 below proves a real jump.
		swipe(250, 50, 300);
		swipe(250, 50, 300);
		showBars();
		// The back button opens the directory, and readinterface_back1 then shows its notes list.
		click(R.id.read_back);
		click(R.id.readinterface_back1);
		ListView notes = (ListView) reader.findViewById(R.id.note_listview);
		assertEquals(1, notes.getAdapter().getCount());
		assertTrue(shows(notes, "开头很安静") && shows(notes, "第1章 第1节"));
		tapRow(notes, "开头很安静");
		// Tapping the note's row returns to the note's page, which is page 0, and closes the
		// directory.
		assertEquals(0, shownPage());
		assertTrue(reader.findViewById(R.id.read_layout).isShown());
	}

	/** P4: a note added after the notes tab was opened empty shows when the tab is opened again. */
	@Test
	public void notesTabOpenedEmptyShowsANoteAddedLater() throws Exception {
		openBook(true);
		showBars();
		click(R.id.read_back);
		click(R.id.readinterface_back1);
		ListView notes = (ListView) reader.findViewById(R.id.note_listview);
		assertEquals(0, notes.getAdapter().getCount());
		// Closes the directory while the notes list is still empty.
		click(R.id.directory_back);

		select(0, 4);
		openNoteEditor();
		sendNote("开头很安静", "笔记添加成功！");
		showBars();
		click(R.id.read_back);
		click(R.id.readinterface_back1);
		// The same ListView now counts 1, so reopening the tab reloads the notes rather than
		// keeping the empty first load.
		assertEquals(1, notes.getAdapter().getCount());
		assertTrue(shows(notes, "开头很安静"));
	}

	/** P5: an error report on a selection (not empty), and a remark on one. */
	@Test
	public void errorReportAndRemarkOnASelection() throws Exception {
		openBook(true);
		select(0, 4);
		menu(R.id.popupwindow_error_btn);
		// The error button starts the report screen, and next returns that started activity.
		Activity report = AppLauncher.next();
		assertEquals(ReportActivity_.class, report.getClass());
		assertEquals("《" + BOOK + "》第1章 第1节", ((TextView) report.findViewById(R.id.reportTitleTxt)).getText().toString());
		assertEquals(quote(), ((TextView) report.findViewById(R.id.reportQuoteTxt)).getText().toString());
		report.findViewById(R.id.reportSendBtn).performClick();
		assertEquals("亲，您啥也没写！", toast());
		((EditText) report.findViewById(R.id.reportContentTxt)).setText("这里多了一个字");
		report.findViewById(R.id.reportSendBtn).performClick();
		// The report screen finishes only after the send succeeds.
		waitFor("report sent", () -> report.isFinishing());
		assertEquals("纠错提交成功，谢谢！", toast());
		// Corrections are stored as JSON strings, and this one is the first.
		JSONObject correction = JSON.parseObject(StubServer.data.corrections.get(0));
		assertEquals(1, correction.getIntValue("uid"));
		assertEquals(101, correction.getIntValue("book"));
		assertEquals("11", correction.getString("cid"));
		assertEquals("0", correction.getString("ref_start"));
		assertEquals("4", correction.getString("ref_end"));
		assertEquals(quote(), correction.getString("quote"));
		assertEquals("这里多了一个字", correction.getString("correction"));

		select(0, 4);
		menu(R.id.popupwindow_remark_btn);
		Activity remark = AppLauncher.next();
		assertEquals(WriteRemarkByFingerActivity_.class, remark.getClass());
		((EditText) remark.findViewById(R.id.remarkNoteTxt)).setText("批注一句");
		remark.findViewById(R.id.remarkCompleteBtn).performClick();
		waitFor("remark sent", () -> remark.isFinishing());
		Data.Comment note = lastComment();
		assertEquals("Note", note.type);
		assertEquals(101, note.book);
		assertEquals("11", note.cid);
		assertEquals("0", note.ref_start);
		assertEquals("4", note.ref_end);
		assertEquals("批注一句", note.info);
	}

	/** P8: edit a note from its popup on the page, and review the book from the reader (not empty). */
	@Test
	public void editANoteAndReviewTheBook() throws Exception {
		openBook(true);
		select(0, 4);
		openNoteEditor();
		click(R.id.trans_book_public);
		sendNote("初稿", "笔记添加成功！");
		Data.Comment note = lastComment();
		assertFalse(note.isPublic);
		// The private note, edited after the book is opened again, stays private.
		showBars();
		// Leaving the reader and reopening it from the shelf means the edit works on the stored
		// note.
		click(R.id.read_back_head);
		openFromShelf();
		openNoteEditor();
		assertEquals("编辑批注", ((TextView) reader.findViewById(R.id.add_note_label_title)).getText().toString());
		assertEquals("初稿", ((EditText) reader.findViewById(R.id.note_context)).getText().toString());
		sendNote("改过的批注", "笔记编辑成功！");
		// Editing added no comment: the last one is still the created note, and its fields change
		// in place.
		assertEquals(note, lastComment());
		assertEquals("改过的批注", note.info);
		assertFalse(note.isPublic);
		assertEquals(note.id + ",1,11,0,4,改过的批注," + quote(), localNote());

		showBars();
		// This button opens the review screen, which refuses an empty text.
		click(R.id.read_comment);
		Activity review = AppLauncher.next();
		assertEquals(DynamiacDetailReplyActivity_.class, review.getClass());
		review.findViewById(R.id.dynamic_reply_send_btn).performClick();
		assertEquals("书评内容不能为空！", toast());
		((EditText) review.findViewById(R.id.dynamic_reply_content)).setText("读来很舒服");
		((RatingBar) review.findViewById(R.id.score_rating)).setRating(4);
		review.findViewById(R.id.dynamic_reply_send_btn).performClick();
		waitFor("review sent", () -> "书评发表成功".equals(toast()));
		Data.Comment book = lastComment();
		assertEquals("Book", book.type);
		assertEquals(101, book.book);
		// A rating of 4 on the bar is recorded as the review's point value of 4.
		assertEquals(4, book.point);
		assertEquals("读来很舒服", book.info);
	}
}
