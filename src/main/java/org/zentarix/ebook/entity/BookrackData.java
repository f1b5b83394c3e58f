package org.zentarix.ebook.entity;

/**
 * One downloaded book on the shelf, read from its .db file by Utils.getLocalRackData.
 * bookProgress is the read percent as text; lastRead is a time in milliseconds, 0 when the
 * book file has no lastRead.
 */
public class BookrackData {
	private String bookId;
	private String bookName;
	private String bookImg;
	private String bookProgress;
	private String bookAuthor;
	private long lastRead;

	public String getBookAuthor() {
		return bookAuthor;
	}

	public String getBookId() {
		return bookId;
	}

	public String getBookImg() {
		return bookImg;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookProgress() {
		return bookProgress;
	}

	public long getLastRead() {
		return lastRead;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setBookImg(String bookImg) {
		this.bookImg = bookImg;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBookProgress(String bookProgress) {
		this.bookProgress = bookProgress;
	}

	public void setLastRead(long lastRead) {
		this.lastRead = lastRead;
	}
}
