/*
 * Holds an int statusCode and one UserData under datas, with no message field.
 */
package org.zentarix.ebook.entity;

public class OtherEntity {
	private int statusCode;
	private UserData datas;

	public UserData getDatas() {
		return datas;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setDatas(UserData datas) {
		this.datas = datas;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		// Joins statusCode and datas.toString() with a comma, e.g. "1,UserData [uid=...]"; calling
		// it before setDatas throws NullPointerException.
		return statusCode + "," + datas.toString();
	}

}
