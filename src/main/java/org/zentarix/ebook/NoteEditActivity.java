/*
 * Lets the user edit the text of an existing note shown under its quoted passage, switch whether
 * the note is public, and send the change to the server. Extras supply the quote, the current
 * text, the note id and the public flag, and init() fills the views from them once the views are
 * bound. The public state lives as a Boolean tag on isPublicImg. The toggle button flips that tag,
 * and the complete button reads it together with the trimmed text to build the edit request. The
 * response handler closes the screen and broadcasts an update action on success.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

@NoTitle
@EActivity(R.layout.activity_note_edit)
public class NoteEditActivity extends Activity {
	@ViewById
	RelativeLayout editBackBtn;
	@ViewById
	Button editCompleteBtn;
	@ViewById
	TextView editQuoteTxt;
	@ViewById
	EditText editNoteTxt;
	@ViewById
	LinearLayout noteIsPublicBtn;
	@ViewById
	ImageView isPublicImg;
	@ViewById
	TextView isPublicTxt;

	/**
	 * The subclass fills these extras from the launching intent before the views are bound; a
	 * missing extra stays null.
	 */
	@Extra("quote")
	String quote;

	@Extra("info")
	String info;

	@Extra("id")
	String noteId;

	@Extra("public")
	String isPublic;

	/**
	 * Built in init() and dismissed by both response callbacks.
	 */
	public Dialog progressDialog;

	@Click
	void editBackBtn() {
		finish();
		// Passing no enter animation and out_right as the exit animation makes the screen slide
		// out, and a successful save reuses the same pair.
		overridePendingTransition(0, R.anim.out_right);
	}

	@Click
	void editCompleteBtn() {
		// Length is checked after trimming, so text made only of spaces is rejected.
		if (editNoteTxt.getText().toString().trim().length()==0){
			MyToast.makeText(this, "笔记内容不能为空！", 200).show();
		}else{

		RequestParams param = new RequestParams();
		param.put("id", noteId);
		param.put("info", editNoteTxt.getText().toString().trim());
		// The cast depends on init() having set the tag first; a tag of true sends "1" and false
		// sends "0".
		param.put("public", (Boolean) isPublicImg.getTag() ? "1" : "0");
		// The request runs asynchronously, and its outcome arrives in editNoteHandler below.
		Utils.postRequest("comment/edit-comment", param, editNoteHandler);
		}
	}

	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the window token of whichever view currently holds focus.
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	}

	public void showInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);

	}

	@AfterViews
	void init() {
		progressDialog = Utils.createLoadingDialog(this, "努力加载中...");

		editQuoteTxt.setText(quote);
		editNoteTxt.setText(info);
		editNoteTxt.setFocusable(true);

		// the image's tag holds whether the note is public; the note opens with its own setting
		// (public unless it is "0").
		boolean isSel = !"0".equals(isPublic);
		isPublicImg.setImageResource(isSel ? R.drawable.public_selected : R.drawable.public_not_selected);
		isPublicImg.setTag(isSel);
		isPublicTxt.setTextColor(Color.parseColor(isSel ? "#4b9ae1" : "#969696"));
		// Places the caret after the existing text, so a 12-character note puts it at index 12,
		// and then asks for the keyboard on the note field.
		editNoteTxt.setSelection(info.length());
		showInput(editNoteTxt);

	}

	@Click
	void noteIsPublicBtn() {
		// Each tap inverts the tag and keeps the image and the label color in step with it, so the
		// next submit sends the opposite value.
		boolean isSel = (Boolean) isPublicImg.getTag();
		if (isSel == true) {
			isPublicImg.setImageResource(R.drawable.public_not_selected);
			isPublicTxt.setTextColor(Color.parseColor("#969696"));
			isPublicImg.setTag(false);
		} else {
			isPublicImg.setImageResource(R.drawable.public_selected);
			isPublicTxt.setTextColor(Color.parseColor("#4b9ae1"));
			isPublicImg.setTag(true);
		}
	}

	public AsyncHttpResponseHandler editNoteHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			MyToast.makeText(NoteEditActivity.this, "笔记编辑提交失败！", 200).show();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject result = JSON.parseObject(new String(responseBody));
			// Only a body whose statusCode field is 200 counts as success. With any other code the
			// server's message is shown and the screen stays open, so the user can retry.
			if (result.getInteger("statusCode") == 200) {
				MyToast.makeText(NoteEditActivity.this, "编辑成功", 200).show();
				finish();
				overridePendingTransition(0, R.anim.out_right);
				hideInput();
				// Components registered for this action are told that the note changed.
				sendBroadcast(new Intent().setAction("org.zentarix.ebook.updatereadnotes"));
			} else {
				MyToast.makeText(NoteEditActivity.this, result.getString("message"), 200).show();
			}

			// The dialog is dismissed on both branches, success or server-side rejection.
			progressDialog.dismiss();
		}

	};
}
