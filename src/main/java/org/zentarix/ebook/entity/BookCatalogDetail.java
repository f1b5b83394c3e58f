package org.zentarix.ebook.entity;

/**
 * One catalogue entry: a volume (chapter) or one of its sections. The adapters key a
 * volume's sections by the volume's id.
 */
public class BookCatalogDetail {
	private Integer id;
	private String chapter;
	private String section;

	public String getChapter() {
		return chapter;
	}

	public Integer getId() {
		return id;
	}

	public String getSection() {
		return section;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setSection(String section) {
		this.section = section;
	}
}
