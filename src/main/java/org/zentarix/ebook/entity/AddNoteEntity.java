/*
 * Carries a status code, a message and a string map, all stored and returned unchanged by plain
 * accessors.
 */
package org.zentarix.ebook.entity;

import java.util.HashMap;

public class AddNoteEntity {

    private String message;
    private int statusCode;
    /**
     * Held as a HashMap reference, and getDatas returns that same map, so changes made through it
     * show in this object.
     */
    private HashMap<String, String> datas;

    public HashMap<String, String> getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDatas(HashMap<String, String> datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
