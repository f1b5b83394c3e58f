/*
 * Shows a book's user comments in a list inflated from the shared book-detail layout, and swaps in
 * an empty-state panel when there are none. Two public HTTP response handlers feed it: one loads a
 * first page and replaces the adapter's contents, the other appends a further page. The list
 * view's tag holds the current page number from the last accepted response, so a caller can read
 * it to ask for the next page. Every callback of both handlers dismisses the progress dialog, so
 * setProgressDialog has to run before any request whose reply reaches them.
 */
package org.zentarix.ebook.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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
import org.zentarix.ebook.adapter.BookDetailUserCommentListAdapter;
import org.zentarix.ebook.entity.BookDetailCommentEntity;

@EView
public class BookDetailCommentView extends FrameLayout {
	/**
	 * Created once in init and shared by both handlers, so appended pages land on the same entries
	 * the first page loaded.
	 */
	public BookDetailUserCommentListAdapter userCommentListAdapter;
	public ScrollListView bookUserCommetListView;
	/**
	 * Only stored and returned here; nothing in this class posts to it.
	 */
	private Handler commentHandler;
	public View view;
	boolean isScrollStop = false;
	/**
	 * Supplied from outside through setProgressDialog and dismissed by each success and failure
	 * callback.
	 */
	Dialog progressDialog;
	public TextView haveNoCommentTxt;
	public Context mContext;
	LinearLayout noCommentLayout;
	ImageView noCommentImg;

	public BookDetailCommentView(Context context) {
		super(context);
		// The context has to be stored before init(), because init inflates the layout through
		// mContext; the other two constructors follow the same order.
		this.mContext = context;
		init();
	}

	public BookDetailCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public BookDetailCommentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		// Inflating with this as root attaches the layout's views as children of this FrameLayout,
		// which is why the lookups below can go through the returned view.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_book_detail, this);
		bookUserCommetListView = (ScrollListView) view
				.findViewById(R.id.bookDetailUserComment);
		haveNoCommentTxt = (TextView) view
				.findViewById(R.id.bookDetailHaveNoComment);
		noCommentLayout = (LinearLayout) view
				.findViewById(R.id.bookList_nocontent);
		noCommentImg = (ImageView) view.findViewById(R.id.bookList_icon);
		userCommentListAdapter = new BookDetailUserCommentListAdapter(mContext);
	}

	/**
	 * Handles the first page: it replaces the list contents, sets the adapter and picks between
	 * the list and the empty panel.
	 */
	public AsyncHttpResponseHandler bookDetailCommentHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			BookDetailCommentEntity bookDetailCommentEntity = JSON.parseObject(
					responseBody, BookDetailCommentEntity.class);
			// This is the status code inside the parsed JSON body, not the HTTP statusCode
			// argument.
			if (bookDetailCommentEntity.getStatusCode() == 200) {
				userCommentListAdapter.update(bookDetailCommentEntity
						.getDatas().getData());
				// The adapter is set again on every first-page load, so the list re-reads the
				// replaced data.
				bookUserCommetListView.setAdapter(userCommentListAdapter);
				bookUserCommetListView.setTag(bookDetailCommentEntity
						.getDatas().getCurrent_page());
				// The count is read after setAdapter, so it reflects the new page; for example, a
				// reply whose data list is empty gives 0 and shows the empty panel with the user
				// icon and a fixed message.
				if ((bookUserCommetListView.getCount()) != 0) {
					noCommentLayout.setVisibility(View.GONE);
					bookUserCommetListView.setVisibility(View.VISIBLE);

				} else {
					noCommentLayout.setVisibility(View.VISIBLE);
					bookUserCommetListView.setVisibility(View.GONE);
					noCommentImg.setBackgroundResource(R.drawable.ic_user);
					haveNoCommentTxt.setText("暂无书评，请残酷的点评它吧!");

				}
			} else {
				// A rejected first page clears the page tag and shows the server's message instead
				// of touching the list.
				bookUserCommetListView.setTag(null);
				MyToast.makeText(mContext, bookDetailCommentEntity.getMessage(),
						200).show();
			}
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// On a transport failure only the dialog is closed; the list, its visibility and the
			// page tag stay as they were.
			progressDialog.dismiss();
		}

	};
	/**
	 * Handles a further page by appending to the adapter already attached to the list.
	 */
	public AsyncHttpResponseHandler regreshBookDetailCommentHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			BookDetailCommentEntity bookDetailCommentEntity = JSON.parseObject(
					responseBody, BookDetailCommentEntity.class);

			if (bookDetailCommentEntity.getStatusCode() == 200) {
				// An empty page changes nothing, so the tag keeps the last page that actually had
				// entries.
				if (bookDetailCommentEntity.getDatas().getData().size() > 0) {
					userCommentListAdapter.add(bookDetailCommentEntity
							.getDatas().getData());
					// The adapter is already attached, so it must be told its data grew for the
					// list to redraw.
					userCommentListAdapter.notifyDataSetChanged();
					bookUserCommetListView.setTag(bookDetailCommentEntity
							.getDatas().getCurrent_page());
				}
			} else {
				// Unlike the first-page handler, a rejected further page leaves the page tag as it
				// was.
				MyToast.makeText(mContext, bookDetailCommentEntity.getMessage(),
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

	public Handler getCommentHandler() {
		return commentHandler;
	}

	public Dialog getProgressDialog() {
		return progressDialog;
	}

	public void setCommentHandler(Handler commentHandler) {
		this.commentHandler = commentHandler;
	}

	/**
	 * Must be called before the handlers receive any reply, since they dismiss this dialog.
	 */
	public void setProgressDialog(Dialog progressDialog) {
		this.progressDialog = progressDialog;
	}

}
