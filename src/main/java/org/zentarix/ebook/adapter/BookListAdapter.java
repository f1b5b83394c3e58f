/*
 * Shows bookshelf entries as list rows, each with title, author, read progress and a cover loaded
 * from a fixed cover URL prefix plus the book's image name. getView builds every row from a fresh
 * inflation and reads the bookshelf fragment's static edit and select-all flags to decide what the
 * selection overlay shows. updateListView swaps in a new list and asks the list to redraw. A
 * ListItemListener can be stored and read back but is not called by the code here.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.zentarix.bookrack.fragments.BookrackFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.BookrackData;
import org.zentarix.util.Utils;

public class BookListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Held by reference and replaced by updateListView; getCount and getView read it directly, so
     * it must not be null.
     */
    private List<BookrackData> mlist = null;

    private ListItemListener mItemListener;

    public Handler mHandler;

    public BookListAdapter(Context mContext, List<BookrackData> mlist, Handler mHandler) {
        this.mContext = mContext;
        this.mlist = mlist;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row and holder are built on every call and the passed convertView is ignored, so
        // no row is reused.
        ViewHolder holder = new ViewHolder();
        BookrackData book = mlist.get(position);
        // Both flags are static state owned by the bookshelf fragment and are read once per row,
        // so a change only shows after the list redraws.
        boolean isEditState = BookrackFragment.isEditState;
        boolean isSelectall = BookrackFragment.isSelectAll;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.bookrack_list_item, null);

        holder.bookCoverBg = (ImageView) convertView.findViewById(R.id.book_list_cover_bg);
        holder.bookCoverSrc = (ImageView) convertView.findViewById(R.id.book_list_cover_src);
        holder.bookSelect = (ImageView) convertView.findViewById(R.id.book_list_select);
        holder.bookName = (TextView) convertView.findViewById(R.id.book_list_name);
        holder.bookProgress = (TextView) convertView.findViewById(R.id.book_list_progress);
        holder.bookAuthor = (TextView) convertView.findViewById(R.id.book_list_author);
        // A null or empty author falls back to a fixed placeholder text instead of an empty field.
        if (book.getBookAuthor() == null || book.getBookAuthor().equals("")) {
            holder.bookAuthor.setText("佚名");
        } else {
            holder.bookAuthor.setText(book.getBookAuthor());
        }
        holder.bookName.setText(book.getBookName());
        holder.bookProgress.setText("已读" + book.getBookProgress() + "%");
        Utils.loadImageToView(mContext, R.drawable.no_cover, "http://covers.example/cover/w90/"
                + book.getBookImg(), holder.bookCoverBg);
        // Outside edit mode the cover overlay and selection icon are hidden; in edit mode without
        // select-all they keep the visibility set in the row layout.
        if (!isEditState) {
            holder.bookCoverSrc.setVisibility(View.GONE);
            holder.bookSelect.setVisibility(View.GONE);
        }
        if (isSelectall) {
            holder.bookCoverSrc.setVisibility(View.GONE);
            holder.bookSelect.setVisibility(View.VISIBLE);
            holder.bookSelect.setImageResource(R.drawable.bookrackdelete_selected);
            // The row's tag holds the select-all flag as a Boolean, not the holder, so code
            // reading the tag gets true or false.
            convertView.setTag(true);
        } else {
            convertView.setTag(false);
        }
        return convertView;
    }

    /**
     * Callbacks for a row click with its position and for a delete decision; only stored and read
     * back through the accessors below.
     */
    public interface ListItemListener {

        public void onListItemClick(View v, int position);

        public void onListItemIsDelete(boolean isDelete);

    }

    public ListItemListener getmItemListener() {
        return mItemListener;
    }

    public void setmItemListener(ListItemListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    /**
     * Stores the given list itself rather than a copy, then notifies so getView runs again against
     * it.
     */
    public void updateListView(List<BookrackData> list) {
        this.mlist = list;
        notifyDataSetChanged();
    }

    final class ViewHolder {

        ImageView bookCoverBg;
        ImageView bookCoverSrc;
        ImageView bookSelect;
        TextView bookName;
        TextView bookProgress;
        TextView bookAuthor;
    }
}
