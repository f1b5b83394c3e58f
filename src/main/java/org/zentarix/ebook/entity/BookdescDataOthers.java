/*
 * Holds seven String fields for one related record, the element type of BookDetailEntity's
 * relations list. Counts and scores such as cnt, comment_cnt and avg_point are kept as text.
 */
package org.zentarix.ebook.entity;

public class BookdescDataOthers {
	private String author;
	private String avg_point;
	private String bname;
	/**
	 * cnt and comment_cnt are separate Strings, and nothing here keeps them related.
	 */
	private String cnt;
	private String comment_cnt;
	private String cover;
	private String id;
	public String getAuthor() {
		return author;
	}
	public String getAvg_point() {
		return avg_point;
	}
	public String getBname() {
		return bname;
	}
	public String getCnt() {
		return cnt;
	}
	public String getComment_cnt() {
		return comment_cnt;
	}
	public String getCover() {
		return cover;
	}
	public String getId() {
		return id;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setAvg_point(String avg_point) {
		this.avg_point = avg_point;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
}
