/*
 * Plain holder for a book that has notes: id, name, author, cover and a note count, all text with
 * paired accessors.
 */
package org.zentarix.ebook.entity;

/**
 * One book of comment/note-books; count is the number of notes, as text.
 */
public class MyNote {
	private String id;
	private String bname;
	private String author;
	private String cover;
	/**
	 * count is a String, so it is null rather than 0 when unset and must be parsed before any
	 * arithmetic.
	 */
	private String count;

	public String getAuthor() {
		return author;
	}

	public String getBname() {
		return bname;
	}

	public String getCount() {
		return count;
	}

	public String getCover() {
		return cover;
	}

	public String getId() {
		return id;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(String id) {
		this.id = id;
	}
}
