/*
 * Lists the bookmarks in the reader, each with the chapter title, the time it was added and its
 * saved text. Chapter titles come from the hosting ReadInterfaceActivity's reader model, so the
 * context must be that activity.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.entity.BookMark;

public class ReadInterfaceBookMarkAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<BookMark> bookMarkList;
	private ReadInterfaceActivity readInterfaceActivity;
	
	public ReadInterfaceBookMarkAdapter(Context context,ArrayList<BookMark> bookMarkList){
		this.mContext = context;
		this.bookMarkList = bookMarkList;
		// Throws ClassCastException when the context is any other kind of activity or context.
		readInterfaceActivity = (ReadInterfaceActivity) mContext;
	}

	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public ArrayList<BookMark> getBookMarkList() {
		return bookMarkList;
	}

	@Override
	public int getCount() {
		return bookMarkList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookMarkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; every field is set again below.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.read_interface_bookmark_list_item, null);
		}
		TextView bookMarkTitle = (TextView) convertView.findViewById(R.id.bookMarkTitle);
		// The chapter id is stored as text and parsed here; a non-numeric value throws
		// NumberFormatException.
		int chapterId = Integer.parseInt(bookMarkList.get(position).getBookmarkChapterId());
		bookMarkTitle.setText(readInterfaceActivity.getTouchPageView().getReaderModel().getTitle(chapterId, ReadInterfaceActivity.isSpecialExpandable));
		TextView bookMarkDate = (TextView) convertView.findViewById(R.id.bookMarkDate);
		bookMarkDate.setText(bookMarkList.get(position).getBookmarkAddTime());
		TextView bookMarkContent = (TextView) convertView.findViewById(R.id.bookMarkContent);
		bookMarkContent.setText(bookMarkList.get(position).getBookmarkInfo());
		return convertView;
	}

	/**
	 * Replaces the list reference and redraws the list.
	 */
	public void setBookMarkList(ArrayList<BookMark> bookMarkList) {
		this.bookMarkList = bookMarkList;
		notifyDataSetChanged();
	}

}
