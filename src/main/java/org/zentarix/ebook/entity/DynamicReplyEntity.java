/*
 * Holds the replies to a comment: statusCode and message around a Datas with an int total and the
 * list of DynamicReply.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * Answer of comment/replies: the replies of one comment and their count.
 */
public class DynamicReplyEntity {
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
		 * total is kept apart from data, so it is not recomputed from the list; it reads 0 when
		 * unset.
		 */
		private int total;
		/**
		 * null until set.
		 */
		private ArrayList<DynamicReply> data;

		public ArrayList<DynamicReply> getData() {
			return data;
		}

		public int getTotal() {
			return total;
		}

		public void setData(ArrayList<DynamicReply> data) {
			this.data = data;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}
}
