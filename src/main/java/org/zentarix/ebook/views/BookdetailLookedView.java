/*
 * Inflates a grid layout into itself and fills the grid from the list given to setRelations.
 * LookedAdapter turns each list entry into a cell with a cover image loaded from a fixed base
 * path, plus the book name and the author. The click listener takes the tapped entry's id and
 * passes it to the activity chosen by MainActivity.subActivityStr, which must also be this view's
 * context.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.annotations.EView;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.entity.BookdescDataOthers;
import org.zentarix.util.Utils;

/**
 * The related books of a book detail (its relations) as a grid of cover, name and author. A tap
 * opens that book's detail in the activity of the current tab.
 */
@EView
public class BookdetailLookedView extends FrameLayout {

	/**
	 * Kept so that init, the adapter and the click handler can inflate layouts and cast to the
	 * hosting activity.
	 */
	Context mContext;
	private ScrollGridView lookedGridView;

	public BookdetailLookedView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BookdetailLookedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public BookdetailLookedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Every constructor calls this; inflating with this as the root attaches the layout as a child
	 * of this FrameLayout, so the grid is found inside it.
	 */
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.bookdetail_book_looked, this);
		lookedGridView = (ScrollGridView) view.findViewById(R.id.bookdetailLookedGridView);
	}

	/**
	 * Each call replaces the grid's adapter and listener with ones over this list.
	 */
	public void setRelations(final ArrayList<BookdescDataOthers> list) {
		lookedGridView.setAdapter(new LookedAdapter(list));
		lookedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter shows, so it maps straight to the
				// tapped book; if subActivityStr matches none of the three names, the tap does
				// nothing.
				String vid = list.get(position).getId();
				// The context must be the activity that matches MainActivity.subActivityStr.
				if (MainActivity.subActivityStr.equals("bookshelf")) {
					((BookShelfActivity) mContext).addBookdetailFragment(vid);
				} else if (MainActivity.subActivityStr.equals("bookstore")) {
					((StoreActivity) mContext).addBookdetailFragment(vid);
				} else if (MainActivity.subActivityStr.equals("myCenter")) {
					((CenterActivity) mContext).addBookdetailFragment(vid);
				}
			}
		});
	}

	private class LookedAdapter extends BaseAdapter {
		private ArrayList<BookdescDataOthers> books;

		LookedAdapter(ArrayList<BookdescDataOthers> books) {
			this.books = books;
		}

		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when the grid passes one in; otherwise it inflates a new cell
			// with no parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_cell_layout,
						null);
			}
			BookdescDataOthers book = books.get(position);
			// The cover value is appended to the base path, so a cover of "a.jpg" loads from
			// .../w150/a.jpg; no_cover is passed along as the placeholder image.
			Utils.loadImageToView(mContext, R.drawable.no_cover, "http://books.example/cover/w150/"
					+ book.getCover(), (ImageView) convertView.findViewById(R.id.iv_book_cover_img));
			((TextView) convertView.findViewById(R.id.tv_book_name)).setText(book.getBname());
			// An empty or missing author shows the placeholder name.
			TextView author = (TextView) convertView.findViewById(R.id.tv_book_author);
			if (book.getAuthor() == null || book.getAuthor().equals("")) {
				author.setText("佚名");
			} else {
				author.setText(book.getAuthor());
			}
			return convertView;
		}
	}
}
