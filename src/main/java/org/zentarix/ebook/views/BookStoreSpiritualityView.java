/*
 * Shows one store category as a titled grid of books with a "more" link, in a FrameLayout that
 * inflates its own layout in every constructor. setBookData binds a list to the grid and sends a
 * tapped book's id to the hosting StoreActivity's detail screen. setCategory stores the id and
 * title that the "more" link later hands to the activity's more-books screen. Both click paths
 * cast the context to StoreActivity, so the view only works when hosted by that activity.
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
public class BookStoreSpiritualityView extends FrameLayout {

	private TextView categoryNameTxt;
	private ScrollGridView scrollGridView;
	Context mContext;
	
	private TextView spiritualityMoreBtn;
	
	public Handler mHandler;
	int mposition;
	private View view;
	private ArrayList<Book> updateDatas;
	/**
	 * Set by setCategory and read only when the more link is tapped; still null if setCategory has
	 * not run.
	 */
	String categoryId;
	String categoryTxt;
	
	private UpdateAdapter adapter;
	
	public BookStoreSpiritualityView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public BookStoreSpiritualityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public BookStoreSpiritualityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(R.layout.bookstore_fragment_spirituality_view, this);
		scrollGridView = (ScrollGridView) view.findViewById(R.id.spirituality_store_gridView);
		
		categoryNameTxt = (TextView) view.findViewById(R.id.spirituality_category_name);
		
		spiritualityMoreBtn = (TextView) view.findViewById(R.id.spirituality_more_btn);
		
		// The listener reads categoryId and categoryTxt at click time, so setCategory may be
		// called after init.
		spiritualityMoreBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((StoreActivity)(mContext)).addMoreFragment(categoryId, categoryTxt);
			}
		});
	}
	
	public ArrayList<Book> getUpdateDatas() {
		return updateDatas;
	}

	public void setBookData(final ArrayList<Book> list, String categoryName) {

		this.categoryNameTxt.setText(categoryName);
		
		// Each call builds a fresh adapter, so a second call replaces the shown books instead of
		// adding to them.
		adapter = new UpdateAdapter(mContext, list);
		scrollGridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The static flag is a guard shared with other views: only a tap while it is 0
				// opens a detail screen. Setting it to 1 first makes later taps do nothing until
				// something sets it back to 0.
				if (BookstoreFragment.ADD_BOOKDETAIL_STATE == 0){
					BookstoreFragment.ADD_BOOKDETAIL_STATE = 1;
					Book book = list.get(position);
					String bookId = book.getId();
					((StoreActivity)(mContext)).addBookdetailFragment(bookId);
				}
			}
			
		});
	}
	
	public void setCategory(String categoryId, String categoryTxt) {
		this.categoryId = categoryId;
		this.categoryTxt = categoryTxt;
	}
	
	public void setUpdateDatas(ArrayList<Book> updateDatas) {
		this.updateDatas = updateDatas;
	}
}
