/*
 * Combines a status code and a message with one BookdescData under desc and a list of
 * BookdescDataOthers under relations. Each of these is held by reference, exactly as passed to its
 * setter.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

public class BookDetailEntity {
	private BookdescData desc;
	private String message;
	private ArrayList<BookdescDataOthers> relations;
	private int statusCode;
	
	public BookdescData getDesc() {
		return desc;
	}
	public String getMessage() {
		return message;
	}
	public ArrayList<BookdescDataOthers> getRelations() {
		return relations;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public void setDesc(BookdescData desc) {
		this.desc = desc;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRelations(ArrayList<BookdescDataOthers> relations) {
		this.relations = relations;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
}
