/*
 * Holds an int statusCode, 0 until set, and one SystimeData under datas; reaching the message
 * takes getDatas().getSys_msg(), and either step can return null.
 */
package org.zentarix.ebook.entity;

public class SystimeEntity {

    private int statusCode;
    private SystimeData datas;
    public SystimeData getDatas() {
        return datas;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public void setDatas(SystimeData datas) {
        this.datas = datas;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    
}
