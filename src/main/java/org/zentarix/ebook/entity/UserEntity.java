/*
 * Holds an int statusCode, a message and one UserData under datas; OtherEntity has the same shape
 * without message.
 */
package org.zentarix.ebook.entity;

public class UserEntity {
	private int statusCode;
	private UserData datas;
	private String message;

	public UserData getDatas() {
		return datas;
	}

	public String getMessage() {
		return message;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setDatas(UserData datas) {
		this.datas = datas;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		// datas must be set before this runs, since a null datas throws NullPointerException;
		// message does not appear in the output.
		return statusCode + "," + datas.toString();
	}

}
