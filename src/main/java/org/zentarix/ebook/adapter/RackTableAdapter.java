/*
 * Shows bookrack entries as a table-style list with each book's name, author and reading progress.
 * updateListView swaps in a new list and tells the attached list view to redraw.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.BookrackData;

public class RackTableAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<BookrackData> mlist = null;

	public RackTableAdapter(Context context, List<BookrackData> data) {
		super();
		this.mContext = context;
		this.mlist = data;
	}

	@Override
	public int getCount() {
		// The count always follows whatever list was last set; a null list would throw here.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BookrackData data = mlist.get(position);
		// The holder only groups lookups within this call; it is not stored on the view as a tag.
		ViewHolder viewHolder = new ViewHolder();
		// 每次都重新创建条目视图
		convertView = LayoutInflater.from(mContext).inflate(R.layout.bookrack_table_list_item, null);
		viewHolder.bookCoverBg = (ImageView) convertView.findViewById(R.id.bookCoverBg);
		viewHolder.bookName = (TextView) convertView.findViewById(R.id.bookName);
		viewHolder.bookName.setText(data.getBookName());
		viewHolder.bookAuthor = (TextView) convertView.findViewById(R.id.bookAuthor);
		viewHolder.bookAuthor.setText(data.getBookAuthor());
		viewHolder.bookProgress = (TextView) convertView.findViewById(R.id.bookProgress);
		viewHolder.bookProgress.setText(data.getBookProgress());
		return convertView;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear after the next
	 * notify.
	 */
	public void updateListView(List<BookrackData> list) {
		this.mlist = list;
		notifyDataSetChanged();
	}

	final class ViewHolder {

		TextView bookAuthor;
		ImageView bookCoverBg;
		TextView bookName;
		TextView bookProgress;
	}
}
