package org.zentarix.util;

/**
 * Holds the handle of a native object. 0 means no native object: the native side sets it when it
 * builds one (ReaderModel.loadFile), and callers set it back to 0 after deleting it.
 */
public class PointerHandle {
	private int pointer = 0;

	public PointerHandle() {
	}

	public int getPointer() {
		return pointer;
	}

	public void setPointer(int pointer) {
		this.pointer = pointer;
	}
}
