/*
 * Seeds notes for user 2 (周远) straight into the stub server's comments, then logs in as that user.
 * It walks from my notes by book, to the notes of one book, to editing and then deleting one note,
 * checking the screen and the server's objects after each step. note() builds each note with a
 * fresh id and fixed reference fields.
 */
package org.zentarix.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.zentarix.common.fragments.MyNotesFragment;
import org.zentarix.common.fragments.ReadNotesFragment;
import org.zentarix.ebook.NoteEditActivity_;
import org.zentarix.ebook.R;

import server.Data;
import server.StubServer;

/** C5: my notes by book, the notes of a book, editing and deleting one. */
public class NotesTest extends CenterSteps {

	@Test
	public void notesByBookEditAndDelete() throws Exception {
		// The reference is kept because the server holds this same object, so edits and the delete
		// can be checked on it directly.
		Data.Comment map = note(301, "星图", "画得很清楚");
		map.isPublic = false;
		note(101, "小路", "喜欢这条路");
		openCenter();
		logIn("13800000002", "secret2");
		// The head's count of 3 is the two notes added here plus one the seed already holds for
		// book 301.
		waitFor("head", () -> "3".equals(text(head(), R.id.personal_user_notes_count)));
		open(head().findViewById(R.id.personal_notes_linearlayout_btn));
		assertTrue(top() instanceof MyNotesFragment);
		ListView books = list(R.id.myNoteListView);
		waitFor("books noted", () -> rows(books).size() == 2);
		assertEquals("我的批注", text(page(), R.id.myNoteTitleTxt));
		// rows joins each shown text with '|', so a book row reads as title, author and its note
		// count.
		assertTrue(rows(books).get(0).contains("山间小路|林青|1|"));
		assertTrue(rows(books).get(1).contains("星空手册|孙宇|2|"));

		tapRow(books, "星空手册");
		assertTrue(top() instanceof ReadNotesFragment);
		ListView notes = list(R.id.readNotesListView);
		waitFor("notes of the book", () -> rows(notes).size() == 2);
		assertTrue(shows(page(), "共2条批注"));
		assertTrue(rows(notes).get(0).contains("画得很清楚") && rows(notes).get(1).contains("想去看看"));

		row(notes, "画得很清楚").findViewById(R.id.id_note_edit_layout).performClick();
		Activity edit = AppLauncher.next();
		assertEquals(NoteEditActivity_.class, edit.getClass());
		// The note id goes to the edit page as a String extra, not as an int.
		assertEquals(String.valueOf(map.id), edit.getIntent().getStringExtra("id"));
		assertEquals("画得很清楚", edit.getIntent().getStringExtra("info"));
		assertEquals("星图", edit.getIntent().getStringExtra("quote"));
		// The private note, saved without touching the public toggle, stays private.
		EditText text = (EditText) edit.findViewById(R.id.editNoteTxt);
		// Gives the edit page a focused view, as when the user is typing in the box.
		shadowOf(edit).setCurrentFocus(text);
		text.setText("画得很清楚了");
		edit.findViewById(R.id.editCompleteBtn).performClick();
		waitFor("edited", () -> "编辑成功".equals(toast()));
		assertEquals("画得很清楚了", map.info);
		// The note was saved without touching the public toggle, and it is still private.
		assertFalse(map.isPublic);
		waitFor("list reloaded", () -> rows(notes).get(0).contains("画得很清楚了"));

		// contains() still finds the edited text 画得很清楚了, so this is the same row.
		row(notes, "画得很清楚").findViewById(R.id.id_reading_note_delete_layout).performClick();
		// The delete waits for a confirmation dialog, and the button is tapped on the latest
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_delete_btn).performClick();
		waitFor("deleted", () -> rows(notes).size() == 1);
		assertEquals("删除成功", toast());
		assertTrue(rows(notes).get(0).contains("想去看看"));
		assertFalse(StubServer.data.comments.contains(map));
	}

	/** A note 周远 wrote in the reader. */
	static Data.Comment note(int book, String quote, String info) {
		Data.Comment c = new Data.Comment();
		// nextId gives an id the seed does not use yet.
		c.id = StubServer.data.nextId();
		c.uid = 2;
		c.book = book;
		// Only the type "Note" is set here. The chapter and reference values below are fixed
		// strings, and the app only needs them to be present.
		c.type = "Note";
		c.quote = quote;
		c.info = info;
		c.cid = "11";
		c.ref_start = "0";
		c.ref_end = "2";
		c.atime = Data.now();
		StubServer.data.comments.add(c);
		return c;
	}
}
