/*
 * Pairs a class_id with a list of BookList items; the list reference passes through the accessors
 * unchanged and stays null until setData is called.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

public class BookListData {
    private int class_id;
    private ArrayList<BookList> data;

    public int getClass_id() {
        return class_id;
    }

    public ArrayList<BookList> getData() {
        return data;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setData(ArrayList<BookList> data) {
        this.data = data;
    }
}
