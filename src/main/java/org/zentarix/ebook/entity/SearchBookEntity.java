/*
 * Plain holder for a paged search answer: a status code and message, and under datas one page of
 * SearchBook results with its paging values. The getters hand back exactly what the setters
 * stored, with no parsing or copying.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * Answer of book/search-book.
 */
public class SearchBookEntity {
	private int statusCode;
	private String message;
	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public String getMessage() {
		return message;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Paging numbers are text here: callers parse last_page and compare current_page with "1".
	 */
	public static class Datas {
		/**
		 * Stored as given, so any parsing of these strings happens in the caller, including what
		 * happens on null or non-numeric text.
		 */
		private String current_page;
		private String last_page;
		private ArrayList<SearchBook> data;

		public String getCurrent_page() {
			return current_page;
		}

		public ArrayList<SearchBook> getData() {
			return data;
		}

		public String getLast_page() {
			return last_page;
		}

		public void setCurrent_page(String current_page) {
			this.current_page = current_page;
		}

		public void setData(ArrayList<SearchBook> data) {
			this.data = data;
		}

		public void setLast_page(String last_page) {
			this.last_page = last_page;
		}
	}
}
