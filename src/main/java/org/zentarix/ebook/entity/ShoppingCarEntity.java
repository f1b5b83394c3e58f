/*
 * Holds an int statusCode, a message and an ArrayList of ShoppingCarData, the same shape as
 * FlowImageEntity with a different item type.
 */
package org.zentarix.ebook.entity;

import java.util.ArrayList;

public class ShoppingCarEntity
{
	private int statusCode;
	private String message;
	/**
	 * Stored and returned by reference with no copy, and null until setDatas runs.
	 */
	private ArrayList<ShoppingCarData> datas;

	public ArrayList<ShoppingCarData> getDatas()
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

	public void setDatas(ArrayList<ShoppingCarData> datas)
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
