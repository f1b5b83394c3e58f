/*
 * Binds the rows of the purchased-books list: cover, title, author and purchase date, plus one of
 * three controls per book (read button, download button or progress ring). A book in the bookrack
 * grid fragment's edit list shows the read button; a book whose id is in the static downLoadList
 * shows the progress ring; any other book shows the download button. Tapping download records the
 * id in downLoadList, switches the row to the progress ring through a Handler, and adds a
 * DownLoadTask keyed by book id to the parent MainActivity's download list. The context must be a
 * BookShelfActivity whose parent is a MainActivity, because both casts are made here.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.zentarix.bookrack.fragments.BookrackGridFragment;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.entity.BookrackData;
import org.zentarix.ebook.entity.CollectBook;
import org.zentarix.ebook.views.DownLoadTask;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundProgressBar;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;

/**
 * 用户已购买的书籍列表adapter
 */
public class PurchaseAdapter extends BaseImageAdapter<CollectBook> {

	/**
	 * 准备下载的书籍列表，存放的是书籍id
	 */
	public static ArrayList<String> downLoadList = new ArrayList<String>();
	/**
	 * Cast to BookShelfActivity on every bind and to Activity in the click handlers, so it must be
	 * an Activity of that kind.
	 */
	Context mContext;
	ListView listView;

	/**
	 * Registers itself as the view creator, so the base adapter calls createView, getViewHolder,
	 * initView and updateView on this object.
	 */
	public PurchaseAdapter(Context context, ListView listView) {
		super(context, R.drawable.book_placeholder);
		setViewCreator(this);
		this.mContext = context;
		this.listView = listView;
	}

