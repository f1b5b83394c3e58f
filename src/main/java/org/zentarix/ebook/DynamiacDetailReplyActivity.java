/*
 * Composes either a reply to an existing comment or a scored book review, with an emoji panel that
 * can stand in for the soft keyboard. init runs after view injection: it reads the intent extras
 * that pick the mode and the title, and loads a saved grid spacing. It also installs layout
 * listeners that measure the keyboard and resize the emoji grid from that measurement. clickEvent
 * sends input either to addBookReview or to addComment. Both post to the server through handlers
 * that show the server message, dismiss progressDialog and usually close the screen. The grid
 * spacing is stored as a string in the preferences file "averageDistanceFile", written by the
 * inner layout listener and read back in init.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.zentarix.ebook.adapter.ExpressionGridAdapter;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

/**
 * 动态详情回复
 */
@EActivity(R.layout.dynamiac_detail_reply)
@NoTitle
public class DynamiacDetailReplyActivity extends Activity {

	@ViewById(R.id.dynamic_reply_back_btn)
	RelativeLayout replyBackBtn;
	@ViewById(R.id.title_name)
	TextView title;
	@ViewById(R.id.dynamic_reply_send_btn)
	Button dynamicReplySendBtn;
	@ViewById(R.id.dynamic_reply_content)
	EditText dynamicReplyContent;
	@ViewById
	LinearLayout contentLayout;
	@ViewById(R.id.relativeLayout_bar)
    RelativeLayout barLayout;
	/**
	 * Loading dialog created in clickEvent just before a send; every validation branch and every
	 * response callback must dismiss it.
	 */
	Dialog progressDialog;
	/**
	 * Id of the comment being replied to, taken from the "root" extra and sent both as the
	 * request's root and in the update broadcast.
	 */
	String commentId;
	private String touid;
	private String replyto;
	public static Handler myHandler;
	public static boolean isReplyQuote = false;
	public boolean isFromNote = false;
	private String bookid;
	public boolean isfromBookDetailComment = false;
	public boolean isfromBookDetailRemark = false;
	public boolean isfromBookDetail = false;
	public boolean isFromReplyMe = false;
	public static Handler commentHandler;
	public static Handler dynamicHandler;
	public static Handler remarkHandler;
	private String replyToName;
	public boolean isfromBookReadInterfaceActivity = false;
	@ViewById(R.id.dark_keybord_layout)
    RelativeLayout bottomLayout;
	@ViewById(R.id.expression_grid)
    GridView expressionGrid;
	@ViewById(R.id.expression_write)
    View expressionWrite;
	@ViewById(R.id.replyExpressionBtn)
    Button replyExpressionBtn;
	@ViewById(R.id.replyKeybord)
    Button replyKeybordBtn;
	@ViewById(R.id.chat_send_layout)
    RelativeLayout chatSendLayout;
	/**
	 * Gap in pixels used for the emoji grid's padding and row spacing; 63 is used until a measured
	 * value is saved or loaded.
	 */
	int averageDistance = 63;
	/**
	 * Starts at 1 so the outer layout listener keeps measuring; once a difference above 100 is
	 * recorded, that listener returns immediately.
	 */
	int keyBoardHeight = 1;
	SmileyParser mSmileyParser;
	ExpressionGridAdapter expressionGridAdapter;
	/**
	 * Shared by the outer and inner layout listeners; the inner listener reads whatever value the
	 * field holds when it fires.
	 */
	int heightDifference;
	@ViewById(R.id.delete_expression_btn)
    RelativeLayout deleteBtn;
	@ViewById(R.id.scoreRatingbar)
    RatingBar scoreRatingbar;
	/**
	 * Slide-in animation for bottomLayout; its listener in init makes the layout visible only when
	 * the animation ends.
	 */
	private Animation enterBottomToTop;

