/*
 * Renders one category block of the store: a title, a grid of books and a button that opens more
 * of that category. setCategory stores the id and name the button sends on, and setBookData fills
 * the grid and wires item taps to open a book's details. Both click handlers cast the context to
 * StoreActivity, so the view must be created with that activity.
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
public class BookStoreRecommendView extends FrameLayout {
	/**
	 * Only stored and returned; the grid is filled from the list passed to setBookData instead.
	 */
	private ArrayList<Book> updateDatas;
	private View view;
	private ScrollGridView scrollGridView;
	private TextView categoryNameTxt;
	private UpdateAdapter adapter;
	String categoryTxt;
	String categoryId;
	private TextView bookRecommendMoreBtn;
	Context mContext;
	public Handler mHandler;
	int mposition;

	public BookStoreRecommendView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public BookStoreRecommendView(Context context, AttributeSet set) {
		super(context, set);
		this.mContext = context;
		init();
	}

	public BookStoreRecommendView(Context context, AttributeSet set, int flags) {
		super(context, set, flags);
		this.mContext = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.book_store_real_book_item, this);
		scrollGridView = (ScrollGridView) view
				.findViewById(R.id.bookStoreRecommendContent);
		categoryNameTxt = (TextView) view
				.findViewById(R.id.bookStoreRecommendCategory);
		bookRecommendMoreBtn = (TextView) view
				.findViewById(R.id.bookStoreRecommendMoreBtn);
		// The listener reads categoryId and categoryTxt at click time, so they are null until
		// setCategory has been called.
		bookRecommendMoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((StoreActivity) mContext).addMoreFragment(categoryId,
						categoryTxt);
			}
		});

	}

	public ArrayList<Book> getUpdateDatas() {
		return updateDatas;
	}

	/**
	 * Builds a new adapter on each call, so the grid shows only the latest books list.
	 */
	public void setBookData(final ArrayList<Book> books, String categoryName) {
		categoryNameTxt.setText(categoryName);
		adapter = new UpdateAdapter(mContext, books);
		scrollGridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		/** 弹出书籍详情 */
		scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
					int position, long id) {
				// The static flag in BookstoreFragment lets only the first tap through: it is set
				// to 1 before the detail is added, so further taps do nothing, and this class
				// never sets it back to 0.
				if (BookstoreFragment.ADD_BOOKDETAIL_STATE == 0) {
					BookstoreFragment.ADD_BOOKDETAIL_STATE = 1;
					// The same books list backs the adapter, so the tapped position indexes the
					// book the grid showed.
					String bookId = books.get(position).getId();
					((StoreActivity) mContext).addBookdetailFragment(bookId);
				}
			}
		});
	}

	public void setCategory(String categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryTxt = categoryName;
	}

	public void setUpdateDatas(ArrayList<Book> updateDatas) {
		this.updateDatas = updateDatas;
	}

}
