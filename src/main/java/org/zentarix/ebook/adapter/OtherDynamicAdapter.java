/*
 * Binds a list of user posts about books to list rows. Each row shows either a book note with a
 * quoted passage or a book review, chosen by whether the item map has a "quote" value. Every row
 * comes from one layout that holds both parts: initView stores each child view in a ShareHolder,
 * and updateView shows one part, hides the other and fills it from the item's string map. Praise
 * and collect clicks post requests through Utils.postRequest. Their success handlers update the
 * views, the item data and the button tags, and the next click reads the tag to choose between the
 * add and cancel requests.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

/**
 * Rows are plain string maps. Every value used in binding, including counts and flags, is a string
 * such as "1", "0" or "12".
 */
public class OtherDynamicAdapter extends BaseImageAdapter<HashMap<String, String>> {

	/**
	 * Kept as given to the constructor. toBookDetail casts it to one of three activity types, so
	 * it has to be the activity matching MainActivity.subActivityStr.
	 */
	Context mContext;
	private SmileyParser mSmileyParser;

	public boolean isFromBookstore = false;
	public boolean isFromBookrack = false;


	/**
	 * Set again on every initView call from the base class's data cache. It is passed to
	 * setCollectBtnEvent, whose handlers replace entries in it.
	 */
	private  List<HashMap<String,String>> dynamicLists ;
	/**
	 * Scratch map shared by all collect handlers. Each matching list entry replaced on success
	 * overwrites it, so afterwards it holds only the last replacement.
	 */
	HashMap<String, String> dynamicListitem;

	/**
	 * The context is also used for resources, toasts and the activity casts in toBookDetail.
	 */
	public OtherDynamicAdapter(Context context) {
		super(context);
		// Passes this adapter to the base class as its view creator, so the overrides below supply
		// the row views.
		setViewCreator(this);

		mContext = context;
		// init runs with the context before getInstance, which is called on the next line to fetch
		// the shared parser.
		SmileyParser.init(mContext);
		mSmileyParser = SmileyParser.getInstance();
	}


	@Override
	protected void beforeUpdateView() {

	}

	/**
	 * Holds the child views of both row variants. A row uses only the review group or the note
	 * group at a time, but both are looked up once so a recycled view can switch between them.
	 */
	public class ShareHolder extends ViewHolder {

		LinearLayout reviewItem;
		RoundAngleImageView reviewUserImg;
		TextView reviewUserName;
		TextView reviewShareTime;
		RatingBar reivewBookPoint;
		TextView reviewContent;
		ImageView reviewCollectBookImg;
		TextView reviewBookName;
		TextView reviewBookAuthor;
		LinearLayout reviewCollectBtn;
		ImageView reviewCollectBtnImg;
		TextView reviewCollectBtnTxt;
		RelativeLayout reviewOnlineReadBtn;

		TextView reviewUserPhone;

		TextView reviewCommentCount;
		TextView reviewPraiseCount;
		ImageButton reviewPraiseBtn;
		LinearLayout reviewPraiseLayout;
		RelativeLayout reviewToBookdetailLayout;

		LinearLayout noteItem;
		RoundAngleImageView noteUserImg;
		TextView noteUserName;
		TextView noteShareTime;
		TextView noteContent;
		TextView noteQuoteContent;

		ImageView noteCollectBookImg;
		TextView noteBookName;
		TextView noteBookAuthor;
		LinearLayout noteCollectBtn;
		RelativeLayout noteOnlineReadBtn;
		TextView noteCollectBtnTxt;
		ImageView noteCollectBtnImg;
		TextView noteUserPhone;
		TextView notePraiseCount;
		ImageButton notePraiseBtn;
		LinearLayout notePraiseLayout;
		TextView noteCommentCount;
		ImageButton noteCommentBtn;

		RelativeLayout noteToBookdetailLayout;
		RelativeLayout quoteLayout;
	}

	/**
	 * Each view gets a fresh ShareHolder, which initView later fills with child views.
	 */
	@Override
	public ViewHolder getViewHolder() {
		return new ShareHolder();
	}

	/**
	 * Every row inflates the same combined layout, with no parent, whatever its index or item;
	 * updateView decides which half is shown.
	 */
	@Override
	public View createView(LayoutInflater layoutInflater, int index, HashMap<String, String> item) {
		return layoutInflater.inflate(R.layout.dynamic_listview_item, null);
	}

