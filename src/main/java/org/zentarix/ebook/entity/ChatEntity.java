/*
 * Holds a chat session answer: a statusCode and a Datas wrapping the list of ChatData, with no
 * message and no paging.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * Answer of user/get-session.
 */
public class ChatEntity {
	private int statusCode;
	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public static class Datas {
		/**
		 * Null until set, so iterating an unset answer throws NullPointerException.
		 */
		private ArrayList<ChatData> data;

		public ArrayList<ChatData> getData() {
			return data;
		}

		public void setData(ArrayList<ChatData> data) {
			this.data = data;
		}
	}
}
