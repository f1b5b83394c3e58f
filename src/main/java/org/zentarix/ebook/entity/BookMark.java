package org.zentarix.ebook.entity;

/**
 * 书签
 */
public class BookMark {
	private String bookmarkAddTime;// 添加时间
	private String bookmarkChapterId;// 目录id
	private String bookmarkInfo;// 具体哪章节
	/**
	 * Kept as a String, while ContentSearchResult holds startChar as an int, so convert when
	 * moving between them.
	 */
	private String bookmarkStartChar;// 当页起始字符

	/**
	 * There is no other constructor, so every field starts null.
	 */
	public BookMark() {

	}

	public String getBookmarkAddTime() {
		return bookmarkAddTime;
	}

	public String getBookmarkChapterId() {
		return bookmarkChapterId;
	}

	public String getBookmarkInfo() {
		return bookmarkInfo;
	}

	public String getBookmarkStartChar() {
		return bookmarkStartChar;
	}

	/**
	 * Where the reader jumps to for this bookmark: its page's first character (schar, a reader
	 * position).
	 */
	public String getPart() {
		return bookmarkStartChar;
	}

	public void setBookmarkAddTime(String bookmarkAddTime) {
		this.bookmarkAddTime = bookmarkAddTime;
	}

	public void setBookmarkChapterId(String bookmarkChapterId) {
		this.bookmarkChapterId = bookmarkChapterId;
	}

	public void setBookmarkInfo(String bookmarkInfo) {
		this.bookmarkInfo = bookmarkInfo;
	}

	public void setBookmarkStartChar(String bookmarkStartChar) {
		this.bookmarkStartChar = bookmarkStartChar;
	}

}