	@Override
	protected void beforeUpdateView() {
	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			CollectBook data) {
		return inflater.inflate(R.layout.bookrack_purch_list_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new Holder();
	}

	@Override
	public void initView(View convertView, ViewHolder viewHolder,
			CollectBook data) {
		// Runs once per inflated row to look up its child views; updateView then works only
		// through the holder.
		Holder holder = (Holder) viewHolder;
		holder.bookCoverBg = (ImageView) convertView
				.findViewById(R.id.bookCoverBg);
		holder.bookName = (TextView) convertView.findViewById(R.id.bookName);
		holder.bookAuthor = (TextView) convertView.findViewById(R.id.bookAuthor);
		holder.bookPurchaseTime = (TextView) convertView
				.findViewById(R.id.bookPurchaseTime);
		holder.readBtn = (Button) convertView.findViewById(R.id.readBtn);
		holder.downBtn = (ImageButton) convertView.findViewById(R.id.downBtn);
		holder.roundProgressBtn = (RelativeLayout) convertView
				.findViewById(R.id.roundProgressBtn);
		holder.downloadBar = (RoundProgressBar) convertView
				.findViewById(R.id.downloadBar);
		holder.downloadTxt = (TextView) convertView
				.findViewById(R.id.downloadTxt);
	}

	@Override
	public void updateView(ViewHolder viewHolder, int position,
			final CollectBook data) {
		// Runs on every bind, including recycled rows, so all three control visibilities are set
		// on every path.
		Holder holder = (Holder) viewHolder;
		Utils.loadImageToView(mContext, R.drawable.cover_default,
				"http://books.example/cover/w150/" + data.getCover(),
				holder.bookCoverBg);
		holder.bookName.setText(data.getBname());
		holder.bookAuthor.setText(data.getAuthor());
		holder.bookPurchaseTime.setText("购买日期：" + data.getAtime());
		// 下载前先判断书籍是否在编辑列表中，然后再根据下载列表中是否存在来判断是否设为正在下载状态
		ArrayList<BookrackData> tempList = ((BookShelfActivity) mContext)
				.getBookrackFragment().getBookrackGridFragment().getEditList();
		String tempId = "";
		// A linear scan of the edit list; tempId only takes the book's id when an entry with the
		// same id is found, so the next check is a membership test.
		for (int i = 0, length = tempList.size(); i < length; i++) {
			BookrackData temp = tempList.get(i);
			if (data.getId().equals(temp.getBookId())) {
				tempId = temp.getBookId();
				break;
			}
		}
		
		// For example, a book with id "42" that is in the edit list shows only the read button,
		// whatever downLoadList holds.
		if (data.getId().equals(tempId)) {
			holder.readBtn.setVisibility(View.VISIBLE);
			holder.downBtn.setVisibility(View.GONE);
			holder.roundProgressBtn.setVisibility(View.GONE);
		} else {
			String downloadID = "";
			// downLoadList is static, so download state survives scrolling and new adapters; a
			// match here restores the progress ring when the row is rebound.
			for (int i = 0, l = downLoadList.size(); i < l; i++) {
				if (downLoadList.get(i).toString().equals(data.getId())) {
					downloadID = downLoadList.get(i).toString();
					break;
				}
			}
			if (downloadID.equals(data.getId())) {
				holder.readBtn.setVisibility(View.GONE);
				holder.downBtn.setVisibility(View.GONE);
				holder.roundProgressBtn.setVisibility(View.VISIBLE);
			} else {
				holder.readBtn.setVisibility(View.GONE);
				holder.downBtn.setVisibility(View.VISIBLE);
				holder.roundProgressBtn.setVisibility(View.GONE);
			}
		}

		holder.readBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// READ_STATE is set to 1 before the reader starts, so further taps do nothing
				// until something sets it back to 0.
				if (BookrackGridFragment.READ_STATE==0) {
					BookrackGridFragment.READ_STATE=1;
					String id = data.getId();
					String bkname = data.getBname();
					// For id "42" this gives <filesDir>/data/book42/; the reader only opens when
					// that directory exists.
					String sqlitePath = mContext.getFilesDir()
							.getAbsolutePath() + "/data/book" + id + "/";
					File ff = new File(sqlitePath);
					if (ff.exists()) {
						// parseInt expects a numeric book id; a non-numeric id throws
						// NumberFormatException here.
						TouchPageView.setFilePath(sqlitePath,
								Integer.parseInt(id), 0, 0);
						Intent i = new Intent(mContext, ReadInterfaceActivity_.class);
						i.putExtra("vid", id);
						i.putExtra("filePath", sqlitePath);
						i.putExtra("bookname", bkname);
						mContext.startActivity(i);
						((Activity) mContext).getParent().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}
					
				}
			}
		});
		// Final copies of the holder views are needed so the Handler and the click listener below
		// can capture them.
		final RoundProgressBar downloadBar = holder.downloadBar;
		final TextView downloadTxt = holder.downloadTxt;
		final Button readBtn = holder.readBtn;
		final RelativeLayout roundProgressBtn = holder.roundProgressBtn;
		final ImageButton downBtn = holder.downBtn;
		// A Handler built with no arguments uses the Looper of the thread that binds the row, so
		// handleMessage changes the views on that thread.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // 加入到下载列表

					// Hides both buttons and shows the progress ring, found through the read
					// button's parent, which must be a RelativeLayout that contains it.
					readBtn.setVisibility(View.GONE);
					downBtn.setVisibility(View.GONE);
					((RelativeLayout) readBtn.getParent())
							.findViewById(R.id.roundProgressBtn).setVisibility(
									View.VISIBLE);
					break;
				case 1: // 移除到下载列表

					// Shows only the read button.
					roundProgressBtn.setVisibility(View.GONE);
					downBtn.setVisibility(View.GONE);
					readBtn.setVisibility(View.VISIBLE);

					break;

				default:
					break;
				}
			}
		};
		downBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the progress ring is visible, taps are ignored, so the same id is not
				// queued twice.
				if (roundProgressBtn.getVisibility() != View.VISIBLE) {
					if (!Utils.isNetworkAvailable(mContext)) {
						MyToast.makeText(mContext, "请检查网络！", 200)
								.show();
					} else {
						// The id goes into the static list before the row changes, so later binds
						// of this book show the progress ring.
						downLoadList.add(data.getId());
						downloadTxt.setText("" + "0%");
						downloadBar.setProgress(0.0F);
						// The book id goes into the bundle, but handleMessage acts only on what.
						Message m = new Message();
						m.what = 0;
						Bundle bundle = new Bundle();
						bundle.putCharSequence("bookid", data.getId());
						m.setData(bundle);
						handler.sendMessage(m);
						// 开始下载操作
						String url = "http://books.example/book/download-book?vid="
								+ data.getId() + "&deviceKey=" + Utils.getDeviceId();
						// For id "42" the archive path is <filesDir>/data/42.db.zip; the directory
						// is created first if it is missing.
						String zipPath = mContext.getApplicationContext()
								.getFilesDir().getAbsolutePath()
								+ "/data/"
								+ data.getId() + ".db.zip";
						File tempFile = new File(mContext
								.getApplicationContext().getFilesDir()
								.getAbsolutePath() + "/data/");
						if (!tempFile.exists()) {
							tempFile.mkdirs();
						}

						// The task is wrapped in a one-entry map keyed by book id and appended to
						// the parent MainActivity's download list.
						DownLoadTask downloadt = new DownLoadTask(mContext,
								data.getId(), url, zipPath);
						// 保存key值
						HashMap<String, DownLoadTask> downloadTaskmap = new HashMap<String, DownLoadTask>();
						downloadTaskmap.put(data.getId(), downloadt);
						((MainActivity) ((Activity) mContext).getParent())
								.getDownLoadList().add(downloadTaskmap);
					}
				}
			}
		});
	}

	/**
	 * Filled by initView and read by updateView for each row.
	 */
	public class Holder extends ViewHolder {

		TextView bookAuthor;
		ImageView bookCoverBg;
		TextView bookName;
		TextView bookPurchaseTime;
		ImageButton downBtn;
		RoundProgressBar downloadBar;
		TextView downloadTxt;
		Button readBtn;
		RelativeLayout roundProgressBtn;
	}

}
