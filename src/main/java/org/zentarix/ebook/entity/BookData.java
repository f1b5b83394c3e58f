/*
 * Groups a category id and name, a has_more flag and a list of Book items; BookListEntity keeps a
 * list of these as recommendBooks.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

public class BookData {
	private int category_id;
	private boolean has_more;
	private String category_name;
	private ArrayList<Book> books;
	public ArrayList<Book> getBooks() {
		return books;
	}
	public int getCategory_id() {
		return category_id;
	}
	public String getCategory_name() {
		return category_name;
	}
	/**
	 * Accessor names follow the underscored field names, which gives isHas_more for the boolean
	 * and getCategory_id for the int.
	 */
	public boolean isHas_more() {
		return has_more;
	}
	public void setBooks(ArrayList<Book> books) {
		this.books = books;
	}
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public void setHas_more(boolean has_more) {
		this.has_more = has_more;
	}
}
