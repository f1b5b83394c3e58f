/*
 * Downloads a free book from its detail page and follows it through: the progress views, the
 * unpacked SQLite file, the reader intent, and the bookshelf on the next launch. The file is
 * opened read-only to confirm its book_info row names the book.
 */
package org.zentarix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;

public class BookDetailDownloadTest extends DetailTestBase {
	@Test
	public void downloadShowsProgressThenTheBookIsOnTheShelfAndOpens() throws Exception {
		openDetail("山间小路");
		assertEquals("下载", text(R.id.downloadBtn));
		view(R.id.downloadBtn).performClick();
		// The progress views show as soon as the button is tapped; the button text turns to 阅读
		// when the download ends.
		assertTrue(view(R.id.downloadLayout).isShown() && view(R.id.downloadBar).isShown());
		waitFor("download", () -> text(R.id.downloadBtn).equals("阅读"));
		assertEquals("100%", text(R.id.downloadTxt));

		File db = new File(store.getFilesDir(), "data/book101/101.db");
		// After unpacking the zip is gone and only the .db under data/book101 remains.
		assertTrue(db.exists() && !new File(store.getFilesDir(), "data/101.db.zip").exists());
		SQLiteDatabase book = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor info = book.rawQuery("select bname, author from book_info", null);
		assertTrue(info.moveToFirst());
		assertEquals("山间小路", info.getString(0));
		info.close();
		book.close();

		view(R.id.downloadBtn).performClick();
		// The reader is started by intent, read here from the shadow application instead of
		// AppLauncher.
		Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReadInterfaceActivity_.class.getName(), read.getComponent().getClassName());
		assertEquals("101", read.getStringExtra("vid"));
		// filePath is the database's folder with a trailing slash.
		assertEquals(db.getParent() + "/", read.getStringExtra("filePath"));

		// The shelf lists the downloaded book (on the app's next start: the running shelf reloads its
		// list on the download's broadcast but keeps the grid hidden, see the report).
		MainActivity_ again = launch();
		// Tab 0 is the shelf; its activity is looked up by the tag "bookshelf".
		again.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
		AppLauncher.idle(0);
		assertTrue(shows(root(again.getLocalActivityManager().getActivity("bookshelf")), "山间小路"));
	}
}
