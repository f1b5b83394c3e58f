/*
 * Holds an int statusCode, 0 until set, beside a single FriendsData under datas, which stays null
 * until setDatas is called.
 */
package org.zentarix.ebook.entity;

public class FriendsEntity {

    private int statusCode;
    private FriendsData datas;
    public FriendsData getDatas() {
        return datas;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public void setDatas(FriendsData datas) {
        this.datas = datas;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    

    
    
}
