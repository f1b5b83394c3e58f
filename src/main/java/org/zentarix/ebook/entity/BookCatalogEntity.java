/*
 * Pairs a status code with an array of strings; the setter keeps the given array itself, so later
 * edits to it show through getDatas.
 */
package org.zentarix.ebook.entity;

public class BookCatalogEntity {

    private int statusCode;
    private String[] datas;

    public String[] getDatas() {
        return datas;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
