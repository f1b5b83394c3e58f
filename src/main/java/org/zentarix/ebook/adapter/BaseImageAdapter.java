/*
 * Base for image-bearing list adapters: it keeps the shared Universal Image Loader instance, a set
 * of display options and a fade-in listener for subclasses to use. loadImageToView fetches a URL
 * into an ImageView only while Utils.isDownLoadImgAble() allows it, and otherwise shows a
 * placeholder. toReadActivity opens the reader for a book described by a string map, but only if
 * that book's data directory exists on local storage. Subclasses pass themselves to setViewCreator
 * and supply the view hooks.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;

public abstract class BaseImageAdapter<E> extends ZentaRixBaseAdapter<E> implements ZentaRixBaseAdapter.ZentaRixViewCreator<E>{
	
	protected ImageLoader imageLoader;
	protected ImageLoadingListener animateFirstListener;
	protected DisplayImageOptions options;
	/**
	 * Only the one-argument constructor assigns this, so subclasses built through the defaultIndex
	 * constructors set it themselves before toReadActivity is used.
	 */
	protected Context mContext;

	/**
	 * Leaves options null, so getOptions returns null until setOptions is called.
	 */
	public BaseImageAdapter(Context context) {
		super(context);
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
	}

	public BaseImageAdapter(Context context, int defaultIndex) {
		// Defaults showPicForOnLoading to true, so the placeholder also shows while the image
		// loads.
		this(context, defaultIndex, true);
	}

	/**
	 * defaultIndex is a drawable resource id used for an empty URI and for a failed load, and also
	 * while loading when the flag is true; images get 20px rounded corners and are cached in
	 * memory and on disc.
	 */
	public BaseImageAdapter(Context context, int defaultIndex, boolean showPicForOnLoading) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder =  new DisplayImageOptions.Builder();
		if (showPicForOnLoading) {
			builder.showImageOnLoading(defaultIndex);
		}
		options = builder.showImageForEmptyUri(defaultIndex)
				.showImageOnFail(defaultIndex)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();		
		animateFirstListener = new AnimateFirstDisplayListener();
	}

	public ImageLoadingListener getAnimateFirstListener() {
		return animateFirstListener;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * Shows ic_empty when Utils.isDownLoadImgAble() is false, so a recycled view drops the image
	 * of its last row. Each call uses fresh options with an ic_empty fallback and 5px corners, ignoring the
	 * options field.
	 */
	protected void loadImageToView(String url, ImageView view) {
		if (Utils.isDownLoadImgAble()) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			final DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty) // resource or
																// drawable
					.showImageOnFail(R.drawable.ic_empty) // resource or
															// drawable
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(5)).build();
			ImageLoadingListener animateFirstListener2 = new AnimateFirstDisplayListener();
			imageLoader.displayImage(url, view, options, animateFirstListener2);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(view);
			view.setImageResource(R.drawable.ic_empty);
		}
	}	

	public void setAnimateFirstListener(ImageLoadingListener animateFirstListener) {
		this.animateFirstListener = animateFirstListener;
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	protected void toReadActivity(HashMap<String, String> map) {
		long currentTimeMillis = System.currentTimeMillis();
		// When Utils.timeCompare rejects the current time, the method returns without any
		// feedback.
		boolean timeCompare = Utils.timeCompare(currentTimeMillis);
		if (!timeCompare) {
			return;
		}
		String bookid = map.get("vid");
		String bookName = map.get("bname");
		String cid = map.get("cid");
		String refStart = map.get("ref_start");
		// For vid "12" this gives <filesDir>/data/book12/, and existence of that directory decides
		// whether the book counts as downloaded.
		String filePath = mContext.getFilesDir().getAbsolutePath()
				+ "/data/book" + bookid + "/";
		File file = new File(filePath);
		Log.v("quote-bookid", bookid);
		Log.v("quote-bookName", bookName);
		Log.v("quote-cid", cid);
		Log.v("quote-refStart", refStart);
		if (file.exists()) {
			// Integer.parseInt throws NumberFormatException if vid, cid or ref_start is missing or
			// not numeric, so the map must hold numeric strings for all three.
			TouchPageView.setFilePath(filePath, Integer.parseInt(bookid),
					Integer.parseInt(cid), Integer.parseInt(refStart));
			Intent intent = new Intent(mContext, ReadInterfaceActivity_.class);
			intent.putExtra("vid", bookid);
			intent.putExtra("filePath", filePath);
			intent.putExtra("bookname", bookName);
			// mContext must be an Activity that has a parent, because the transition is applied
			// through getParent().
			mContext.startActivity(intent);
			((Activity) mContext).getParent().overridePendingTransition(
					R.anim.enter_right_to_left, R.anim.exit_no_change);
		} else {
			// A missing directory shows a toast with the book name instead of opening the reader.
			MyToast.makeText(mContext, "请下载《" + bookName + "》", 200).show();
		}
	}

	/**
	 * Fades an image in the first time it is displayed.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the set of already-shown URIs is shared by every listener and adapter for the
		 * life of the process and only grows; it is synchronized because load callbacks may come
		 * from several places.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was displayed, so nothing is faded and the URI is not
			// recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first completed load of a URI fades in over 500 ms and records it, so a
				// later load of the same URI, such as a recycled row scrolling back, appears
				// without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
