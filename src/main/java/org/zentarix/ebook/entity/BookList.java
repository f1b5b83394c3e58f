package org.zentarix.ebook.entity;

/**
 * Item type of BookListData. No code reads BookListData, so it carries no fields.
 */
public class BookList {
}
