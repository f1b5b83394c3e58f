/*
 * Provides image-loading and navigation helpers for list adapters. The richer constructors build
 * three display-option sets that differ in placeholder drawable and corner radius. The protected
 * load methods pass a URL, a view and one of those sets to the image loader, with a listener that
 * fades in each image the first time its URI appears. Loading happens only when
 * Utils.isDownLoadImgAble() returns true. toReadActivity opens the reader for a locally stored
 * book at a chapter and offset read from a string map, or shows a download prompt when the book
 * folder is missing.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

/**
 * 个人信息适配器通用的基类
 * 
 */
public abstract class PersonalBaseImageAdapter<E> extends ZentaRixBaseAdapter<E>
		implements ZentaRixBaseAdapter.ZentaRixViewCreator<E> {
	/**
	 * Fades a bitmap in over 500 ms only on its first successful display per URI; later displays
	 * of that URI, from any instance, appear without animation.
	 */
	static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so every listener instance shares one record of shown URIs, which grows for the
		 * life of the process; each single list call is synchronized.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap leaves the URI unrecorded, so a later successful load of it can still
			// fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	protected ImageLoadingListener animateFirstListener;
	protected DisplayImageOptions bigHeadOptions;
	protected DisplayImageOptions smallHeadOptions;
	protected DisplayImageOptions collectBookOptions;
	protected ImageLoader imageLoader;

	protected Context mContext;

	/**
	 * Builds no display options, so the three option fields stay null unless a subclass assigns
	 * them.
	 */
	public PersonalBaseImageAdapter(Context context) {
		super(context);
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();

	}

	public PersonalBaseImageAdapter(Context context, int bigHead,
			int smallHead, int collHead) {
		this(context, bigHead, smallHead, collHead, false);
		this.mContext = context;
	}

	/**
	 * With isShowImageOnSuccess each drawable also becomes the loading placeholder; without it the
	 * drawable shows only for an empty URI or a failed load.
	 */
	public PersonalBaseImageAdapter(Context context, int bigHead,
			int smallHead, int collHead, boolean isShowImageOnSuccess) {
		super(context);
		this.mContext = context;
		this.imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder bigBuilder = new DisplayImageOptions.Builder();
		DisplayImageOptions.Builder smallBuilder = new DisplayImageOptions.Builder();
		DisplayImageOptions.Builder collBuilder = new DisplayImageOptions.Builder();
		if (isShowImageOnSuccess) {
			bigBuilder.showImageOnLoading(bigHead);
			smallBuilder.showImageOnLoading(smallHead);
			collBuilder.showImageOnLoading(collHead);
		}

		// Corner radii are 20 px for big heads, 10 for small heads and 0, meaning square corners,
		// for book covers; every set caches in memory and on disk and applies EXIF orientation.
		this.bigHeadOptions = bigBuilder.showImageForEmptyUri(bigHead)
				.showImageOnFail(bigHead).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		this.smallHeadOptions = smallBuilder.showImageForEmptyUri(smallHead)
				.showImageOnFail(smallHead).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		this.collectBookOptions = collBuilder.showImageForEmptyUri(collHead)
				.showImageOnFail(collHead).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		this.animateFirstListener = new AnimateFirstDisplayListener();
	}

	public ImageLoadingListener getAnimateFirstListener() {
		return animateFirstListener;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 加载大头像到view中
	 * 
	 * @param url
	 * @param v
	 */
	protected void loadBigHeadImageToView(String url, ImageView v) {
		// When downloading images is not allowed the view is left untouched and keeps whatever it
		// showed before.
		if (Utils.isDownLoadImgAble()) {
			// Falls back to the shared singleton if setImageLoader was given null.
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			imageLoader.displayImage(url, v, bigHeadOptions,
					animateFirstListener);
		}
	}

	/**
	 * 加载收藏书的图片
	 * 
	 * @param url
	 * @param v
	 */
	protected void loadCollectBookImageToView(String url, ImageView v) {
		if (Utils.isDownLoadImgAble()) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			imageLoader.displayImage(url, v, collectBookOptions,
					animateFirstListener);
		}
	}

	/**
	 * 加载小头像到view中
	 * 
	 * @param url
	 * @param v
	 */
	protected void loadSmallHeadImageToView(String url, ImageView v) {
		if (Utils.isDownLoadImgAble()) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			imageLoader.displayImage(url, v, smallHeadOptions,
					animateFirstListener);
		}
	}

	public void setAnimateFirstListener(ImageLoadingListener animateFirstListener) {
		this.animateFirstListener = animateFirstListener;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * 点击进行跳转
	 * 
	 * @param bundale
	 *            该map中包含vid，cid，ref_start，bname
	 */
	protected void toReadActivity(HashMap<String, String> bundale) {

		// Nothing happens when Utils.timeCompare returns false for the current time.
		boolean iflogin = Utils.timeCompare(System.currentTimeMillis());
		if (iflogin) {
			String vids = bundale.get("vid");
			String bname = bundale.get("bname");
			String cid = bundale.get("cid");
			String ref_start = bundale.get("ref_start");
			// The folder comes from vid, e.g. vid "12" gives <files dir>/data/book12/.
			String bookPath = mContext.getFilesDir().getAbsolutePath()
					+ "/data/book" + vids + "/";
			if (new File(bookPath).exists()) {
				// vid, cid and ref_start must be decimal integers; a missing key or other text
				// makes Integer.parseInt throw NumberFormatException.
				TouchPageView.setFilePath(bookPath, Integer.parseInt(vids),
						Integer.parseInt(cid), Integer.parseInt(ref_start));
				Intent intent = new Intent(mContext,
						ReadInterfaceActivity_.class);
				intent.putExtra("vid", vids);
				intent.putExtra("filePath", bookPath);
				intent.putExtra("bookname", bname);
				// mContext must be an Activity with a parent, since the transition is applied
				// through getParent() right after the reader starts.
				mContext.startActivity(intent);
				((Activity)mContext).getParent().overridePendingTransition(R.anim.enter_right_to_left,
						R.anim.exit_no_change);// 页面切换动画
			} else {
				MyToast.makeText(mContext, "请下载《" + bname + "》", 200).show();
			}

		}

	}
}
