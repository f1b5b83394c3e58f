/*
 * Plain holder for a shelf book: id, name, author, cover, a time and a price, with paired
 * accessors and no conversion.
 */
package org.zentarix.ebook.entity;

/**
 * One collected or purchased book of user/book-shelf. Every value is text.
 */
public class CollectBook {
	private String id;
	private String bname;
	private String author;
	private String cover;
	/**
	 * atime is kept as received and not parsed into a date here.
	 */
	private String atime;
	/**
	 * null when unset.
	 */
	private String price;

	public String getAtime() {
		return atime;
	}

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

	public String getPrice() {
		return price;
	}

	public void setAtime(String atime) {
		this.atime = atime;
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

	public void setPrice(String price) {
		this.price = price;
	}
}
