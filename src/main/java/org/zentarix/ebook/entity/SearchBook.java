package org.zentarix.ebook.entity;

/**
 * One result of book/search-book.
 */
public class SearchBook {
	private String id;
	private String bname;
	private String author;
	private String cover;

	public String getAuthor() {
		return author;
	}

	public String getBname() {
		return bname;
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

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(String id) {
		this.id = id;
	}
}
