package org.zentarix.ebook.entity;

/**
 * One topic of the store carousel; image is the picture's file name.
 */
public class FlowImageData {
	private String id;
	private String name;
	private String image;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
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
