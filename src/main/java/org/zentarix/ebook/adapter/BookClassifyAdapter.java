/*
 * Adapter for the bookstore's category list. Each row shows a category cover image fetched from a
 * fixed image base path, plus the category name and count; the adapter supplies its own view hooks
 * through setViewCreator.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.BookClassify;

public class BookClassifyAdapter extends BaseImageAdapter<BookClassify> {

	public BookClassifyAdapter(Context context) {
		// book_default feeds the inherited options, but covers go through loadImageToView, which
		// builds its own ic_empty options.
		super(context, R.drawable.book_default);
		setViewCreator(this);
		mContext = context;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new BookHolder();
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public void updateView(ViewHolder holder, int position, BookClassify info) {
		final BookHolder bookHolder = (BookHolder) holder;
		// The cover URL is the fixed base path with info.getImage() appended as the file name.
		String link = "http://books.example/other/w360/" + info.getImage();
		loadImageToView(link, bookHolder.bookClassCover);
		bookHolder.bookClassName.setText(info.getName());
		bookHolder.bookClassCount.setText(info.getCount());
	}

	@Override
	public View createView(LayoutInflater layoutInflater, int position, BookClassify info) {
		 return layoutInflater.inflate(R.layout.bookstore_bookclass_item, null);
	}

	@Override
	public void initView(View convertView, ViewHolder holder, BookClassify info) {
		// Caches the three child views in the holder once per inflated row, so updateView only
		// sets their contents.
		final BookHolder bookHolder = (BookHolder) holder;
		bookHolder.bookClassCover = (ImageView) convertView.findViewById(R.id.bk_class_image);
		bookHolder.bookClassName = (TextView) convertView.findViewById(R.id.bk_class_name);
		bookHolder.bookClassCount = (TextView) convertView.findViewById(R.id.bk_class_count);
	}

	public class BookHolder extends ViewHolder {

		ImageView bookClassCover;
		TextView bookClassName;
		TextView bookClassCount;
	}

}
