/*
 * A note-detail header view that fills its child views from a Bundle of char-sequence entries and
 * turns taps into navigation or server requests. After view injection, init passes the
 * constructor's Bundle to initWidgeData, which fills the views and stores commentId, bookVid and
 * hasCollect for later clicks. The click methods do four things: route the avatar and book-detail
 * taps to whichever host activity MainActivity.subActivityStr names, open the reader for a
 * downloaded book, open the reply screen, or post a collect or cancel request. The collect
 * button's tag, "1" for collected and "0" otherwise, is written by isCollectBook and by both
 * response handlers, and is read on each tap to pick the request.
 */
package org.zentarix.ebook.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

@EViewGroup(R.layout.dynamic_detail_note)
public class DynamicNoteHeadView extends FrameLayout {
	
	@ViewById
	RoundAngleImageView dynamicNoteUserHead;
	
	@ViewById
	TextView dynamicNoteContent;
	
	@ViewById
	TextView dynamicNoteQuoteContent;
	
	@ViewById
	TextView dynamicNoteFromTxt;
	
	@ViewById
	ImageView dynamicNoteBookCover;
	
	@ViewById
	TextView dynamicNoteBookName;
	
	@ViewById
	TextView dynamicNoteBookAuthor;
	
	@ViewById
	TextView dynamicNoteUserName;
	
	@ViewById
	TextView dynamicNoteTime;
	
	@ViewById
	ImageButton dynamicNoteReplyBtn;
	
	@ViewById
	TextView dynamicNoteReplyCountTxt;
	
	@ViewById
	RelativeLayout dynamicNoteContentLayout;
	
	@ViewById
	Button dynamicNoteBookDetailBtn;
	
	@ViewById
	LinearLayout dynamicNoteBookCollectBtn;
	
	@ViewById
	ImageView dynamicNoteBookCollectImg;
	
	@ViewById
	TextView dynamicNoteBookCollectTxt;
	
	@ViewById
	LinearLayout noteBookInfoLayout;
	
	/**
	 * Kept from the constructor and read again on every click, so its entries must stay valid for
	 * the view's lifetime.
	 */
	Bundle bundle;
	Context context;
	String commentId;
	String toUid;
	String bookVid;
	/**
	 * Read by isCollectBook, where "1" shows the collected state and any other non-null value
	 * shows the uncollected state.
	 */
	String hasCollect;
	private SmileyParser mSmileyParser;
	
	/**
	 * Views are not bound yet here, so this only stores state and the shared SmileyParser; filling
	 * the views waits for init.
	 */
	public DynamicNoteHeadView(Context context, Bundle bundle) {
		
		super(context);
		this.bundle=bundle;
		this.context = context;
		this.mSmileyParser = SmileyParser.getInstance();
	}
	@Click
	void dynamicNoteUserHead(){
		// The host is chosen by MainActivity.subActivityStr, and context must be an instance of
		// the matching activity class for the cast to succeed; any other string makes the tap do
		// nothing.
		if(MainActivity.subActivityStr.equals("bookshelf")){
			((BookShelfActivity)context).addZoneDynamicFragment(bundle.getCharSequence(
							"uid").toString());
		}else if(MainActivity.subActivityStr.equals("bookstore")){
			((StoreActivity)context).addZoneDynamicFragment(bundle.getCharSequence(
							"uid").toString());			
		}else if(MainActivity.subActivityStr.equals("myCenter")){
			((CenterActivity)context).addZoneDynamicFragment(bundle.getCharSequence(
							"uid").toString());	
		}
	}
	
	@Click 
	void dynamicNoteBookDetailBtn(){
		// Same host dispatch as the avatar click, but it passes the book's "vid" to the detail
		// fragment.
		if(MainActivity.subActivityStr.equals("bookshelf")){
			((BookShelfActivity)context).addBookdetailFragment(bundle.getCharSequence(
							"vid").toString());
		}else if(MainActivity.subActivityStr.equals("bookstore")){
			((StoreActivity)context).addBookdetailFragment(bundle.getCharSequence(
							"vid").toString());		
		}else if(MainActivity.subActivityStr.equals("myCenter")){
			((CenterActivity)context).addBookdetailFragment(bundle.getCharSequence(
							"vid").toString());
		}
	}
	
