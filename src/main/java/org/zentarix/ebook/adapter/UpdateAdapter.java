/*
 * Shows books as grid cells of cover, title and author. getView reuses each cell's holder.
 * loadImageToView either hands the cover URL to the shared ImageLoader or, when image downloading
 * is off, cancels any pending load and shows the default cover.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.Book;
import org.zentarix.util.Utils;

public class UpdateAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Book> updateDatas;
	protected ImageLoader imageLoader;

	public UpdateAdapter(Context context, ArrayList<Book> list) {
		mContext = context;
		updateDatas = list;
	}

	@Override
	public int getCount() {
		return updateDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing; a negative position still
		// throws from get.
		if (position < updateDatas.size()) {
			return updateDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_cell_layout, null);
			holder.bookCover = (ImageView) convertView
					.findViewById(R.id.iv_book_cover_img);
			holder.bookCoverTransparency = (ImageView) convertView
					.findViewById(R.id.iv_book_cover_transparency);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.tv_book_name);
			holder.bookAuthor = (TextView) convertView
					.findViewById(R.id.tv_book_author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		loadImageToView("http://books.example/cover/w150/"
				+ updateDatas.get(position).getCover(), holder.bookCover);
		holder.bookName.setText(updateDatas.get(position).getBname());
		// Author must be non-null since equals is called on it; only an exactly empty author shows
		// the anonymous label.
		if (updateDatas.get(position).getAuthor().equals("")) {
			holder.bookAuthor.setText("佚名");
		} else {
			holder.bookAuthor.setText(updateDatas.get(position).getAuthor());
		}

		return convertView;
	}

	protected void loadImageToView(String url, ImageView imgView) {

		// When this returns false nothing is loaded and the cell shows the default cover.
		if (Utils.isDownLoadImgAble()) {

			// Fetched on the first load only, so the else branch may still see it null.
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			// Missing URIs and failed loads both show the default cover. Images are cached in
			// memory and on disk, and the rounded displayer with radius 0 gives square corners.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.book_cover)
					.showImageOnFail(R.drawable.book_cover).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(0)).build();

			BaseImageAdapter.AnimateFirstDisplayListener animateFirstListener = new BaseImageAdapter.AnimateFirstDisplayListener();

			imageLoader.displayImage(url, imgView, options,
					animateFirstListener);
		} else {
			// Cancelling matters for recycled cells: a load started for an earlier book could
			// otherwise finish after the default cover is set and overwrite it.
			if (imageLoader != null) {
				imageLoader.cancelDisplayTask(imgView);
			}
			imgView.setImageResource(R.drawable.book_cover);
		}

	}

	/**
	 * Per-cell view references, stored in the cell's tag.
	 */
	final class ViewHolder {
		ImageView bookCover;
		ImageView bookCoverTransparency;
		TextView bookName;
		TextView bookAuthor;
	}
}
