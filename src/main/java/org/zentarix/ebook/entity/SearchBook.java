package org.zentarix.ebook.entity;

/**
 * One result of book/search-book: the same fields as Book.
 */
public class SearchBook extends Book {
}
