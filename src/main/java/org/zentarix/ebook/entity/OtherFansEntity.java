/*
 * Holds an int statusCode, 0 by default, and one OtherFansData under datas; getDatas returns the
 * stored reference, which is null until setDatas runs.
 */
package org.zentarix.ebook.entity;

public class OtherFansEntity {

    private int statusCode;

    private OtherFansData datas;

    public int getStatusCode()
    {
        return statusCode;
    }

    public OtherFansData getDatas()
    {
        return datas;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setDatas(OtherFansData datas)
    {
        this.datas = datas;
    }
}
