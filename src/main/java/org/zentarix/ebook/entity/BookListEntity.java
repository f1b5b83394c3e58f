/*
 * Bundles a long time value with three lists: FlowImageData under subjects, BookArticles under
 * articles and BookData under recommendBooks.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * 首页的app.content
 */
public class BookListEntity {
	/**
	 * Kept as a long, unlike the String time fields in the other entities, and it stays 0 until
	 * setTime is called.
	 */
	private long time;
	private ArrayList<FlowImageData> subjects;
	private ArrayList<BookArticles> articles;
	private ArrayList<BookData> recommendBooks;

	public ArrayList<BookArticles> getArticles() {
		return articles;
	}

	public ArrayList<BookData> getRecommendBooks() {
		return recommendBooks;
	}

	public ArrayList<FlowImageData> getSubjects() {
		return subjects;
	}

	public long getTime() {
		return time;
	}

	public void setArticles(ArrayList<BookArticles> articles) {
		this.articles = articles;
	}

	public void setRecommendBooks(ArrayList<BookData> recommendBooks) {
		this.recommendBooks = recommendBooks;
	}

	public void setSubjects(ArrayList<FlowImageData> subjects) {
		this.subjects = subjects;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
