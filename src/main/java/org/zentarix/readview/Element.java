package org.zentarix.readview;

/**
 * Something on a page of the reader model. ReaderModel.getPageElement gives the whole page;
 * getElement finds what lies under a point on it.
 */
public class Element {
	ReaderModel readerModel;
	int index;

	public Element(ReaderModel readerModel, int index) {
		this.readerModel = readerModel;
		this.index = index;
	}

	/**
	 * A TextElement when a character lies at (x, y), otherwise this element.
	 */
	public Element getElement(float x, float y) {
		if (readerModel.getPosition(x, y, index) != ReaderModel.INVALID_POS) {
			return new TextElement(readerModel, index);
		}
		return this;
	}
}
