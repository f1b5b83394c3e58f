package org.zentarix.ebook.entity;

/**
 * @annotation 图书详细目录的儿子辈
 * 
 */
public class CatalogChildren {
	/**
	 * An int here, though CatalogTocDetail keeps its cid as a String.
	 */
	private int cid;
	private String label;
	/**
	 * Position in the book where the chapter starts.
	 */
	private int pointerStartInBook;

	public CatalogChildren() {
	}

	public int getCid() {
		return cid;
	}

	public String getLabel() {
		return label;
	}

	public int getPointerStartInBook() {
		return pointerStartInBook;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
