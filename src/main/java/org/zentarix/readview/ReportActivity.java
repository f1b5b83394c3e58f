package org.zentarix.readview;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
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
 * Sends an error report (comment/correct-error) on the text selected in the reader. The reader's
 * error button opens it with the extras "bookid", "bookname", "resourcetitle", "cid",
 * "startPosition" and "endPosition".
 */
@NoTitle
@EActivity(R.layout.activity_report)
public class ReportActivity extends Activity {
	@ViewById
	RelativeLayout reportBackBtn;
	@ViewById
	Button reportSendBtn;
	@ViewById
	TextView reportTitleTxt;
	@ViewById
	TextView reportQuoteTxt;
	@ViewById
	EditText reportContentTxt;

	@Extra("bookid")
	int bookId;

	@Extra("bookname")
	String bookName;

	@Extra("resourcetitle")
	String resourceTitle;

	@Extra("cid")
	int cid;

	@Extra("startPosition")
	int startPosition;

	@Extra("endPosition")
	int endPosition;

	@AfterViews
	void init() {
		reportTitleTxt.setText("《" + bookName + "》" + resourceTitle);
		// The error button leaves the selection in the reader, so its text is still there.
		reportQuoteTxt.setText(TouchPageView.getReaderModel().getSelectedSegmentText());
	}

	@Click
	void reportBackBtn() {
		finish();
	}

	@Click
	void reportSendBtn() {
		// Same checks, in the same order, as ErrorCorrectionView: login, network, then empty text.
		if (!Utils.isLogin()) {
			MyToast.makeText(this, "请先登录！", 0).show();
			return;
		}
		if (!Utils.isNetworkAvailable(this)) {
			MyToast.makeText(this, "请检查您的网络！", 200).show();
			return;
		}
		if (reportContentTxt.getText().length() == 0) {
			MyToast.makeText(this, "亲，您啥也没写！", 200).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("book", String.valueOf(bookId));
		params.put("correction", reportContentTxt.getText().toString());
		params.put("from_", "android");
		params.put("quote", reportQuoteTxt.getText().toString());
		params.put("ref_start", String.valueOf(startPosition));
		params.put("ref_end", String.valueOf(endPosition));
		params.put("cid", String.valueOf(cid));
		Utils.postRequest("comment/correct-error", params, reportHandler);
	}

	AsyncHttpResponseHandler reportHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			MyToast.makeText(ReportActivity.this, "您的网络不给力", 200).show();
		}

		// Only "200" in the body's statusCode closes the screen; otherwise the typed text stays.
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject json = JSONObject.parseObject(new String(responseBody));
			MyToast.makeText(ReportActivity.this, json.getString("message"), 200).show();
			if (json.getString("statusCode").equals("200")) {
				finish();
			}
		}
	};
}
