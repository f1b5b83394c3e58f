/*
 * Wraps an int statusCode, which is 0 until set, a message String and an ArrayList of
 * FlowImageData items.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

public class FlowImageEntity
{

    private int statusCode;
    private String message;
    /**
     * The list is stored and returned as the same reference with no copy, so edits made through
     * getDatas change this object; it is null until setDatas runs.
     */
    private ArrayList<FlowImageData> datas;

    public ArrayList<FlowImageData> getDatas()
    {
        return datas;
    }

    public String getMessage()
    {
        return message;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setDatas(ArrayList<FlowImageData> datas)
    {
        this.datas = datas;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }
}
