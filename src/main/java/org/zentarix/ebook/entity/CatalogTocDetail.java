/*
 * Holds one catalog entry with a String cid, a label and a list of CatalogChildren, whose own cid
 * is an int. children stays null until setChildren runs.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

/**
 * @annotation 图书详细目录的结构主体，包含儿子辈
 * 
 */
public class CatalogTocDetail {
	private ArrayList<CatalogChildren> children;
	private String cid;
	private String label;

	public CatalogTocDetail() {
	}

	public ArrayList<CatalogChildren> getChildren() {
		return children;
	}

	public String getCid() {
		return cid;
	}

	public String getLabel() {
		return label;
	}

	public void setChildren(ArrayList<CatalogChildren> children) {
		this.children = children;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
