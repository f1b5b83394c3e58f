/*
 * Shows a book's annotations in a list inflated from the same book-detail layout used for
 * comments, with an empty-state panel when there are none. Two public HTTP response handlers fill
 * it: one replaces the adapter contents with a first page, the other appends a further page. The
 * list view's tag keeps the current page number of the last accepted page for the caller's next
 * request. A book name set on this view is passed on to the adapter, and every handler callback
 * dismisses the externally supplied progress dialog.
 */
package org.zentarix.ebook.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.BookDetailRelatedRemarkAdapter;
import org.zentarix.ebook.entity.BookDetailCommentEntity;

@EView
public class BookDetailRemarkView extends FrameLayout {
	/**
	 * Created once in init and shared by both handlers, so appended pages extend the first page's
	 * entries.
	 */
	public BookDetailRelatedRemarkAdapter bookDetailRelatedRemarkAdapter;
	public ScrollListView bookDetailRemarkListView;
	Dialog progressDialog;
	public TextView haveNoCommentTxt;
	public Context mContext;
	LinearLayout noCommentLayout;
	ImageView noCommentImg;
	public View view;
	/**
	 * Kept here and forwarded to the adapter by setBookNameTxt.
	 */
	String bookNameTxt;

	public BookDetailRemarkView(Context context) {
		super(context);
		// The context has to be stored before init(), which inflates the layout through mContext.
		this.mContext = context;
		init();
	}

	public BookDetailRemarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public BookDetailRemarkView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		// Inflating with this as root attaches the layout's views to this FrameLayout so the
		// lookups below find them.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_book_detail, this);
		bookDetailRemarkListView = (ScrollListView) view
				.findViewById(R.id.bookDetailUserComment);
		haveNoCommentTxt = (TextView) view
				.findViewById(R.id.bookDetailHaveNoComment);
		// The adapter exists from construction on, so setBookNameTxt can be called at any time
		// after that.
		bookDetailRelatedRemarkAdapter = new BookDetailRelatedRemarkAdapter(
				mContext);
		noCommentLayout = (LinearLayout) view
				.findViewById(R.id.bookList_nocontent);
		noCommentImg = (ImageView) view.findViewById(R.id.bookList_icon);
	}

	/**
	 * Handles the first page: it replaces the adapter's data, sets the adapter and chooses between
	 * the list and the empty panel.
	 */
	public AsyncHttpResponseHandler bookDetailRemarkHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			BookDetailCommentEntity bookDetailRemarkEntity = JSON.parseObject(
					responseBody, BookDetailCommentEntity.class);
			// This is the status code inside the parsed JSON body, not the HTTP statusCode
			// argument.
			if (bookDetailRemarkEntity.getStatusCode() == 200) {
				bookDetailRelatedRemarkAdapter.update(bookDetailRemarkEntity
						.getDatas().getData());
				bookDetailRemarkListView
						.setAdapter(bookDetailRelatedRemarkAdapter);
				bookDetailRemarkListView.setTag(bookDetailRemarkEntity
						.getDatas().getCurrent_page());
				// The count is read after setAdapter, so a reply with an empty data list gives 0
				// and shows the empty panel with the remark icon and a fixed message.
				if (bookDetailRemarkListView.getCount() != 0) {
					noCommentLayout.setVisibility(View.GONE);
					bookDetailRemarkListView.setVisibility(View.VISIBLE);

				} else {
					noCommentLayout.setVisibility(View.VISIBLE);
					bookDetailRemarkListView.setVisibility(View.GONE);
					noCommentImg.setBackgroundResource(R.drawable.ic_remark);
					haveNoCommentTxt.setText("暂无批注，请残酷的点评它吧!");

				}
			} else {
				// On a rejected first page the list and its page tag are left unchanged and only
				// the server's message is shown.
				MyToast.makeText(mContext, bookDetailRemarkEntity.getMessage(),
						200).show();
			}
			progressDialog.dismiss();

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// On a transport failure only the dialog is closed.
			progressDialog.dismiss();

		}

	};
	/**
	 * Handles a further page by appending to the adapter already attached to the list.
	 */
	public AsyncHttpResponseHandler regreshBookDetailRemarkHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			BookDetailCommentEntity bookDetailRemarkEntity = JSON.parseObject(
					responseBody, BookDetailCommentEntity.class);
			if (bookDetailRemarkEntity.getStatusCode() == 200) {
				// An empty page changes nothing, so the tag keeps the last page that had entries.
				if (bookDetailRemarkEntity.getDatas().getData().size() > 0) {
					bookDetailRelatedRemarkAdapter
							.add(bookDetailRemarkEntity.getDatas().getData());
					// Needed because the adapter is already attached; without it the appended rows
					// would not be drawn.
					bookDetailRelatedRemarkAdapter.notifyDataSetChanged();
					bookDetailRemarkListView.setTag(bookDetailRemarkEntity
							.getDatas().getCurrent_page());
				}

			} else {
				MyToast.makeText(mContext, bookDetailRemarkEntity.getMessage(),
						200).show();
			}
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
		}
	};

	public String getBookNameTxt() {
		return bookNameTxt;
	}

	public Dialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Stores the name and hands it to the adapter straight away.
	 */
	public void setBookNameTxt(String bookName) {
		bookNameTxt = bookName;
		bookDetailRelatedRemarkAdapter.setBookNameTxt(bookNameTxt);
	}

	/**
	 * Must be set before any handler callback runs, since each of them dismisses this dialog.
	 */
	public void setProgressDialog(Dialog progressDialog) {
		this.progressDialog = progressDialog;
	}

}
