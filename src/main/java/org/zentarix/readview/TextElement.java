package org.zentarix.readview;

/**
 * Text on a page: long-pressing it starts a selection.
 */
public class TextElement extends Element {

	public TextElement(ReaderModel readerModel, int index) {
		super(readerModel, index);
	}
}
