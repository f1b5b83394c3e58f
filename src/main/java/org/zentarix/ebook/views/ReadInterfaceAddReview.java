/*
 * Shows the in-reader panel for writing a book review and posts the review text and star score to
 * the server's comment endpoint. Each constructor calls init(), which inflates the layout into
 * this view, looks up every child control and then calls initEvent() to attach the click handlers.
 * The handlers cast the host context to ReadInterfaceActivity, which supplies the book id and
 * restores the reading layout.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.EView;
import org.apache.http.Header;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.adapter.ExpressionGridAdapter;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

@EView
public class ReadInterfaceAddReview extends FrameLayout{

	/**
	 * Host context. The back and submit handlers cast it to ReadInterfaceActivity, so building
	 * this view from any other context makes those clicks throw ClassCastException.
	 */
	Context mContext;
	private View contentView;
	private Button addReviewBtn;
	
	EditText addReviewContent;
	
	ImageView backBtn;
	
	RatingBar scoreRatingbar;
	
	Button expressionBtn;
	
	/**
	 * The adapter supplies the smiley strings by grid position, and mSmileyParser turns the chosen
	 * one into spans before it is inserted.
	 */
	ExpressionGridAdapter faceGridAdapter;
	SmileyParser mSmileyParser;
	
	Button keybordBtn;
	
	GridView faceGridview;
	
	public ReadInterfaceAddReview(Context context) {
		super(context);
		init(context);
	}
	
	public ReadInterfaceAddReview(Context context,AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}
	public ReadInterfaceAddReview(Context context,AttributeSet attributeSet,int defStyleAttr) {
		super(context, attributeSet,defStyleAttr);
		init(context);
	}
	
	private void init(Context context){
		
		this.mContext = context;
		
		// The shared parser is set up with this context before getInstance() is read into
		// mSmileyParser.
		SmileyParser.init(this.mContext);
		
		mSmileyParser = SmileyParser.getInstance();
		
		// With this view as the root and attaching left on, inflate returns the root, so
		// contentView is this FrameLayout itself and the layout becomes its child.
		contentView = LayoutInflater.from(mContext).inflate(R.layout.read_interface_content_addreview, this);
		
		addReviewContent = (EditText) contentView.findViewById(R.id.read_interface_addreview_add_content_et);
		addReviewContent.setFocusable(true);
		backBtn = (ImageView) contentView.findViewById(R.id.read_interface_addreview_back_btn);
		scoreRatingbar = (RatingBar) contentView.findViewById(R.id.read_interface_addreview_score_rb);
		addReviewBtn = (Button) contentView.findViewById(R.id.read_interface_addreview_add_btn);
		expressionBtn =(Button) contentView.findViewById(R.id.read_interface_addreview_expression_btn);
		keybordBtn = (Button) contentView.findViewById(R.id.read_interface_addreview_keybord_btn);
		faceGridview = (GridView) contentView.findViewById(R.id.read_interface_addreview_expression_gv);
		
		faceGridAdapter = new ExpressionGridAdapter(mContext);
		faceGridview.setAdapter(faceGridAdapter);
		
		// Listeners are attached only after every lookup above, because each handler uses several
		// of these fields.
		initEvent();
	}
	
	private void initEvent(){
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((ReadInterfaceActivity)mContext).setReadLayoutVisible();
				// Any view in this window can supply the token for hiding the soft keyboard, and
				// the back button serves.
				InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
			}
		});
		
		expressionBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The expression and keyboard buttons swap places: showing the emoji grid also
				// shows the keyboard button and hides this one, and the keyboard handler below
				// reverses all three. Neither handler opens or closes the soft keyboard itself.
				keybordBtn.setVisibility(View.VISIBLE);
				faceGridview.setVisibility(View.VISIBLE);
				expressionBtn.setVisibility(View.GONE);
				
			}
		});
		
		keybordBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keybordBtn.setVisibility(View.GONE);
				faceGridview.setVisibility(View.GONE);
				expressionBtn.setVisibility(View.VISIBLE);
				
			}
		});
		
		faceGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   
                if(null!=faceGridAdapter)
                {
                	// The smiley is inserted at the cursor rather than appended. For example, with
                	// text "ab" and the cursor after "a", the spans land between the two letters.
                	int start = addReviewContent.getSelectionStart();
                    addReviewContent.getText().insert(start, mSmileyParser.addSmileySpans(faceGridAdapter.getmSmileyTexts()[position], 0));
                }
            }
        });
		
		addReviewBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String comment = addReviewContent.getText().toString();
				// Login is checked before content, so a logged-out user sees only the login
				// prompt, even when the field is empty.
				if(Utils.isLogin()){
					
					// Only a zero-length string is rejected, so whitespace-only text is still
					// sent.
					if(comment.length() == 0){
						MyToast.makeText(mContext, "书评内容不能为空！", 200).show();
					}
					else{
						RequestParams params = new RequestParams();
						params.put("type", "Book");
						params.put("info", comment);
						params.put("book", ((ReadInterfaceActivity)mContext).getMyBookid());
						params.put("from_", "Android");
						// The cast truncates the rating rather than rounding it: 3.5 stars sends
						// "3", and 0.5 sends "0".
						params.put("point", (int) scoreRatingbar.getRating() + "");
						Utils.postRequest("comment/edit-comment", params, new AsyncHttpResponseHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// The body is decoded with the platform default charset. Success
								// is judged by the statusCode field inside the JSON, not by the
								// HTTP code, and in both branches the server's message is shown.
								String jsonSring = new String(responseBody);
								JSONObject jsonObject = JSON.parseObject(jsonSring);
								
								if (jsonObject.getInteger("statusCode") == 200) {
									
									MyToast.makeText(mContext, jsonObject.getString("message"), 200).show();
								} else {
									
									MyToast.makeText(mContext, jsonObject.getString("message"), 200).show();
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
								
								// A failed request gets a fixed network-problem message instead of
								// any server text.
								MyToast.makeText(mContext,"您的网络不给力", 200).show();
								
							}
						});
					}
				}
				else{
					MyToast.makeText(mContext, "请先登录", 200).show();
				}
			}
		});
		
	}
}