	@Click
	void dynamicNoteContentLayout(){
		android.widget.Toast toast = null;
		// The casts need these Bundle entries to be Strings, not other CharSequence types.
		String bookId = (String) bundle.getCharSequence(
				"vid");
		String bookName = (String) bundle.getCharSequence(
				"bname");
		String cid = (String) bundle.getCharSequence(
				"cid");
		String refStart = (String) bundle.getCharSequence(
				"ref_start");
		
		File dirFile;
		// The book's local folder sits under the app's internal files directory, for example vid
		// "42" gives <filesDir>/data/book42/.
		String dirPath = context.getFilesDir().getAbsolutePath() + 
				"/data/book" + bookId + "/";
		dirFile = new File(dirPath);
		// The reader opens only if that folder exists; otherwise a toast containing the book name
		// is shown.
		if(dirFile.exists()){
			// vid, cid and ref_start must be decimal integer strings, or parseInt throws; the
			// position is handed to TouchPageView before the reader activity starts.
			TouchPageView.setFilePath(dirPath, Integer.parseInt(bookId), 
					Integer.parseInt(cid), Integer.parseInt(refStart));
			Intent intent = new Intent(context,ReadInterfaceActivity_.class);
			intent.putExtra("vid", bookId);
			intent.putExtra("filePath", dirPath);
			intent.putExtra("bookname", bookName);
			// The transition is set on the parent activity, so context must be an Activity that
			// has a parent.
			context.startActivity(intent);
			((Activity) context).getParent().overridePendingTransition(R.anim.enter_right_to_left,
					R.anim.exit_no_change);
		}else{
			toast = MyToast.makeText(context, "\u8bf7\u4e0b\u8f7d\u300a"+bookName+"\u300b", 
					200);
			toast.show();		
		}
	}
	
	@Click
	void dynamicNoteReplyBtn(){
		// Replying needs a logged-in user; "root" carries the note id, and the reply-target extras
		// are fixed to empty or zero values.
		if(Utils.isLogin()){
			Intent intent = new Intent(context,
					DynamiacDetailReplyActivity_.class);
			intent.putExtra("root",commentId);
			intent.putExtra("replyToName", "");
			intent.putExtra("touid", "0");
			intent.putExtra("replyto", "0");
			context.startActivity(intent);
			((Activity) context).getParent().overridePendingTransition(R.anim.enter_bottom_to_top,
					R.anim.exit_no_change);
		}else{
			MyToast.makeText(context, "\u8bf7\u5148\u767b\u5f55",200).show();
		}
	}
	
	@Click
	void dynamicNoteReplyCountTxt(){
		// Tapping the reply count does exactly what the reply button does.
		if(Utils.isLogin()){
			Intent intent = new Intent(context,
					DynamiacDetailReplyActivity_.class);
			intent.putExtra("root",commentId);
			intent.putExtra("replyToName", "");
			intent.putExtra("touid", "0");
			intent.putExtra("replyto", "0");
			context.startActivity(intent);
			((Activity) context).getParent().overridePendingTransition(R.anim.enter_bottom_to_top,
					R.anim.exit_no_change);
		}else{
			MyToast.makeText(context, "\u8bf7\u5148\u767b\u5f55",200).show();
		}
	}
	
