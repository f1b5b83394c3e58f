/*
 * Plain holder for a category with id, name, image and count, all strings; the accessors neither
 * copy nor check anything.
 */
package org.zentarix.ebook.entity;

/**
 * One category of book/book-category. count is text, shown as it is.
 */
public class BookClassify {
	private String id;
	private String name;
	private String image;
	/**
	 * Kept as a String, so a missing count is null rather than 0.
	 */
	private String count;

	public String getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}
}
