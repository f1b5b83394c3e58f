package org.zentarix.ebook.entity;

/**
 * One book of a topic (book/subject-detail). The list's first entry is a header the
 * client makes, which carries only subjectImg and subjectTxt.
 */
public class SubjectDetailEntity {
	private int id;
	private String bname;
	private String author;
	private String price;
	private String cover;
	private String subjectImg;
	private String subjectTxt;

	public String getAuthor() {
		return author;
	}

	public String getBname() {
		return bname;
	}

	public String getCover() {
		return cover;
	}

	public int getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getSubjectImg() {
		return subjectImg;
	}

	public String getSubjectTxt() {
		return subjectTxt;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSubjectImg(String subjectImg) {
		this.subjectImg = subjectImg;
	}

	public void setSubjectTxt(String subjectTxt) {
		this.subjectTxt = subjectTxt;
	}
}
