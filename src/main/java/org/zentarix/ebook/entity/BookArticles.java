package org.zentarix.ebook.entity;

/**
 * Article banner of the store home page; href is the page the article shows.
 */
public class BookArticles {
	private String title;
	private String href;
	private String image;

	public String getHref() {
		return href;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
