/*
 * Holds a list of BookClass rows and an int num_rows, and nothing here keeps num_rows equal to the
 * list's size.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

public class CatalogueData {
    private ArrayList<BookClass> data;
    private int num_rows;

    public ArrayList<BookClass> getData() {
        return data;
    }

    public int getNum_rows() {
        return num_rows;
    }

    public void setData(ArrayList<BookClass> data) {
        this.data = data;
    }

    public void setNum_rows(int num_rows) {
        this.num_rows = num_rows;
    }
}
