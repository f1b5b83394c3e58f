/*
 * Pairs a content String with an ArrayList of SubjectDetailEntity under books; the list is kept by
 * reference, so changes made through getBooks alter this object, and it is null until setBooks
 * runs.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

public class SubjectDetail {

    private String content;
    private ArrayList<SubjectDetailEntity> books;
    public ArrayList<SubjectDetailEntity> getBooks() {
        return books;
    }
    public String getContent() {
        return content;
    }
    public void setBooks(ArrayList<SubjectDetailEntity> books) {
        this.books = books;
    }
    public void setContent(String content) {
        this.content = content;
    }

    
    
    
}
