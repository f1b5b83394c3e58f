/*
 * Shows bookshelf entries as grid cells with title, read progress and a larger cover loaded from a
 * fixed URL prefix plus the book's image name. As in the list form, each cell is inflated fresh
 * and its overlay depends on the bookshelf fragment's static edit and select-all flags. A
 * BookrackDeleteListener can be stored through the accessors, and updateListView replaces the
 * backing list and triggers a redraw.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.zentarix.bookrack.fragments.BookrackFragment;
import org.zentarix.ebook.BookrackDeleteListener;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.BookrackData;
import org.zentarix.util.Utils;

public class BookRackAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Read directly by getCount and getView, so it must be non-null; updateListView swaps the
     * reference.
     */
    private List<BookrackData> mlist = null;

    private BookrackDeleteListener mItemListener;

    public Handler mHandler;

    public BookRackAdapter(Context mContext, List<BookrackData> mlist, Handler mHandler) {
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
        ViewHolder holder = new ViewHolder();
        BookrackData book = mlist.get(position);
        boolean isEditState = BookrackFragment.isEditState;
        boolean isSelectall = BookrackFragment.isSelectAll;
        // convertView is overwritten with a new inflation each time, so cells are never recycled.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.bookrack_grid_item, null);

        holder.bookCoverBg = (ImageView) convertView.findViewById(R.id.book_grid_cover_bg);
        holder.bookCoverSrc = (ImageView) convertView.findViewById(R.id.book_grid_cover_src);
        holder.bookSelect = (ImageView) convertView.findViewById(R.id.book_grid_select);
        holder.bookName = (TextView) convertView.findViewById(R.id.book_grid_name);
        holder.bookProgress = (TextView) convertView.findViewById(R.id.book_grid_progress);
        holder.bookCoverLayout = (RelativeLayout) convertView.findViewById(R.id.book_grid_cover_layout);
        // This tag is replaced further down by a Boolean, so once getView returns the cell's tag
        // is the select-all flag rather than the holder.
        convertView.setTag(holder);
        holder.bookName.setText(book.getBookName());
        holder.bookProgress.setText("已读" + book.getBookProgress() + "%");
        Utils.loadImageToView(mContext, R.drawable.no_cover, "http://covers.example/cover/w150/"
                + book.getBookImg(), holder.bookCoverBg);
        // Edit mode off hides the overlay and selection mark; with edit mode on and select-all off
        // they keep the layout's default visibility.
        if (!isEditState) {
            holder.bookCoverSrc.setVisibility(View.GONE);
            holder.bookSelect.setVisibility(View.GONE);
        }
        // Select-all shows the selected mark on every cell and tags it true; any other case tags
        // it false.
        if (isSelectall) {
            holder.bookCoverSrc.setVisibility(View.GONE);
            holder.bookSelect.setVisibility(View.VISIBLE);
            holder.bookSelect.setImageResource(R.drawable.bookrackdelete_selected);
            convertView.setTag(true);
        } else {
            convertView.setTag(false);
        }
        return convertView;
    }

    public BookrackDeleteListener getmItemListener() {
        return mItemListener;
    }

    public void setmItemListener(BookrackDeleteListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    /**
     * Keeps the caller's list as is, with no copy, and notifies the grid to rebind.
     */
    public void updateListView(List<BookrackData> list) {
        this.mlist = list;
        notifyDataSetChanged();
    }

    final class ViewHolder {

        RelativeLayout bookCoverLayout;
        ImageView bookCoverBg;
        ImageView bookCoverSrc;
        ImageView bookSelect;
        TextView bookName;
        TextView bookProgress;
    }
}
