/*
 * Binds ReadingNote items to rows that let the owner delete or edit notes and let any reader jump
 * to the quoted passage. initView chooses between the owner layout and the other-reader layout by
 * comparing loginUserId, captured at construction, with userId, so userId must be set before rows
 * are built. updateView fills in time, text, quote and reply counts and attaches three click
 * handlers. Delete confirms in a bottom dialog, posts a delete request and drops the note from the
 * cache when the server reports status 200. Edit hands the note's fields to
 * onNoteEditStateListener, and the quote opens the reader at the note's position if the book
 * folder exists.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import java.io.File;

import org.zentarix.common.fragments.ReadNotesFragment.OnNoteEditStateListener;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.entity.ReadingNote;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;

public class PersonalReadingNoteAdapter extends BaseImageAdapter<ReadingNote> {

	/**
	 * Book title used by the quote click for the reader intent and the download prompt; it is not
	 * read from the note, so it must be set before rows are clicked.
	 */
	String bookNameTxt;
	OnNoteEditStateListener onNoteEditStateListener;
	public String userId;
	public String loginUserId;

	private Handler mHandler;

	public PersonalReadingNoteAdapter(Context context, ListView listView) {
		super(context);
		setViewCreator(this);
		loginUserId = Utils.getLoginUid();
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			ReadingNote data) {
		View view = inflater.inflate(R.layout.personal_reading_notes_item, null);
		return view;
	}

	public String getBookNameTxt() {
		return bookNameTxt;
	}

	public OnNoteEditStateListener getOnNoteEditStateListener() {
		return onNoteEditStateListener;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new ReadingNoteHolder();
	}

	public Handler getmHandler() {
		return mHandler;
	}

	@Override
	public void initView(View view, ViewHolder vh, ReadingNote data) {
		ReadingNoteHolder holder = (ReadingNoteHolder) vh;
		holder.atTime = (TextView) view.findViewById(R.id.id_note_atime);
		holder.content = (TextView) view.findViewById(R.id.id_note_content);
		holder.quote = (TextView) view.findViewById(R.id.id_note_quote);
		holder.commentCount = (TextView) view
				.findViewById(R.id.id_comment_count);
		holder.delete = (RelativeLayout) view
				.findViewById(R.id.id_reading_note_delete_layout);
		holder.edit = (RelativeLayout) view
				.findViewById(R.id.id_note_edit_layout);
		holder.reply = (RelativeLayout) view
				.findViewById(R.id.id_note_reply_layout);
		holder.replyLayout = (LinearLayout) view
				.findViewById(R.id.id_note_reply_layout_parent);
		holder.otherReadingNoteLayout = (LinearLayout) view
				.findViewById(R.id.id_other_reading_note_layout);
		holder.otherReadingNoteCount = (TextView) view
				.findViewById(R.id.id_other_reading_note_count);
		holder.myReadingNoteLayout = (RelativeLayout) view
				.findViewById(R.id.id_my_reading_note_layout);
		holder.readingNotesQuoteLayout = (RelativeLayout) view
				.findViewById(R.id.id_reading_note_quote_layout);

		// A logged-out user always gets the other-reader layout without a delete button; a
		// logged-in user gets the owner layout only when loginUserId equals userId.
		if (!Utils.isLogin()) {
			holder.delete.setVisibility(View.GONE);
			holder.myReadingNoteLayout.setVisibility(View.GONE);
			holder.otherReadingNoteLayout.setVisibility(View.VISIBLE);
		} else {
			if (loginUserId.equals(userId)) {
				holder.myReadingNoteLayout.setVisibility(View.VISIBLE);
				holder.otherReadingNoteLayout.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
				holder.myReadingNoteLayout.setVisibility(View.GONE);
				holder.otherReadingNoteLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	public void setBookNameTxt(String bookNameTxt) {
		this.bookNameTxt = bookNameTxt;
	}

	public void setOnNoteEditStateListener(
			OnNoteEditStateListener onNoteEditStateListener) {
		this.onNoteEditStateListener = onNoteEditStateListener;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void updateView(ViewHolder vh, final int position,
			final ReadingNote data) {

		final ReadingNoteHolder holder = (ReadingNoteHolder) vh;

		// Drops the last three characters of the time string, e.g. "10:30:45" becomes "10:30"; a
		// string shorter than three characters makes substring throw.
		holder.atTime.setText(data.getAtime().substring(0,
				data.getAtime().length() - 3));
		holder.content.setText(data.getInfo());
		holder.quote.setText(data.getQuote());
		// The same count goes into both views because only one of the two layouts is visible in a
		// row.
		holder.commentCount.setText("评论(" + data.getReply_cnt() + ")");
		holder.otherReadingNoteCount.setText("评论(" + data.getReply_cnt() + ")");

		holder.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is built on each click, pinned to the bottom of the screen at full
				// width; touching outside it cancels it.
				final Dialog dialog = new Dialog(mContext, R.style.operationDialog);

				View deleteDialog = LayoutInflater.from(mContext).inflate(
						R.layout.delete_dialog_layout, null);
				dialog.setContentView(deleteDialog);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle); // 添加动画
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);

				Button cancel = (Button) deleteDialog
						.findViewById(R.id.id_dialog_delete_cancel_btn);
				Button delete = (Button) deleteDialog
						.findViewById(R.id.id_dialog_delete_btn);

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}

				});

				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						RequestParams params = new RequestParams();
						// The note's id is sent under the key comment.
						params.put("comment", data.getId());
						Utils.postRequest(
								"comment/delete-comment", params,
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] binaryData) {
										// The body is parsed as JSON and its own statusCode field
										// decides the outcome; its message is shown either way.
										JSONObject jobj = JSON
												.parseObject(new String(
														binaryData));

										if (jobj.getInteger("statusCode") == 200) {
											MyToast.makeText(mContext,
													jobj.getString("message"),
													200).show();
											// Removes the note this row was bound with, so a list
											// that has shifted since binding still loses the right
											// entry.
											getMyDataCache().remove(data);
											notifyDataSetChanged();
										} else {
											MyToast.makeText(mContext,
													jobj.getString("message"),
													200).show();
										}
									}

								});

						// Closes the dialog as soon as the request is sent, without waiting for
						// the reply; the list changes later, in onSuccess.
						dialog.dismiss();
					}

				});

			}
		});
		holder.edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values come from the note captured when updateView last bound this row.
				Bundle b = new Bundle();
				b.putCharSequence("id", data.getId());
				b.putCharSequence("info", data.getInfo());
				b.putCharSequence("quote", data.getQuote());
				b.putCharSequence("public", data.getPublic());
				// onNoteEditStateListener must be set before an edit click. The bundle carries the
				// keys id, info, quote and public.
				onNoteEditStateListener.onNoteEdit(b);
			}
		});
		holder.readingNotesQuoteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the note, e.g. vid "12" opens <files dir>/data/book12/
				// at chapter cid and offset ref_start; all three must parse as integers.
				String vid = data.getVid();
				String bname = bookNameTxt;
				String cid = data.getCid();
				String ref_start = data.getRef_start();
				// 以下是跳转的逻辑
				String bookPath = mContext.getFilesDir().getAbsolutePath()
						+ "/data/book" + vid + "/";

				if (new File(bookPath).exists()) {
					TouchPageView.setFilePath(bookPath, Integer.parseInt(vid),
							Integer.parseInt(cid), Integer.parseInt(ref_start));
					Intent intent = new Intent(mContext,
							ReadInterfaceActivity_.class);
					intent.putExtra("vid", vid);
					intent.putExtra("filePath", bookPath);
					intent.putExtra("bookname", bname);
					// mContext must be an Activity with a parent, because the page transition is
					// applied through getParent().
					mContext.startActivity(intent);
					((Activity) mContext).getParent().overridePendingTransition(R.anim.enter_right_to_left,
							R.anim.exit_no_change);// 页面切换动画
				} else {
					MyToast.makeText(mContext, "请下载《" + bname + "》", 200).show();
				}
			}
		});
	}

	/**
	 * Child views looked up once in initView and then read by updateView and its click handlers.
	 */
	public class ReadingNoteHolder extends ViewHolder {

		TextView atTime;
		TextView content;
		TextView commentCount;
		TextView quote;
		RelativeLayout delete;
		RelativeLayout edit;
		RelativeLayout reply;
		LinearLayout replyLayout;
		LinearLayout otherReadingNoteLayout;
		TextView otherReadingNoteCount;
		RelativeLayout myReadingNoteLayout;
		RelativeLayout readingNotesQuoteLayout;

	}

}
