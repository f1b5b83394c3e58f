package org.zentarix.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import host.AppLauncher;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.zentarix.AppTest;
import org.zentarix.bookrack.fragments.BookrackFragment;
import org.zentarix.bookrack.fragments.BookrackGridFragment;
import org.zentarix.ebook.BookShelfActivity_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.ReadInterfaceActivity_;

import server.BookFile;
import server.StubServer;

/** What the shelf tests do on the app's screens: the 书架 tab, its books on disk, logging in from it. */
abstract class ShelfSteps extends AppTest {

	MainActivity_ main;
	BookShelfActivity_ shelf;

	/** The shelf's static modes start over, as in a new process. */
	@Before
	public void freshShelf() {
		BookrackFragment.isCover = false;
		BookrackFragment.isEditState = false;
		BookrackFragment.isSelectAll = false;
		BookrackGridFragment.READ_STATE = BookrackGridFragment.READ_STATE_INIT;
	}

	/** Launches the app and opens the 书架 tab. */
	BookShelfActivity_ openShelf() {
		main = launch();
		main.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
		AppLauncher.idle(0);
		shelf = (BookShelfActivity_) main.getLocalActivityManager().getActivity("bookshelf");
		return shelf;
	}

	/**
	 * A book as its download leaves it in the app's files (data/book<id>/<id>.db), with the read
	 * percent (0..1) and last-read time the reader writes into it.
	 */
	static File downloaded(int id, String percent, String lastRead) throws Exception {
		File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data");
		data.mkdirs();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(BookFile.zip(StubServer.data.books.get(id))));
		for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
			File f = new File(data, e.getName());
			if (e.isDirectory()) {
				f.mkdirs();
			} else {
				Files.copy(zip, f.toPath());
			}
		}
		File db = new File(data, "book" + id + "/" + id + ".db");
		SQLiteDatabase book = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		book.execSQL("update book_info set readPercent = ?, lastRead = ?", new Object[] { percent, lastRead });
		book.close();
		return db.getParentFile();
	}

	View view(int id) {
		return root(shelf).findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		AppLauncher.idle(0);
	}

	/** Taps the shown login button, logs in as 林青 on the login page and hands its result back. */
	void logInFrom(int button) throws Exception {
		assertTrue(view(button).isShown());
		click(button);
		logInOnLoginScreen(main, "13800000001", "secret1");
	}

	/** The reader was started for the book: vid, name and folder as the shelf sends them. */
	static void assertOpened(String vid, String name, File folder) {
		Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReadInterfaceActivity_.class.getName(), read.getComponent().getClassName());
		assertEquals(vid, read.getStringExtra("vid"));
		assertEquals(name, read.getStringExtra("bookname"));
		assertEquals(folder.getPath() + "/", read.getStringExtra("filePath"));
	}
}
