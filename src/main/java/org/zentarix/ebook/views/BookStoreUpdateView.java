/*
 * Shows one store category as a titled grid of books, in a FrameLayout that inflates its own
 * layout in each constructor. setBookData sets the title and binds the list to the grid through a
 * new UpdateAdapter. It also makes a tap on a book open the hosting StoreActivity's detail screen
 * for that book's id. There is no "more" link here, so no category id is kept.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.annotations.EView;
import org.zentarix.bookstore.fragments.BookstoreFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.UpdateAdapter;
import org.zentarix.ebook.entity.Book;

@EView
public class BookStoreUpdateView extends FrameLayout {

	private TextView categoryNameTxt;
	private ScrollGridView scrollGridView;
	Context mContext;
	
	public Handler mHandler;
	int mposition;
	private View view;
	/**
	 * Only reached through its getter and setter; setBookData does not read it.
	 */
	private ArrayList<Book> updateDatas;
	
	private UpdateAdapter adapter;
	
	public BookStoreUpdateView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public BookStoreUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public BookStoreUpdateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(R.layout.bookstore_fragment_update_view, this);
		scrollGridView = (ScrollGridView) view.findViewById(R.id.update_store_gridView);
		
		categoryNameTxt = (TextView) view.findViewById(R.id.update_category_name);
	}
	
	public ArrayList<Book> getUpdateDatas() {
		return updateDatas;
	}

	public void setBookData(final ArrayList<Book> list, String categoryName) {

		this.categoryNameTxt.setText(categoryName);
		adapter = new UpdateAdapter(mContext, list);
		scrollGridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap while the shared static flag is 0 opens the detail screen. Setting it
				// to 1 first ignores later taps, from any view checking the same flag, until it is
				// set back to 0.
				if (BookstoreFragment.ADD_BOOKDETAIL_STATE == 0){
					BookstoreFragment.ADD_BOOKDETAIL_STATE = 1;
					// The position is looked up in the list captured by this call, which is the
					// list the adapter shows.
					Book book = list.get(position);
					String bookId = book.getId();
					((StoreActivity)(mContext)).addBookdetailFragment(bookId);
				}
			}
			
		});
	}
	
	public void setUpdateDatas(ArrayList<Book> updateDatas) {
		this.updateDatas = updateDatas;
	}
}