	/**
	 * Must run on a holder before updateView uses it, since updateView reads only the fields set
	 * here. It also refreshes dynamicLists from the data cache, which must be an ArrayList or the
	 * cast throws.
	 */
	@Override
	public void initView(View view, ViewHolder holder, HashMap<String, String> item) {
		ShareHolder shareHolder = (ShareHolder) holder;
		// The cast to ArrayList throws ClassCastException if the cache holds any other List type.
		dynamicLists = (ArrayList<HashMap<String, String>>) getMyDataCache();
		//书评
		shareHolder.reviewItem = (LinearLayout) view.findViewById(R.id.reviewItem);
		shareHolder.reviewUserImg = (RoundAngleImageView) view.findViewById(R.id.reviewUserImg);
		shareHolder.reviewUserName = (TextView) view.findViewById(R.id.reviewUserName);
		shareHolder.reviewShareTime = (TextView) view.findViewById(R.id.reviewShareTime);
		shareHolder.reivewBookPoint = (RatingBar) view.findViewById(R.id.reivewBookPoint);
		shareHolder.reviewContent = (TextView) view.findViewById(R.id.reviewContent);
		shareHolder.reviewCollectBookImg = (ImageView) view.findViewById(R.id.reviewCollectBookImg);
		shareHolder.reviewBookName = (TextView) view.findViewById(R.id.reviewBookName);
		shareHolder.reviewBookAuthor = (TextView) view.findViewById(R.id.reviewBookAuthor);
		shareHolder.reviewCollectBtn = (LinearLayout) view.findViewById(R.id.reviewCollectBtn);
		shareHolder.reviewCollectBtnImg = (ImageView) view.findViewById(R.id.reviewCollectBtnImg);
		shareHolder.reviewCollectBtnTxt = (TextView) view.findViewById(R.id.reviewCollectBtnTxt);
		shareHolder.reviewOnlineReadBtn = (RelativeLayout) view.findViewById(R.id.reviewOnlineReadBtn);
		shareHolder.reviewUserPhone = (TextView) view.findViewById(R.id.reviewUserPhone);
		shareHolder.reviewCommentCount = (TextView) view.findViewById(R.id.reviewCommentCount);
		shareHolder.reviewPraiseCount = (TextView) view.findViewById(R.id.reviewPraiseCount);
		shareHolder.reviewPraiseBtn = (ImageButton) view.findViewById(R.id.reviewPraiseBtn);
		shareHolder.reviewPraiseLayout = (LinearLayout) view.findViewById(R.id.reviewPraiseLayout);
		shareHolder.reviewToBookdetailLayout = (RelativeLayout) view.findViewById(R.id.reviewToBookdetailLayout);
		//摘录
		shareHolder.noteItem = (LinearLayout) view.findViewById(R.id.noteItem);
		shareHolder.noteUserImg = (RoundAngleImageView) view.findViewById(R.id.noteUserImg);
		shareHolder.noteUserName = (TextView) view.findViewById(R.id.noteUserName);
		shareHolder.noteShareTime = (TextView) view.findViewById(R.id.noteShareTime);
		shareHolder.noteContent = (TextView) view.findViewById(R.id.noteContent);
		shareHolder.noteQuoteContent = (TextView) view.findViewById(R.id.noteQuoteContent);
		shareHolder.noteCollectBookImg = (ImageView) view.findViewById(R.id.noteCollectBookImg);
		shareHolder.noteBookName = (TextView) view.findViewById(R.id.noteBookName);
		shareHolder.noteBookAuthor = (TextView) view.findViewById(R.id.noteBookAuthor);
		shareHolder.noteCollectBtn = (LinearLayout) view.findViewById(R.id.noteCollectBtn);
		shareHolder.noteCollectBtnImg = (ImageView) view.findViewById(R.id.noteCollectBtnImg);
		shareHolder.noteCollectBtnTxt = (TextView) view.findViewById(R.id.noteCollectBtnTxt);
		shareHolder.noteOnlineReadBtn = (RelativeLayout) view.findViewById(R.id.noteOnlineReadBtn);
		shareHolder.noteUserPhone = (TextView) view.findViewById(R.id.noteUserPhone);
		shareHolder.notePraiseCount = (TextView) view.findViewById(R.id.notePraiseCount);
		shareHolder.notePraiseBtn = (ImageButton) view.findViewById(R.id.notePraiseBtn);
		shareHolder.notePraiseLayout = (LinearLayout) view.findViewById(R.id.notePraiseLayout);
		shareHolder.noteCommentCount = (TextView) view.findViewById(R.id.noteCommentCount);
		shareHolder.noteCommentBtn = (ImageButton) view.findViewById(R.id.noteCommentBtn);
		shareHolder.noteToBookdetailLayout = (RelativeLayout) view.findViewById(R.id.noteToBookdetailLayout);
		shareHolder.quoteLayout = (RelativeLayout) view.findViewById(R.id.quoteLayout);
	}

