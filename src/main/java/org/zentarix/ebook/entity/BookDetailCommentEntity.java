/*
 * Holds book comments: statusCode and message with a Datas of the current page number and the list
 * of BookDetailComment. Unlike the other page answers here, it carries no last_page.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * Answer of comment/book-comments, used for both reviews and remarks.
 */
public class BookDetailCommentEntity {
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

	public static class Datas {
		/**
		 * Only the current page is kept; there is no last page to compare it with.
		 */
		private int current_page;
		/**
		 * null until set, not empty.
		 */
		private ArrayList<BookDetailComment> data;

		public int getCurrent_page() {
			return current_page;
		}

		public ArrayList<BookDetailComment> getData() {
			return data;
		}

		public void setCurrent_page(int current_page) {
			this.current_page = current_page;
		}

		public void setData(ArrayList<BookDetailComment> data) {
			this.data = data;
		}
	}
}
