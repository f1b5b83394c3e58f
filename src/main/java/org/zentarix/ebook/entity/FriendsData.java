package org.zentarix.ebook.entity;

/**
 * Content of FriendsEntity. No code reads FriendsEntity, so it carries no fields.
 */
public class FriendsData {
}
