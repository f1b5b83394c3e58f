package org.zentarix.ebook.entity;

/**
 * Content of OtherFansEntity. No code reads OtherFansEntity, so it carries no fields.
 */
public class OtherFansData {
}