	/**
	 * Handles every tappable control on the screen, switching on the view id; each case changes
	 * which of the keyboard, emoji grid and toggle buttons is showing.
	 */
	@SuppressWarnings("deprecation")
    @Click({ R.id.reply_btn ,R.id.reply_expression_btn,R.id.reply_keybord_btn,R.id.delete_btn,R.id.dynamic_reply_content,R.id.dynamic_reply_send_btn})
	void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.dynamic_reply_send_btn:
			if (Utils.isLogin()) {
				progressDialog = Utils.createLoadingDialog(this, "努力加载中...");
				progressDialog.show();
				// Book-review mode wins over reply mode; either path must dismiss the dialog shown
				// just above.
				if(isfromBookReadInterfaceActivity||isfromBookDetail){
					addBookReview();
				}else{
					addComment();
				}
			} else {
				MyToast.makeText(DynamiacDetailReplyActivity.this, "请先登录", 200)
						.show();
			}
			break;
		case R.id.reply_btn:
			// Hides the keyboard only if the input method is active, then closes the screen with
			// the slide-out animation.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			if (imm1.isActive()) {
				imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} 
			finish();
			overridePendingTransition(0,R.anim.slide_push_right);
			break;
		case R.id.reply_expression_btn:
			InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard first so the emoji panel can take its place, then swaps the emoji
			// button for the keyboard button.
			imm2.hideSoftInputFromWindow(replyExpressionBtn.getWindowToken(), 0);
			bottomLayout.setVisibility(View.GONE);
			replyExpressionBtn.setVisibility(View.GONE);
			replyKeybordBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			// bottomLayout is set GONE above and made visible again only by the animation listener
			// when this animation ends.
			bottomLayout.startAnimation(enterBottomToTop);
			expressionGrid.setVisibility(View.VISIBLE);
			// The adapter is built once and reused; the grid's item click listener in init does
			// nothing until it exists.
			if(expressionGridAdapter==null){
				expressionGridAdapter=new ExpressionGridAdapter(DynamiacDetailReplyActivity.this);
			}
			expressionGrid.setAdapter(expressionGridAdapter);
			break;
		// Reverses the emoji case: brings the keyboard back and hides the grid and the delete
		// button.
		case R.id.reply_keybord_btn:
			InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			imm3.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			replyExpressionBtn.setVisibility(View.VISIBLE);
			replyKeybordBtn.setVisibility(View.GONE);
			expressionGrid.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			break;
		// Acts as backspace. A whole emoji token ending at the cursor is removed at once;
		// otherwise one character is removed. Example: text "ab[:x]" with the cursor at 6, where
		// "]" is at 5 == 6-1 and "[" is at 2, so "[:x]" contains "[:" and delete(2,6) leaves "ab".
		case R.id.delete_btn:
			int selectionStart = dynamicReplyContent.getSelectionStart();
			if (selectionStart > 0) {
				String text = dynamicReplyContent.getText().toString();
				if (text.length() == 0){
					return;
				}
				String textBeforeSelection = text.substring(0, selectionStart);
				// The token check applies only when "]" sits directly before the cursor and a "["
				// appears earlier in the text.
				if (textBeforeSelection.lastIndexOf("]") == selectionStart - 1) {
					int start = textBeforeSelection.lastIndexOf("[");
					if (start >= 0) {
						String selectedChat = textBeforeSelection.substring(start,
								selectionStart);
						if (selectedChat.contains("[:")) {
							dynamicReplyContent.getText().delete(start,
									selectionStart);
							break;
						}
					}
				}
				// Fallback when no token matched: textBeforeSelection.length()-1 equals
				// selectionStart-1, so exactly one character before the cursor is deleted.
				dynamicReplyContent.getText().delete(
						textBeforeSelection.length() - 1, selectionStart);

			}
			break;
		// Tapping the text field switches back to keyboard mode controls.
		case R.id.dynamic_reply_content:
			deleteBtn.setVisibility(View.GONE);
			replyExpressionBtn.setVisibility(View.VISIBLE);
			replyKeybordBtn.setVisibility(View.GONE);
			expressionGrid.setVisibility(View.GONE);
			break;
		}
	}

	// 加评论
	private void addComment() {
		// The length checks use the raw text, emoji tokens included. Sending uses the
		// Utils.replaceBlank form instead.
		if(dynamicReplyContent.getText().toString().length()==0){
			MyToast.makeText(this, "请输入回复内容!", 200).show();
			progressDialog.dismiss();
			if (expressionGrid.getVisibility() == View.VISIBLE) {
				expressionGrid.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.showSoftInput(dynamicReplyContent, InputMethodManager.SHOW_FORCED); 
		}else if(dynamicReplyContent.getText().toString().length()>140){
			MyToast.makeText(this, "回复内容请在140字以内!", 200).show();
			progressDialog.dismiss();
			if (expressionGrid.getVisibility() == View.VISIBLE) {
				expressionGrid.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.showSoftInput(dynamicReplyContent, InputMethodManager.SHOW_FORCED); 
			
		}else{
		RequestParams params = new RequestParams();
		// The reply targets the root comment, the user to notify and the reply target, all taken
		// from intent extras in init.
		params.put("content", Utils
				.replaceBlank(dynamicReplyContent.getText().toString()));
		params.put("root", commentId);
		params.put("touid", touid);
		params.put("replyto", replyto);
		params.put("from_", "Android");
		Utils.postRequest("comment/add-reply", params, dynamicReplyHandler);
		}
	}

	/**
	 * Closes the analytics page opened in onResume under the same page name.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("评论、书评、回复");
		MobclickAgent.onPause(this);
		
	}

	// 加动态回复
	AsyncHttpResponseHandler dynamicReplyHandler = new AsyncHttpResponseHandler() {

		// Parses the body as JSON and branches on its own statusCode field, not on the HTTP
		// status.
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jb = JSON.parseObject(new String(responseBody));
			int resultCode = jb.getInteger("statusCode");
			// On success it broadcasts the update action with commentId so listeners can refresh
			// that comment. Every mode flag then dismisses the dialog and closes the screen; only
			// isFromReplyMe is also reset.
			if (resultCode == 200) {
				MyToast.makeText(DynamiacDetailReplyActivity.this, jb.getString("message"), 200).show();
				Intent intent = new Intent();
				intent.setAction("org.zentarix.ebook.updatecomment");
				intent.putExtra("commentId", commentId);
				sendBroadcast(intent);
				if (isFromNote) {
					progressDialog.dismiss();
					finish();
					overridePendingTransition(0, R.anim.slide_push_right);
				} else {
					if (isfromBookDetailComment) {
						progressDialog.dismiss();
						finish();
						overridePendingTransition(0, R.anim.slide_push_right);
					} else if (isfromBookDetailRemark) {
						progressDialog.dismiss();
						finish();
						overridePendingTransition(0, R.anim.slide_push_right);
					} else if (isFromReplyMe) {
						isFromReplyMe = false;
						progressDialog.dismiss();
						finish();
						overridePendingTransition(0, R.anim.slide_push_right);
					} else {
						progressDialog.dismiss();
						finish();
						overridePendingTransition(0, R.anim.slide_push_right);
					}
				}
				return;
			} else {
				MyToast.makeText(DynamiacDetailReplyActivity.this,
						jb.getString("message"), 200).show();
			}
			progressDialog.dismiss();
		}

		// A transport failure dismisses the dialog and keeps the typed text.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(DynamiacDetailReplyActivity.this, "您的网络不给力", 200).show();
		}

	};
	
	/**
	 * Posts a book review; unlike addComment it checks emptiness on the cleaned text and has no
	 * length limit.
	 */
	private void addBookReview() {
		String review = Utils.replaceBlank(dynamicReplyContent.getText().toString());
		if(Utils.isLogin()){
		if(review.length()==0){
			progressDialog.dismiss();
			MyToast.makeText(this, "书评内容不能为空！", 200).show();
		}else{
			RequestParams params = new RequestParams();
			params.put("type", "Book");
	        params.put("info", review);
	        params.put("book", bookid);
	        params.put("from_", "Android");
	        // Only the whole-star part of the rating is sent: 3.5 stars becomes "3".
	        params.put("point", (int) scoreRatingbar.getRating()+"");
			Utils.postRequest("comment/edit-comment",
					params,new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode,
								Header[] header, byte[] responseBody,
								Throwable error) {
							MyToast.makeText(DynamiacDetailReplyActivity.this, "您的网络不给力",
									200).show();
							progressDialog.dismiss();
						}

						// Whatever statusCode the server returns, its message is shown and the
						// screen closes.
						@Override
						public void onSuccess(int resultCode, Header[] headers, byte[] responseBody) {
							JSONObject jb = JSON.parseObject(new String(responseBody));
							int resultcode = jb.getInteger("statusCode");
							if (resultcode == 200) {
								MyToast.makeText(DynamiacDetailReplyActivity.this,
										jb.getString("message"), 200).show();
							} else {
								MyToast.makeText(DynamiacDetailReplyActivity.this,
										jb.getString("message"), 200).show();
							}
							progressDialog.dismiss();
							finish();
							overridePendingTransition(0, R.anim.slide_push_right);
						}

					});
		}
		}else{
			MyToast.makeText(this, "您还未登录，不能评论！", 200).show();
		}
	}

	/**
	 * Writes each entry whose value is an Integer, Float, Boolean, Long or String; any other type
	 * is skipped. A null or empty map still commits and returns the commit result.
	 */
	public static boolean saveSharedPreferences(Context d,Map<String,Object> params,String fileName){
	     SharedPreferences preferences=d.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = preferences.edit();	 
	     if(params!=null&&!params.isEmpty()){
	     for(Map.Entry<String, Object> entry :params.entrySet())
	     {	 
	         String key=entry.getKey();	 
	         Object value=entry.getValue();
	         if(value instanceof Integer)
	             editor.putInt(key, (Integer)value);
	         if(value instanceof Float)
	             editor.putFloat(key, (Float)value);
	         if(value instanceof Boolean)
	             editor.putBoolean(key, (Boolean)value);
	         if(value instanceof Long)
	             editor.putLong(key, (Long)value);
	         if(value instanceof String)
	             editor.putString(key, (String)value);
	     } 
	     }
	     // commit writes synchronously and reports success as a boolean.
	     return editor.commit();	 
	 }
	
	/**
	 * Returns every stored entry of the named file; an empty map when nothing has been saved
	 * there.
	 */
	public static Map<String ,?> getAllSharedPreferences(Context d,String fileName){
	    SharedPreferences preferences=d.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return preferences.getAll();
	}
	
	/**
	 * Re-lays out the emoji grid from averageDistance. Example: with a send bar 120 px tall and
	 * averageDistance 63, the top padding is 183 and the bottom padding and row spacing are 63.
	 */
	public void gridViewChange() {
		if(averageDistance>0){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					   RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int height=chatSendLayout.getHeight();
			expressionGrid.setPadding(30, height+averageDistance, 30, averageDistance);
			expressionGrid.setVerticalSpacing(averageDistance);
			expressionGrid.setLayoutParams(layoutParams);
			// Keeps the send bar drawn above the grid, whose top padding reserves room for it.
			chatSendLayout.bringToFront();
			}
	}
	
	/**
	 * Runs once the injected views are bound, so all view fields are usable here.
	 */
	@AfterViews
	void init() {
		enterBottomToTop = AnimationUtils.loadAnimation(this, R.anim.enter_bottom_top);
		enterBottomToTop.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				bottomLayout.setVisibility(View.VISIBLE);
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {				
			}
		});
		// The value is stored as a string by the inner layout listener, hence the cast and
		// parseInt. On first run the file is empty and 63 stays.
		Map<String ,?> averageDistanceMap=getAllSharedPreferences(this, "averageDistanceFile");
		if(averageDistanceMap!=null&&!averageDistanceMap.isEmpty()){
			String savedDistance=(String) averageDistanceMap.get("averageDistance");
			averageDistance=Integer.parseInt(savedDistance);
		}
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Stops measuring once a keyboard height above 100 has been recorded.
				if (keyBoardHeight > 100) {
					return;
				}
				Rect r = new Rect();
				contentLayout.getWindowVisibleDisplayFrame(r);
				int screenHeight = contentLayout.getRootView().getHeight();
				// Root height minus the visible frame height, corrected by the status bar height
				// and the decor frame top. A result above 100 is taken as a keyboard height.
				heightDifference = screenHeight - (r.bottom - r.top); 
				int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
				if (resourceId > 0) {
					heightDifference -= getResources().getDimensionPixelSize(resourceId);
				}
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				heightDifference += frame.top;
				if(heightDifference>100){
					keyBoardHeight=heightDifference;
				}
				// Reused as the space hidden below the visible frame, which feeds the spacing
				// calculation below.
				heightDifference = screenHeight - r.bottom;
				if (heightDifference != 0) {
					// Registers a one-shot listener that removes itself on its first call; a new
					// one is added on each outer pass with a nonzero difference.
					expressionWrite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							 expressionWrite.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							 int expressionGridHeight=237;
	                          // The grid height is fixed at 237 and 100 is subtracted; the rest is
	                          // split four ways. Example: heightDifference 800 gives
	                          // (800-100-237)/4 = 115 with integer division.
	                          int distance=(heightDifference-100-expressionGridHeight)/4;
	                          if(distance>0){
	                        	  averageDistance=(heightDifference-100-expressionGridHeight)/4;
	                        	  Map<String,Object> map=new HashMap<String,Object>();
	                        	  map.put("averageDistance", averageDistance+"");
	                        	  saveSharedPreferences(DynamiacDetailReplyActivity.this, map, "averageDistanceFile");
	                        	  gridViewChange();
	                          }
						}
					});
					
				}
				
			}
		});
		// Mode flags default to false when absent; replyToName, commentId and the other strings
		// may be null.
		Intent intent=getIntent();
		replyToName = intent.getStringExtra("replyToName");
		commentId = intent.getStringExtra("root");
		touid = intent.getStringExtra("touid");
		replyto = intent.getStringExtra("replyto");
		bookid = intent.getStringExtra("bookid");
		isFromNote = intent.getBooleanExtra("isfromNote", false);
		isfromBookDetailComment = intent.getBooleanExtra("isfromBookDetailComment",
				false);
		isfromBookDetailRemark = intent.getBooleanExtra("isfromBookDetailRemark",
				false);
		isFromReplyMe=intent.getBooleanExtra("isFromReplyMe", false);
		isfromBookReadInterfaceActivity=intent.getBooleanExtra("isfromBookReadInterfaceActivity", false);
		isfromBookDetail=intent.getBooleanExtra("isfromBookDetail", false);
		if (replyToName != null) {
			title.setText("回复" + replyToName);
		}
		// Checked after the reply title so book-review mode overrides it and shows the rating bar
		// and review hint.
		if(isfromBookDetail||isfromBookReadInterfaceActivity){
			
			title.setText("我要评论");
			barLayout.setVisibility(View.VISIBLE);
			dynamicReplyContent.setHint("请输入您的书评内容！");
		}
		// SmileyParser is initialised with this context before its instance is fetched.
		SmileyParser.init(this);
		mSmileyParser=SmileyParser.getInstance();
		expressionGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		expressionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Inserts the tapped emoji text, converted to spans, at the cursor; the grid
				// position indexes the adapter's smiley text array.
				if(expressionGridAdapter!=null){
					int position1 = dynamicReplyContent.getSelectionStart();
					dynamicReplyContent.getText().insert(position1, mSmileyParser.addSmileySpans(expressionGridAdapter.getmSmileyTexts()[position],0));
				}
			}
		});
	}
	/**
	 * Opens the analytics page that onPause closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("评论、书评、回复");
		MobclickAgent.onResume(this);
	}

}