	/**
	 * On success the body is parsed as JSON, and its own "statusCode" field, not the HTTP status,
	 * decides the result; 200 switches the button to the collected look and sets the tag to "1",
	 * while any other value shows the server's "message".
	 */
	AsyncHttpResponseHandler collectHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String jsonStr = new String(responseBody);
			JSONObject json = JSON.parseObject(jsonStr);
			if (json.getInteger("statusCode") == 200) {
				dynamicNoteBookCollectBtn.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.dynamic_collected_btn_bg));
				dynamicNoteBookCollectBtn.setTag("1");
				dynamicNoteBookCollectImg
						.setImageDrawable(context
								.getResources()
								.getDrawable(
										R.drawable.dynamic_collected_icon));
				dynamicNoteBookCollectTxt.setText("\u5df2\u6536\u85cf");
				dynamicNoteBookCollectTxt.setTextColor(context
						.getResources().getColor(R.color.catalog_select));
				MyToast.makeText(context, "\u6536\u85cf\u6210\u529f\uff01", 200).show();
			} else {
				MyToast.makeText(context,
						json.getString("message"),
						200).show();
			}
		}

		// Called for HTTP-level failures; the button state and tag stay unchanged.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			MyToast.makeText(context, "\u6536\u85cf\u5931\u8d25\uff01",
					200).show();
		}
	};
	
	/**
	 * Mirrors collectHandler: a body statusCode of 200 restores the uncollected look and sets the
	 * tag to "0".
	 */
	AsyncHttpResponseHandler cancelColletHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String jsonStr = new String(responseBody);
			JSONObject json = JSON.parseObject(jsonStr);
			if (json.getInteger("statusCode") == 200) {
				dynamicNoteBookCollectImg
						.setImageDrawable(context
								.getResources()
								.getDrawable(
										R.drawable.dynamic_collect_icon));
				dynamicNoteBookCollectTxt.setText("\u6536\u85cf");
				dynamicNoteBookCollectTxt.setTextColor(context
						.getResources()
						.getColor(R.color.unfouce_font));
				dynamicNoteBookCollectBtn.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.dynamic_collect_btn_bg));
				dynamicNoteBookCollectBtn.setTag("0");
				MyToast.makeText(context,"\u53d6\u6d88\u6536\u85cf\u6210\u529f\uff01",
						200).show();
			} else {
				MyToast.makeText(context,
						json.getString("message"),
						200).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			MyToast.makeText(context, "\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01",
					200).show();
		}
	};
	
	/**
	 * Logged out, the button always shows uncollected with tag "0". Logged in with a null
	 * hasCollect, the views keep their layout defaults and the tag stays unset. Otherwise "1"
	 * shows collected and any other value shows uncollected.
	 */
	private void isCollectBook() {
		if (Utils.isLogin()) {
			if(hasCollect!=null){
			if (hasCollect.equals("1")) {
					dynamicNoteBookCollectBtn.setBackgroundDrawable(context
							.getResources().getDrawable(R.drawable.dynamic_collected_btn_bg));
					dynamicNoteBookCollectBtn.setTag(hasCollect);
					dynamicNoteBookCollectImg
							.setImageDrawable(context
									.getResources()
									.getDrawable(
											R.drawable.dynamic_collected_icon));
					dynamicNoteBookCollectTxt.setText("\u5df2\u6536\u85cf");
					dynamicNoteBookCollectTxt.setTextColor(context
							.getResources().getColor(R.color.catalog_select));
					dynamicNoteBookCollectBtn.setTag("1");
			} else {
					dynamicNoteBookCollectBtn.setBackgroundDrawable(context
							.getResources().getDrawable(R.drawable.dynamic_collect_btn_bg));
					dynamicNoteBookCollectBtn.setTag(hasCollect);
					dynamicNoteBookCollectImg
							.setImageDrawable(context
									.getResources()
									.getDrawable(
											R.drawable.dynamic_collect_icon));
					dynamicNoteBookCollectTxt.setTextColor(context
							.getResources()
							.getColor(R.color.unfouce_font));
					dynamicNoteBookCollectTxt.setText("\u6536\u85cf");
					dynamicNoteBookCollectBtn.setTag("0");
				}
			}
		} else {
			dynamicNoteBookCollectBtn.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.dynamic_collect_btn_bg));
			dynamicNoteBookCollectImg.setImageDrawable(context
					.getResources().getDrawable(
							R.drawable.dynamic_collect_icon));
			dynamicNoteBookCollectTxt.setTextColor(context
					.getResources().getColor(R.color.unfouce_font));
			dynamicNoteBookCollectTxt.setText("\u6536\u85cf");
			dynamicNoteBookCollectBtn.setTag("0");
		}
	}
	
	@Click 
	void dynamicNoteBookCollectBtn(){
		if(!Utils.isLogin()){
			MyToast.makeText(context, "\u8bf7\u5148\u767b\u5f55", 200).show();
		}else{
			// bookVid comes from initWidgeData, so this relies on init having run with a non-null
			// Bundle.
			RequestParams params = new RequestParams();
			params.put("vid", bookVid);
			// the button's tag is "1" when the book is collected, "0" otherwise
			if (dynamicNoteBookCollectBtn.getTag() == null
					|| "0".equals(dynamicNoteBookCollectBtn.getTag())) {
				Utils.postRequest("user/collect-book", params,
						collectHandler);
			} else {
				Utils.postRequest("user/cancel-collect-book", params,
						cancelColletHandler);
			}
		}
	}
	
	@AfterViews
	void init(){
		// Runs after view injection, so every @ViewById field is bound when initWidgeData touches
		// it.
		initWidgeData(bundle);
	}
	
	public void initWidgeData(Bundle bundle){
		// With a null Bundle, all views keep their layout defaults and commentId, bookVid and
		// hasCollect stay null.
		if(bundle!=null){
			Utils.loadImageToView(context, R.drawable.avatar_default,
					"http://books.example/avatar/w150/" + bundle.getCharSequence(
							"avatar"),
					dynamicNoteUserHead);
			dynamicNoteUserName.setText(bundle.getCharSequence(
					"nickname"));
			// Drops the last three characters of atime, for example "12:34:56" becomes "12:34"; a
			// value shorter than three characters makes substring throw.
			dynamicNoteTime.setText(((String)bundle.getCharSequence(
					"atime")).substring(0, bundle.getCharSequence(
							"atime").length()-3));
			// The note text passes through the shared SmileyParser before display.
			dynamicNoteContent.setText(mSmileyParser.addSmileySpans(
					bundle.getCharSequence(
							"info"),1));
			dynamicNoteQuoteContent.setText(bundle.getCharSequence(
					"quote"));
			Utils.loadImageToView("http://books.example/cover/w150/"+bundle.getCharSequence(
					"cover"), dynamicNoteBookCover);
			dynamicNoteBookName.setText(bundle.getCharSequence(
					"bname"));
			dynamicNoteBookAuthor.setText(bundle.getCharSequence(
					"author"));
			// These values are kept for later clicks: the reply screens read commentId, and the
			// collect request reads bookVid.
			commentId = (String)bundle.getCharSequence(
					"id");
			toUid = (String)bundle.getCharSequence(
					"uid");
			bookVid = (String)bundle.getCharSequence(
					"vid");
			hasCollect = (String)bundle.getCharSequence(
					"hasCollect");
			// The reply count is wrapped in parentheses after a fixed label, the same format
			// setReplyCountTxt uses.
			dynamicNoteReplyCountTxt.setText("\u8bc4\u8bba(" + bundle.getCharSequence(
					"reply_cnt") + ")");
			dynamicNoteFromTxt.setText("\u6765\u81ea" + bundle.getCharSequence(
					"from_") + "\u7248");
			// Called last, because it reads the hasCollect value assigned just above.
			isCollectBook();
		}
	}
	
	public LinearLayout getNoteBookInfoLayout() {
		return noteBookInfoLayout;
	}
	/**
	 * Only replaces the field reference; the view already in the layout is not moved or changed.
	 */
	public void setNoteBookInfoLayout(LinearLayout noteBookInfoLayout) {
		this.noteBookInfoLayout = noteBookInfoLayout;
	}
	
	/**
	 * Lets a caller refresh the count after the view is built, keeping the same label format as
	 * initWidgeData.
	 */
	public void setReplyCountTxt(String replyCount){
		dynamicNoteReplyCountTxt.setText("\u8bc4\u8bba(" +replyCount + ")");
	}
}
