/*
 * Wraps one CatalogueData under datas together with a status code and a message.
 */
package org.zentarix.ebook.entity;

public class CatalogueEntity {
    private CatalogueData datas;
    private String message;
    private int statusCode;

    public CatalogueData getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDatas(CatalogueData datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // datas must be set before this runs, or datas.toString() throws NullPointerException;
        // CatalogueData has no toString of its own, so Object's class-name-and-hash form is
        // appended.
        return "  statusCode = " + statusCode + "  message = " + message + datas.toString();
    }

}
