/*
 * Holds a book's notes: statusCode and message around a Datas with page numbers and a list of
 * ReadingNote.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * Answer of comment/book-notes.
 */
public class ReadingNoteEntty {
	/**
	 * 0 when unset.
	 */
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
		 * Both default to 0; current_page 2 and last_page 2 means this is the last page.
		 */
		private int current_page;
		private int last_page;
		/**
		 * null until set.
		 */
		private ArrayList<ReadingNote> data;

		public int getCurrent_page() {
			return current_page;
		}

		public ArrayList<ReadingNote> getData() {
			return data;
		}

		public int getLast_page() {
			return last_page;
		}

		public void setCurrent_page(int current_page) {
			this.current_page = current_page;
		}

		public void setData(ArrayList<ReadingNote> data) {
			this.data = data;
		}

		public void setLast_page(int last_page) {
			this.last_page = last_page;
		}
	}
}
