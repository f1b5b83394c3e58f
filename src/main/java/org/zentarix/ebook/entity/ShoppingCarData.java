/*
 * Plain holder for one cart row whose fields are all strings; each setter stores its argument and
 * each getter returns it unchanged.
 */
package org.zentarix.ebook.entity;

/**
 * One book in the shopping cart; book is its id, price is text.
 */
public class ShoppingCarData {
	private String book;
	private String bname;
	private String author;
	private String cover;
	/**
	 * Because price is text, any sum over the cart must parse it first.
	 */
	private String price;

	public String getAuthor() {
		return author;
	}

	public String getBname() {
		return bname;
	}

	public String getBook() {
		return book;
	}

	public String getCover() {
		return cover;
	}

	public String getPrice() {
		return price;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setBook(String book) {
		this.book = book;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
