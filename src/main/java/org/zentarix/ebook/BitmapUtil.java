package org.zentarix.ebook;

/**
 * Page bitmap switches of the reader.
 */
public class BitmapUtil {
	/**
	 * Whether page bitmaps are kept; the reader turns it off while it jumps to a chapter.
	 */
	public static boolean isSave = true;
}
