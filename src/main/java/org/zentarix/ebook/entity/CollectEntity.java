package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * Answer of user/book-shelf, for both the collected (type 1) and purchased (type 0) tabs.
 */
public class CollectEntity {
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
	 * total and current_page are text: callers parse total and compare current_page with "1".
	 */
	public static class Datas {
		private String total;
		private String current_page;
		private ArrayList<CollectBook> data;

		public String getCurrent_page() {
			return current_page;
		}

		public ArrayList<CollectBook> getData() {
			return data;
		}

		public String getTotal() {
			return total;
		}

		public void setCurrent_page(String current_page) {
			this.current_page = current_page;
		}

		public void setData(ArrayList<CollectBook> data) {
			this.data = data;
		}

		public void setTotal(String total) {
			this.total = total;
		}
	}
}
