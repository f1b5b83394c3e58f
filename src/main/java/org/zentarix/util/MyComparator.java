package org.zentarix.util;

import java.util.Comparator;

import org.zentarix.ebook.entity.BookrackData;

/**
 * Shelf order: the book read last comes first. Books never read (lastRead 0) go to the end.
 */
public class MyComparator implements Comparator<BookrackData> {

	@Override
	public int compare(BookrackData lhs, BookrackData rhs) {
		return Long.compare(rhs.getLastRead(), lhs.getLastRead());
	}
}
