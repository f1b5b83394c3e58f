/*
 * Plain holder for a category book: a numeric id plus name, author, price and cover as text, each
 * with paired accessors.
 */
package org.zentarix.ebook.entity;

/**
 * One book of book/category-books. price is text and may be null (free).
 */
public class ClassifyBook {
	/**
	 * id is an int, unlike the String ids of Book and CollectBook, so it reads 0 when unset.
	 */
	private int id;
	private String bname;
	private String author;
	/**
	 * Being a String, the price keeps whatever form it arrives in; no number is parsed here.
	 */
	private String price;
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

	public int getId() {
		return id;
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

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
