package org.zentarix.readview;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

/**
 * Writes a note (comment/edit-comment, type Note) on the text selected in the reader. The reader's
 * remark button opens it with the extras "id" (the book), "cid", "startPosition" and
 * "endPosition", and drops the selection, so no quote is sent.
 */
@NoTitle
@EActivity(R.layout.activity_write_remark)
public class WriteRemarkByFingerActivity extends Activity {
	@ViewById
	RelativeLayout remarkBackBtn;
	@ViewById
	Button remarkCompleteBtn;
	@ViewById
	EditText remarkNoteTxt;

	@Extra("id")
	int bookId;

	@Extra("cid")
	int cid;

	@Extra("startPosition")
	int startPosition;

	@Extra("endPosition")
	int endPosition;

	@Click
	void remarkBackBtn() {
		finish();
	}

	@Click
	void remarkCompleteBtn() {
		// Same checks, in the same order, as AddNoteView: network, login, then empty text.
		if (!Utils.isNetworkAvailable(this)) {
			MyToast.makeText(this, "请检查您的网络！", 200).show();
			return;
		}
		if (!Utils.isLogin()) {
			MyToast.makeText(this, "请先登陆", 200).show();
			return;
		}
		if (remarkNoteTxt.getText().length() == 0) {
			MyToast.makeText(this, "亲，您啥也没写！", 200).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("type", "Note");
		params.put("book", String.valueOf(bookId));
		params.put("from_", "Android");
		params.put("cid", String.valueOf(cid));
		params.put("ref_start", String.valueOf(startPosition));
		params.put("ref_end", String.valueOf(endPosition));
		params.put("info", Utils.replaceBlank(remarkNoteTxt.getText().toString()));
		// New notes are public, as in AddNoteView and NoteEditActivity.
		params.put("public", "1");
		Utils.postRequest("comment/edit-comment", params, remarkHandler);
	}

	AsyncHttpResponseHandler remarkHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The text stays, so the user can send it again.
			error.printStackTrace();
			MyToast.makeText(WriteRemarkByFingerActivity.this, "笔记添加失败！", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject json = JSONObject.parseObject(new String(responseBody));
			if (json.getString("statusCode").equals("200")) {
				MyToast.makeText(WriteRemarkByFingerActivity.this, "笔记添加成功！", 200).show();
				finish();
			} else {
				MyToast.makeText(WriteRemarkByFingerActivity.this, json.getString("message"), 200).show();
			}
		}
	};
}
