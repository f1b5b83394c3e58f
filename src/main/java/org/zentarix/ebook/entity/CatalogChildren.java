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

	public CatalogChildren() {
	}

	public int getCid() {
		return cid;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Where the chapter starts as a reader position (cid in bits 16 and up, character 0), counted
	 * from 1: the catalog jumps to getPointerStartInBook() - 1.
	 */
	public int getPointerStartInBook() {
		return (cid << 16) + 1;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