	/**
	 * Both halves are made visible first because a recycled view may still have one half hidden
	 * from its last item; the quote check below then hides the unused half. The two response
	 * handlers are made per bind and capture this row's map and holder.
	 */
	@Override
	public void updateView(ViewHolder holder, int index, final HashMap<String, String> map) {
		final ShareHolder shareHolder = (ShareHolder) holder;
		shareHolder.reviewItem.setVisibility(View.VISIBLE);
		shareHolder.noteItem.setVisibility(View.VISIBLE);

		// Handles the reply to a praise request. The body's own "statusCode" field, not the HTTP
		// status, decides success. A missing field makes getInteger return null, and unboxing it
		// throws.
		final AsyncHttpResponseHandler praiseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(new String(data));
				int code = json.getInteger("statusCode");
				if (code == 200) {
					// Bumps the stored count by parsing the string. For example, "12" is stored
					// back as "13", and hasPraise becomes "1" so later binds show the praised
					// style.
					map.put("praises", (Integer.parseInt(map.get("praises")) + 1) + "");
					map.put("hasPraise", "1");
					// A GONE review half means this holder was last bound as a note, so the note's
					// count and button are updated. Otherwise the review's are.
					if (shareHolder.reviewItem.getVisibility() == View.GONE) {
						shareHolder.notePraiseCount.setTextColor(Color.parseColor("#fd7000"));
						// The new count comes from the map, which is updated first. For example,
						// "12" becomes "13". The value must be a plain integer or parseInt throws.
						String count = map.get("praises");
						shareHolder.notePraiseCount.setText(count);
						shareHolder.notePraiseBtn.setImageResource(R.drawable.video_praise_img);
						// The tag "1" makes the next click on this row send a cancel request.
						shareHolder.notePraiseBtn.setTag("1");
					} else {
						shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#fd7000"));
						String count = map.get("praises");
						shareHolder.reviewPraiseCount.setText(count);
						shareHolder.reviewPraiseBtn.setImageResource(R.drawable.video_praise_img);
						shareHolder.reviewPraiseBtn.setTag("1");
					}
					// Rebinds the visible rows so they redraw from the updated map values.
					notifyDataSetChanged();

					MyToast.makeText(mContext, "点赞成功",
							200).show();
				} else {
					// On a non-200 body code, the server's message is shown and the map and views
					// are left unchanged.
					MyToast.makeText(mContext,
							json.getString("message"),
							200).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
				MyToast.makeText(mContext, "点赞失败",
						200).show();
			}
		};

		// Mirrors praiseHandler for cancelling. The count goes down by one, for example "13"
		// becomes "12", hasPraise becomes "0", the button gets the unpraised image and the tag
		// "0".
		final AsyncHttpResponseHandler cancelPraiseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(new String(data));
				int code = json.getInteger("statusCode");
				if (code == 200) {
					// Integer.parseInt throws NumberFormatException if "praises" is missing or not
					// a plain integer.
					map.put("praises", (Integer.parseInt(map.get("praises")) - 1) + "");
					map.put("hasPraise", "0");
					if (shareHolder.reviewItem.getVisibility() == View.GONE) {
						String count = map.get("praises");
						shareHolder.notePraiseCount.setTextColor(Color.parseColor("#969696"));
						shareHolder.notePraiseCount.setText(count);
						shareHolder.notePraiseBtn.setImageResource(R.drawable.video_praise_none_img);
						shareHolder.notePraiseBtn.setTag("0");
					} else {
						String count = map.get("praises");
						shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#969696"));
						shareHolder.reviewPraiseCount.setText(count);
						shareHolder.reviewPraiseBtn.setImageResource(R.drawable.video_praise_none_img);
						shareHolder.reviewPraiseBtn.setTag("0");
					}
					notifyDataSetChanged();

					MyToast.makeText(mContext, "取消赞成功！",
							200).show();
				} else {
					MyToast.makeText(mContext,
							json.getString("message"),
							200).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
				MyToast.makeText(mContext, "取消赞失败！",
						200).show();
			}
		};
		// Any non-null "quote", even an empty one, makes the row a note. Otherwise it is bound as
		// a review.
		if (map.get("quote") != null) { //摘录
			shareHolder.reviewItem.setVisibility(View.GONE);

			// The avatar and cover file names are appended to fixed base paths. A null value
			// becomes the text "null" in the path.
			loadImageToView("http://books.example/avatar/w150/" + map.get("avatar"), shareHolder.noteUserImg);
			shareHolder.noteUserName.setText(map.get("nickname"));

			// Drops the last three characters of "atime"; a 10-character value shows as 7. A null
			// or shorter-than-three "atime" throws.
			shareHolder.noteShareTime.setText(map.get("atime").subSequence(0, map.get("atime").length() - 3));
			shareHolder.noteContent.setText(mSmileyParser.addSmileySpans(map.get("info"), 1));
			shareHolder.noteQuoteContent.setText(map.get("quote"));

			Utils.loadImageToView("http://books.example/cover/w150/" + map.get("cover"), shareHolder.noteCollectBookImg);
			shareHolder.noteBookName.setText(map.get("bname"));
			// A null or empty author is shown as a fixed placeholder name instead of blank.
			if (null == map.get("author") || map.get("author").equals("")) {
				shareHolder.noteBookAuthor.setText("佚名");
			} else {
				shareHolder.noteBookAuthor.setText(map.get("author"));
			}
			// Logged in, the collected or uncollected style follows hasCollect "1" or any other
			// non-null value. Logged out, the uncollected style is always shown.
			if (Utils.isLogin()) {
				if (map.get("hasCollect") != null) {
					if (map.get("hasCollect").equals("1")) {//书籍按钮已收藏的样式
						shareHolder.noteCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_click));
						shareHolder.noteCollectBtn.setTag(map.get("hasCollect"));
						shareHolder.noteCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic_click));
						shareHolder.noteCollectBtnTxt.setText("已收藏");
						shareHolder.noteCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_font_off_color_text));
					} else {//书籍按钮未收藏的样式
						shareHolder.noteCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect));
						shareHolder.noteCollectBtn.setTag(map.get("hasCollect"));
						shareHolder.noteCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic));
						shareHolder.noteCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_background_normal_color_text));
						shareHolder.noteCollectBtnTxt.setText("收藏");
					}
				}
			} else {

				shareHolder.noteCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect));
				shareHolder.noteCollectBtn.setTag(false);
				shareHolder.noteCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic));
				shareHolder.noteCollectBtnTxt.setText("收藏");
				shareHolder.noteCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_background_normal_color_text));
			}
			// Whatever branch ran above, the tag ends up as the raw hasCollect string. A null tag
			// is read by the click handler as "not collected".
			shareHolder.noteCollectBtn.setTag(map.get("hasCollect"));
			// The click handler reads this tag to choose between collect and cancel, and updates
			// this row's button views and the shared list.
			setCollectBtnEvent(shareHolder.noteCollectBtn, shareHolder.noteCollectBtnImg, shareHolder.noteCollectBtnTxt, map, index, dynamicLists);
			// The book area and the online-read button both call toBookDetail with this row's map.
			shareHolder.noteToBookdetailLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toBookDetail(map);
				}
			});
			shareHolder.noteOnlineReadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toBookDetail(map);
				}
			});
			// Builds the source label by wrapping the "from_" value in fixed text.
			shareHolder.noteUserPhone.setText("来自" + map.get("from_") + "版");

			// A missing reply count shows as "0". The praise count is shown as stored, with no
			// default.
			shareHolder.noteCommentCount.setText(map.get("reply_cnt") == null ? "0":map.get("reply_cnt"));//评论数量
			shareHolder.notePraiseCount.setText(map.get("praises"));
			// The praise style and tag are set from hasPraise only when logged in. Logged out, the
			// style is always unpraised and the tag keeps whatever a previous bind left.
			if (Utils.isLogin()) {
				if ("1".equals(map.get("hasPraise"))) {
					shareHolder.notePraiseCount.setTextColor(Color.parseColor("#fd7000"));
					shareHolder.notePraiseBtn.setImageResource(R.drawable.video_praise_img);
					shareHolder.notePraiseBtn.setTag("1");
				} else {
					shareHolder.notePraiseCount.setTextColor(Color.parseColor("#969696"));
					shareHolder.notePraiseBtn.setImageResource(R.drawable.video_praise_none_img);
					shareHolder.notePraiseBtn.setTag("0");
				}
			} else {
				shareHolder.notePraiseCount.setTextColor(Color.parseColor("#969696"));
				shareHolder.notePraiseBtn.setImageResource(R.drawable.video_praise_none_img);
			}
			// Logged-out clicks only show a toast. Logged-in clicks post the row's "id" as "cid"
			// to the praise or cancel path, chosen by the button tag.
			shareHolder.notePraiseLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isLogin()) {
						MyToast.makeText(mContext, "请先登录",
								200).show();
					} else {
						RequestParams params = new RequestParams();
						params.put("cid", map.get("id"));
						// Tag "1" means already praised, so the click sends a cancel. Any other
						// tag, or none from a row bound while logged out, sends a praise.
						if (!"1".equals(shareHolder.notePraiseBtn.getTag())) {
							Utils.postRequest("comment/praise-book-comment", params, praiseHandler);
						} else {
							Utils.postRequest("comment/cancel-praise-book-comment", params, cancelPraiseHandler);
						}

					}
				}
			});
			// A tap on the quoted passage hands the whole row map to toReadActivity.
			shareHolder.quoteLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toReadActivity(map);
				}
			});
		} else {//书评
			// Review rows follow the same steps as notes, plus the review half's own views.
			shareHolder.noteItem.setVisibility(View.GONE);
			loadImageToView("http://books.example/avatar/w150/" + map.get("avatar"), shareHolder.reviewUserImg);
			shareHolder.reviewUserName.setText(map.get("nickname"));

			// Same trimming as for notes: the last three characters of "atime" are removed.
			shareHolder.reviewShareTime.setText(map.get("atime").subSequence(0, map.get("atime").length() - 3));
			shareHolder.reviewContent.setText(mSmileyParser.addSmileySpans(map.get("info"), 1));

			Utils.loadImageToView("http://books.example/cover/w150/" + map.get("cover"), shareHolder.reviewCollectBookImg);
			shareHolder.reviewBookName.setText(map.get("bname"));
			if (null == map.get("author") || map.get("author").equals("")) {
				shareHolder.reviewBookAuthor.setText("佚名");
			} else {
				shareHolder.reviewBookAuthor.setText(map.get("author"));
			}
			shareHolder.reviewUserPhone.setText("来自" + map.get("from_") + "版");

			shareHolder.reviewCommentCount.setText(map.get("reply_cnt") == null ? "0":map.get("reply_cnt"));//评论数量
			shareHolder.reviewPraiseCount.setText(map.get("praises"));

			//收藏按钮判断
			if (Utils.isLogin()) {
				if (map.get("hasCollect") != null) {
					if (map.get("hasCollect").equals("1")) {//书籍按钮已收藏的样式
						shareHolder.reviewCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_click));
						shareHolder.reviewCollectBtn.setTag(map.get("hasCollect"));
						shareHolder.reviewCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic_click));
						shareHolder.reviewCollectBtnTxt.setText("已收藏");
						shareHolder.reviewCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_font_off_color_text));
					} else {//书籍按钮未收藏的样式
						shareHolder.reviewCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect));
						shareHolder.reviewCollectBtn.setTag(map.get("hasCollect"));
						shareHolder.reviewCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic));
						shareHolder.reviewCollectBtnTxt.setText("收藏");
						shareHolder.reviewCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_background_normal_color_text));
					}
				}
			} else {
				shareHolder.reviewCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect));
				// Logged out, the tag is "0", so a click after logging in (before any rebind)
				// sends a collect request.
				shareHolder.reviewCollectBtn.setTag("0");
				shareHolder.reviewCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic));
				shareHolder.reviewCollectBtnTxt.setText("收藏");
				shareHolder.reviewCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_background_normal_color_text));
			}
			// Shares the collect click logic with the note half, but binds it to the review button
			// views.
			setCollectBtnEvent(shareHolder.reviewCollectBtn, shareHolder.reviewCollectBtnImg, shareHolder.reviewCollectBtnTxt, map, index, dynamicLists);


			shareHolder.reviewToBookdetailLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toBookDetail(map);
				}
			});
			shareHolder.reviewOnlineReadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toBookDetail(map);
				}
			});

			shareHolder.reviewPraiseCount.setText(map.get("praises"));
			// Set to the raw hasPraise value first. When logged in, the branch below replaces it
			// with "1" or "0"; when logged out, this raw value stays.
			shareHolder.reviewPraiseBtn.setTag(map.get("hasPraise"));
			if (Utils.isLogin()) {
				if ("1".equals(map.get("hasPraise"))) {
					shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#fd7000"));
					shareHolder.reviewPraiseBtn.setImageResource(R.drawable.video_praise_img);
					shareHolder.reviewPraiseBtn.setTag("1");
				} else {
					shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#969696"));
					shareHolder.reviewPraiseBtn.setImageResource(R.drawable.video_praise_none_img);
					shareHolder.reviewPraiseBtn.setTag("0");
				}
			} else {
				shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#969696"));
				shareHolder.reviewPraiseBtn.setImageResource(R.drawable.video_praise_none_img);
			}
			shareHolder.reviewPraiseLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isLogin()) {
						MyToast.makeText(mContext, "请先登录",
								200).show();
					} else {
						RequestParams params = new RequestParams();
						params.put("cid", map.get("id"));
						// Unlike the note row, only an exact "0" sends a praise; any other tag
						// value sends a cancel. The tag is always set during binding above.
						if (shareHolder.reviewPraiseBtn.getTag().equals("0")) {
							Utils.postRequest("comment/praise-book-comment", params, praiseHandler);
						} else {
							Utils.postRequest("comment/cancel-praise-book-comment", params, cancelPraiseHandler);
						}
					}
				}
			});

		}


	}

	/**
	 * Sets the collect or cancel click action for one row's button. The request posts the map's
	 * "vid". On a 200 body code, it restyles the three passed views, sets the tag to "1" or "0",
	 * and replaces each list entry with the same "vid" by a rebuilt map carrying the new
	 * hasCollect. It then stores the list back in the data cache and refreshes the adapter.
	 */
	public void setCollectBtnEvent(final LinearLayout collectBtn, final ImageView collectBtnImg, final TextView collectBtnTxt, final HashMap<String, String> map, final int index, final List<HashMap<String, String>> dynamicList) {
		collectBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//找到列表中对应的那本书，使其收藏状态改变
				if (!Utils.isLogin()) {
					MyToast.makeText(mContext, "请先登录",
							200).show();
				} else {
					// Only the book's "vid" is sent. The row's own "id" is not part of a collect
					// request.
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("vid", map.get("vid"));
					// The tag holds the "hasCollect" text. "0" or no tag sends a collect and any
					// other value sends a cancel.
					if (v.getTag() == null || "0".equals(v.getTag())) {
						Utils.postRequest("user/collect-book", params,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int i, Header[] headers, byte[] bytes) {
										// As with praise, the JSON body's "statusCode" decides
										// success, and the body's message is toasted for both
										// outcomes.
										com.alibaba.fastjson.JSONObject json = JSON.parseObject(new String(bytes));
										int code = json.getInteger("statusCode");
										if (code == 200) {
											collectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_click));
											// The tag "1" means the next click on this button
											// sends a cancel request.
											collectBtn.setTag("1");
											collectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic_click));
											collectBtnTxt.setText("已收藏");
											collectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_font_off_color_text));
											// Every entry whose "vid" equals this row's is
											// replaced, so several posts about the same book
											// change together. A null "vid" in this row's map
											// throws on equals.
											for(int tag =0;tag < dynamicList.size(); tag++){
												if(map.get("vid").equals(dynamicList.get(tag).get("vid"))){
													dynamicListitem = new HashMap<String, String>();
													// hasCollect is put first. myData then copies a
													// fixed set of keys that does not include
													// hasCollect, so this value is kept.
													dynamicListitem.put("hasCollect","1");
													myData(dynamicListitem,map);
													dynamicList.set(tag,dynamicListitem);
												}
											}
											// The changed list goes back into the data cache
											// before the refresh, so the rebound rows read the new
											// hasCollect values.
											setMyDataCache(dynamicList);
											notifyDataSetChanged();
										}
										MyToast.makeText(mContext, json.getString("message"),
												200).show();
									}

									@Override
									public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
										// 失败回调函数。
										// 一般请求失败（如404）会进入这个函数
										MyToast.makeText(mContext, "收藏失败！",
												200).show();
									}
								});
					} else {
						Utils.postRequest("user/cancel-collect-book", params,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int i, Header[] headers, byte[] bytes) {
										com.alibaba.fastjson.JSONObject json = JSON.parseObject(new String(bytes));
										int code = json.getInteger("statusCode");
										if (code == 200) {
											collectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect_ic));
											collectBtnTxt.setText("收藏");
											collectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.member_button_background_normal_color_text));
											collectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_view_btn_collect));
											// The tag "0" makes the next click on this button send
											// a collect request again.
											collectBtn.setTag("0");

											// Same replacement as after a collect, with hasCollect
											// "0" for each entry whose "vid" matches.
											for(int tag =0;tag < dynamicList.size(); tag++){
												if(map.get("vid").equals(dynamicList.get(tag).get("vid"))){
													dynamicListitem = new HashMap<String, String>();
													dynamicListitem.put("hasCollect","0");
													myData(dynamicListitem,map);
													dynamicList.set(tag,dynamicListitem);
												}
											}
											setMyDataCache(dynamicList);
											notifyDataSetChanged();
										}
										MyToast.makeText(mContext, json.getString("message"),
												200).show();

									}

									@Override
									public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
										// 失败回调函数。
										// 一般请求失败（如404）会进入这个函数
										MyToast.makeText(mContext, "取消收藏失败！",
												200).show();

									}
								});
					}
				}
			}
		});
	}


	/**
	 * Copies 24 named keys from map into dynamicListitem, overwriting any of them already there.
	 * Keys outside this list, such as hasCollect, are left as the caller set them. Keys missing
	 * from map are stored as null.
	 */
	final void myData(HashMap<String, String> dynamicListitem, HashMap<String, String> map) {
		dynamicListitem.put("id", map.get("id"));
		dynamicListitem.put("type", map.get("type"));
		dynamicListitem.put("book", map.get("book"));
		dynamicListitem.put("vid", map.get("vid"));
		dynamicListitem.put("info", map.get("info"));
		dynamicListitem.put("from_", map.get("from_"));
		dynamicListitem.put("atime", map.get("atime"));
		dynamicListitem.put("cid", map.get("cid"));
		dynamicListitem.put("ref_start", map.get("ref_start"));
		dynamicListitem.put("ref_end", map.get("ref_end"));
		dynamicListitem.put("public", map.get("public"));
		dynamicListitem.put("quote", map.get("quote"));
		dynamicListitem.put("point", map.get("point"));
		dynamicListitem.put("old_id", map.get("old_id"));
		dynamicListitem.put("praises", map.get("praises"));
		dynamicListitem.put("avatar", map.get("avatar"));
		dynamicListitem.put("nickname", map.get("nickname"));
		dynamicListitem.put("cover", map.get("cover"));
		dynamicListitem.put("bname", map.get("bname"));
		dynamicListitem.put("author", map.get("author"));
		dynamicListitem.put("avg_point", map.get("avg_point"));
		dynamicListitem.put("comment_cnt", map.get("comment_cnt"));
		dynamicListitem.put("reply_cnt", map.get("reply_cnt"));
		dynamicListitem.put("hasPraise", map.get("hasPraise"));


	}


	public Handler toBookdetailHandler;

	/**
	 * Opens book details for the map's "vid" through the activity named by
	 * MainActivity.subActivityStr. mContext must be an instance of that activity or the cast
	 * throws. Any other value of the string does nothing.
	 */
	final void toBookDetail(HashMap<String, String> map) {
		// equals is called on the static string, so it must not be null when a book is clicked.
		if (MainActivity.subActivityStr.equals("bookshelf")) {//处理到达书籍详情
			((BookShelfActivity) mContext).addBookdetailFragment(map.get("vid"));
		} else if (MainActivity.subActivityStr.equals("bookstore")) {
			((StoreActivity) mContext).addBookdetailFragment(map.get("vid"));
		} else if (MainActivity.subActivityStr.equals("myCenter")) {
			((CenterActivity) mContext).addBookdetailFragment(map.get("vid"));

		}
	}
}
