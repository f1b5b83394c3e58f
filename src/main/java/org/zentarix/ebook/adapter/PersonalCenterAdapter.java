/*
 * Binds feed entries, each a map of string fields, to rows of one shared layout that holds a
 * review half and a note half. updateView shows the note half when the entry has a quote and the
 * review half otherwise, hiding the other half. initView fills a ShareHolder with view references
 * once per row and takes the list from the base class's data cache into dynamicLists. Collect and
 * praise taps post requests through Utils.postRequest, and their success handlers update the
 * buttons and the entry data. Navigation to book details or a user's zone casts mContext to the
 * host activity chosen by MainActivity.subActivityStr.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
 * Registers itself as its own view creator in the constructor, so the overridden createView,
 * getViewHolder, initView and updateView serve as the hooks for building and binding rows. Row
 * data comes from the base class's cache as maps of string fields.
 */
public class PersonalCenterAdapter extends
        PersonalBaseImageAdapter<HashMap<String, String>> {

    /**
     * Taken from getMyDataCache each time initView runs. The collect handlers replace entries in
     * it and hand it back through setMyDataCache, so it must be the list the adapter is actually
     * showing.
     */
    private List<HashMap<String, String>> dynamicLists;
    /**
     * Set through setLinearLayoutListener and returned by getmItemListener. The adapter only
     * stores it.
     */
    private PersonalCenterAdapter.LinearLayoutListener mItemListener;
    /**
     * Scratch map that the collect handlers reuse while building a replacement entry. It holds the
     * last copy built and is not tied to any row.
     */
    HashMap<String, String> dynamicListitem;

    /**
     * Shared smiley parser that turns an entry's info text into a CharSequence with smiley spans
     * for the content views.
     */
    private SmileyParser mSmileyParser;
    public final static int requestCode = 1;
    public Handler toBookdetailHandler;
    public Handler toOtherZoneHandler;
    /**
     * Used for resources, toasts and navigation. The navigation code casts it to
     * BookShelfActivity, StoreActivity or CenterActivity, so it must be the activity that matches
     * MainActivity.subActivityStr.
     */
    Context mContext;

    /**
     * Passes the default large avatar, default avatar and button shape drawables to the base
     * adapter. The parser is initialised with this context first and then fetched as a shared
     * instance.
     */
    public PersonalCenterAdapter(Context context) {
        super(context, R.drawable.avatar_large_default, R.drawable.avatar_default,
                R.drawable.button_shape);
        setViewCreator(this);
        mContext = context;
        SmileyParser.init(context);
        mSmileyParser = SmileyParser.getInstance();
    }

    /**
     * Inflates the same layout for every entry and ignores the position and the entry. Both halves
     * are always inflated, and updateView later hides one of them. A null root means the layout
     * gets no parent layout params at inflation time.
     */
    @Override
    public View createView(LayoutInflater inflater, int position,
                           HashMap<String, String> dynamic) {

        return inflater.inflate(R.layout.share_list_item, null);
    }

    /**
     * 给dynamicListitem赋值
     */
    final void myData(HashMap<String, String> dynamicListitem, HashMap<String, String> dynamic) {
        // Copies 23 fixed keys from dynamic into the target map. For a key the source lacks, put
        // stores the key with a null value. hasCollect, uid and reply_cnt are not in the list, so
        // whatever the target already holds for them survives the call.
        dynamicListitem.put("id", dynamic.get("id"));
        dynamicListitem.put("type", dynamic.get("type"));
        dynamicListitem.put("book", dynamic.get("book"));
        dynamicListitem.put("vid", dynamic.get("vid"));
        dynamicListitem.put("info", dynamic.get("info"));
        dynamicListitem.put("from_", dynamic.get("from_"));
        dynamicListitem.put("atime", dynamic.get("atime"));
        dynamicListitem.put("cid", dynamic.get("cid"));
        dynamicListitem.put("ref_start", dynamic.get("ref_start"));
        dynamicListitem.put("ref_end", dynamic.get("ref_end"));
        dynamicListitem.put("public", dynamic.get("public"));
        dynamicListitem.put("quote", dynamic.get("quote"));
        dynamicListitem.put("point", dynamic.get("point"));
        dynamicListitem.put("old_id", dynamic.get("old_id"));
        dynamicListitem.put("praises", dynamic.get("praises"));
        dynamicListitem.put("avatar", dynamic.get("avatar"));
        dynamicListitem.put("nickname", dynamic.get("nickname"));
        dynamicListitem.put("cover", dynamic.get("cover"));
        dynamicListitem.put("bname", dynamic.get("bname"));
        dynamicListitem.put("author", dynamic.get("author"));
        dynamicListitem.put("avg_point", dynamic.get("avg_point"));
        dynamicListitem.put("comment_cnt", dynamic.get("comment_cnt"));
        dynamicListitem.put("hasPraise", dynamic.get("hasPraise"));

    }

    /**
     * Opens the book detail screen for the entry's vid in the host activity. The host is picked by
     * the current sub-activity name.
     */
    final void toBookDetail(HashMap<String, String> dynamic) {
        // Only "bookshelf", "bookstore" and "myCenter" are handled. Any other value makes the tap
        // do nothing. Each branch casts mContext, so the context and the name must agree.
        if (MainActivity.subActivityStr.equals("bookshelf")) {
            ((BookShelfActivity) mContext).addBookdetailFragment(dynamic.get("vid"));
        } else if (MainActivity.subActivityStr.equals("bookstore")) {
            ((StoreActivity) mContext).addBookdetailFragment(dynamic.get("vid"));
        } else if (MainActivity.subActivityStr.equals("myCenter")) {
            ((CenterActivity) mContext).addBookdetailFragment(dynamic.get("vid"));
        }
    }

    /**
     * initView and updateView cast the holder to ShareHolder, so the holder must come from here.
     */
    @Override
    public ViewHolder getViewHolder() {
        return new ShareHolder();
    }

    public PersonalCenterAdapter.LinearLayoutListener getmItemListener() {
        return mItemListener;
    }

    /**
     * Intentionally empty hook. Nothing runs before a row is bound.
     */
    @Override
    protected void beforeUpdateView() {

    }

    /**
     * Looks up every child view of both halves once and stores it in the holder, so updateView
     * does no findViewById calls when a row is reused.
     */
    @Override
    public void initView(View view, ViewHolder holder,
                         HashMap<String, String> dynamic) {
        ShareHolder shareHolder = (ShareHolder) holder;

        // The unchecked cast requires the cache to be an ArrayList. The reference is refreshed
        // whenever a new row is built, and updateView passes it to setCollectBtnEvent.
        dynamicLists = (ArrayList<HashMap<String, String>>) getMyDataCache();

        // 页面书评和笔记部分的布局
        shareHolder.reviewItem = (LinearLayout) view.findViewById(R.id.reviewItem);
        // Review-half lookups. Each id must exist in share_list_item, or the field stays null and
        // updateView fails on it.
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
        // Note-half lookups follow. This half has a comment button and a quote area that the
        // review half lacks.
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
        shareHolder.noteCommentCount = (TextView) view.findViewById(R.id.noteCommentCount);
        shareHolder.noteCommentBtn = (ImageButton) view.findViewById(R.id.noteCommentBtn);
        shareHolder.notePraiseCount = (TextView) view.findViewById(R.id.notePraiseCount);
        shareHolder.notePraiseBtn = (ImageButton) view.findViewById(R.id.notePraiseBtn);
        shareHolder.notePraiseLayout = (LinearLayout) view.findViewById(R.id.notePraiseLayout);
        shareHolder.noteToBookdetailLayout = (RelativeLayout) view.findViewById(R.id.noteToBookdetailLayout);
        // Tappable area around the quoted text. updateView sends taps on it to toReadActivity.
        shareHolder.quoteLayout = (RelativeLayout) view.findViewById(R.id.quoteLayout);
    }

    /**
     * Replaces the button's click listener on every bind, so the listener always acts on the entry
     * bound last. The button's tag chooses the request: updateView sets it from hasCollect, and
     * the success handlers flip it between "0" and "1".
     */
    public void setCollectBtnEvent(final LinearLayout collectBtn, final ImageView collectBtnImg,
                                   final TextView collectBtnTxt, final HashMap<String, String> dynamic, final int position,
                                   final List<HashMap<String, String>> dynamicLists) {
        // The anonymous listener keeps the button views, the entry and the list, so a late
        // response still changes these same objects.
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs before the tag is compared with "0". A logged-out button
                // carries a Boolean tag, and that tag is never cast.
                if (!Utils.isLogin()) {
                    MyToast.makeText(mContext, "请先登录", 200).show();
                } else {
                    // Both the collect and the cancel request send only the entry's vid.
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("vid", dynamic.get("vid"));
                    // Tag "0" sends a collect request. Any other value sends a cancel request.
                    if ("0".equals(v.getTag())) {
                        // Collect request. The callbacks run asynchronously, after the click has
                        // returned.
                        Utils.postRequest("user/collect-book",
                                requestParams,
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {
                                        // Shown for transport failures only. A reply that arrives
                                        // but reports failure is handled in onSuccess.
                                        MyToast.makeText(mContext, "收藏失败！",
                                                200).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {
                                        // The body is decoded with the platform default charset
                                        // and parsed as a JSON object.
                                        String backjson = new String(
                                                responseBody);
                                        JSONObject jsonObject = JSON
                                                .parseObject(backjson);
                                        // The 200 here is the statusCode field inside the JSON
                                        // body, not the HTTP status. getInteger returns an Integer
                                        // that is unboxed for the comparison, so the body must
                                        // contain statusCode.
                                        if (jsonObject
                                                .getInteger("statusCode") == 200) {
                                            // Switches the button to the collected look: gray
                                            // background, cancel icon and the "collected" text.
                                            collectBtn
                                                    .setBackgroundDrawable(mContext
                                                            .getResources()
                                                            .getDrawable(
                                                                    R.drawable.gray_button_shape));
                                            // Tag "1" makes the next tap send the cancel request.
                                            collectBtn
                                                    .setTag("1");
                                            collectBtnImg
                                                    .setImageDrawable(mContext
                                                            .getResources()
                                                            .getDrawable(
                                                                    R.drawable.cancel_collect_btn_img));
                                            collectBtnTxt
                                                    .setText("已收藏");
                                            collectBtnTxt
                                                    .setTextColor(mContext
                                                            .getResources()
                                                            .getColor(
                                                                    R.color.pressed_no_orange));
                                            // 收藏完之后，要重新响应hasCollect
                                            for (int i = 0; i < dynamicLists
                                                    .size(); i++) {
                                                // dynamic.get("vid") must be non-null here, or
                                                // equals throws. An entry in the list without a vid
                                                // simply fails the match.
                                                if (dynamic.get("vid")
                                                        .equals(dynamicLists.get(
                                                                i).get("vid"))) {
                                                    // A copy of the entry is built instead of editing
                                                    // the old map; only hasCollect changes.
                                                    dynamicListitem = new HashMap<String, String>(dynamicLists.get(i));
                                                    dynamicListitem.put(
                                                            "hasCollect", "1");
                                                    // myData copies the listed fields from the same old
                                                    // entry again. hasCollect is not among those fields,
                                                    // so the "1" put above is kept.
                                                    myData(dynamicListitem,
                                                            dynamicLists.get(i));
                                                    dynamicLists.set(i,
                                                            dynamicListitem);
                                                }
                                            }
                                            // Writes the edited list back to the cache and
                                            // redraws, so each matching row rebinds with the new
                                            // hasCollect value.
                                            setMyDataCache(dynamicLists);
                                            notifyDataSetChanged();

                                        }
                                        // The server's message is shown whether or not statusCode
                                        // was 200.
                                        MyToast.makeText(mContext,
                                                jsonObject.getString("message"),
                                                200).show();
                                    }
                                });
                    } else {
                        // Cancel request, sent for any tag other than "0", which includes "1" and
                        // null.
                        Utils.postRequest("user/cancel-collect-book",
                                requestParams,
                                new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {
                                        // Shown only when the request itself fails.
                                        MyToast.makeText(mContext, "取消收藏失败！",
                                                200).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {
                                        String backjson = new String(responseBody);
                                        JSONObject jsonObject = JSON.parseObject(backjson);
                                        // Same check as for collect: the statusCode field in the
                                        // body, which must be present.
                                        if (jsonObject.getInteger("statusCode") == 200) {
                                            // Restores the uncollected look: collect icon, the
                                            // "collect" text, orange text and green background.
                                            collectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.collect_book_img));
                                            collectBtnTxt.setText("收藏");
                                            collectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.button_orange));
                                            collectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_button_shape));
                                            // Tag "0" makes the next tap send the collect request
                                            // again.
                                            collectBtn.setTag("0");
                                            // 取消收藏完之后，要重新响应hasCollect
                                            for (int i = 0; i < dynamicLists.size(); i++) {
                                                if (dynamic.get("vid").equals(dynamicLists.get(i).get("vid"))) {
                                                    dynamicListitem = new HashMap<String, String>(dynamicLists.get(i));
                                                    dynamicListitem.put("hasCollect", "0");
                                                    myData(dynamicListitem, dynamicLists.get(i));

                                                    dynamicLists.set(i, dynamicListitem);
                                                }
                                            }
                                            // Writes the list back to the cache and redraws, so
                                            // rows showing the same book pick up the change.
                                            setMyDataCache(dynamicLists);
                                            notifyDataSetChanged();
                                        }
                                        // The server message is shown on both success and failure
                                        // statuses.
                                        MyToast.makeText(mContext, jsonObject.getString("message"), 200).show();
                                    }
                                });
                    }
                }
            }
        });

    }

    // 设置监听
    public void setLinearLayoutListener(
            PersonalCenterAdapter.LinearLayoutListener mItemListener) {
        // Only stores the listener. Nothing else in the adapter reads it besides getmItemListener.
        this.mItemListener = mItemListener;
    }

    /**
     * Binds one entry to a reused row. Both halves are made visible, then one is hidden by the
     * quote test. The praise handlers and click listeners are rebuilt on every bind and keep this
     * row's holder and this entry.
     */
    @Override
    public void updateView(ViewHolder holder, final int position,
                           final HashMap<String, String> dynamic) {
        final ShareHolder shareHolder = (ShareHolder) holder;

        // A recycled row may still have one half hidden from its previous entry, so both halves
        // are reset before one is hidden again.
        shareHolder.reviewItem.setVisibility(View.VISIBLE);
        shareHolder.noteItem.setVisibility(View.VISIBLE);
        // The review half's tag records which entry this row now shows.
        shareHolder.reviewItem.setTag(dynamic);
        // Praise handler shared by both halves' praise taps in this bind. It first updates the
        // entry map and then the views, and the views only if the row still shows this entry.
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject.getInteger("statusCode") == 200) {
                    // praises must parse as an int. For example, "5" is stored back as "6", and
                    // hasPraise becomes "1" so a later bind shows the praised state.
                    dynamic.put("praises", (Integer.parseInt(dynamic.get("praises")) + 1) + "");
                    dynamic.put("hasPraise", "1");
                    if (shareHolder.reviewItem.getTag() != dynamic) {
                        // The row now shows another entry. This entry's next bind reads the map.
                    } else if (shareHolder.reviewItem.getVisibility() == View.GONE) {
                        // A hidden review half means the row shows a note, so the note-half
                        // counter and button are updated.
                        shareHolder.notePraiseCount.setTextColor(Color.parseColor("#fd7000"));
                        // The new count comes from the text on screen. For example, "5" becomes
                        // "6". The map's praises value is raised above.
                        int hasPraise = Integer.parseInt(shareHolder.notePraiseCount.getText().toString());
                        hasPraise = hasPraise + 1;
                        shareHolder.notePraiseCount.setText(hasPraise + "");
                        shareHolder.notePraiseBtn.setImageResource(R.drawable.praise);
                        shareHolder.notePraiseBtn.setTag("1");
                    } else {
                        shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#fd7000"));
                        int hasPraise = Integer.parseInt(shareHolder.reviewPraiseCount.getText().toString());
                        hasPraise = hasPraise + 1;
                        shareHolder.reviewPraiseCount.setText(hasPraise + "");
                        shareHolder.reviewPraiseBtn.setImageResource(R.drawable.praise);
                        shareHolder.reviewPraiseBtn.setTag("1");
                    }
                    // Success toast, shown even when the row has moved on to another entry.
                    MyToast.makeText(mContext, "点赞成功", 200).show();
                } else {
                    MyToast.makeText(mContext, jsonObject.getString("message"), 200).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                MyToast.makeText(mContext, "点赞失败", 200).show();
            }
        };
        // Mirror of the praise handler for cancelling. It lowers praises by one, for example "6"
        // to "5", sets hasPraise to "0" and restores the unpraised look if the row still shows
        // this entry.
        AsyncHttpResponseHandler responseCancelHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject.getInteger("statusCode") == 200) {
                    // As in the praise handler, a missing or non-numeric praises value makes
                    // parseInt throw.
                    dynamic.put("praises", (Integer.parseInt(dynamic.get("praises")) - 1) + "");
                    dynamic.put("hasPraise", "0");
                    if (shareHolder.reviewItem.getTag() != dynamic) {
                        // The row now shows another entry. This entry's next bind reads the map.
                    } else if (shareHolder.reviewItem.getVisibility() == View.GONE) {
                        // Counts down from the on-screen text and uses the grey color together
                        // with the cancel_praise icon.
                        int hasPraise = Integer.parseInt(shareHolder.notePraiseCount.getText().toString());
                        hasPraise = hasPraise - 1;
                        shareHolder.notePraiseCount.setTextColor(Color.parseColor("#969696"));
                        shareHolder.notePraiseCount.setText(hasPraise + "");
                        shareHolder.notePraiseBtn.setImageResource(R.drawable.cancel_praise);
                        shareHolder.notePraiseBtn.setTag("0");
                    } else {
                        int hasPraise = Integer.parseInt(shareHolder.reviewPraiseCount.getText().toString());
                        hasPraise = hasPraise - 1;
                        shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#969696"));
                        shareHolder.reviewPraiseCount.setText(hasPraise + "");
                        shareHolder.reviewPraiseBtn.setImageResource(R.drawable.cancel_praise);
                        shareHolder.reviewPraiseBtn.setTag("0");
                    }
                    // Shown only when statusCode in the body is 200.
                    MyToast.makeText(mContext, "取消赞成功！", 200).show();
                } else {
                    MyToast.makeText(mContext, jsonObject.getString("message"), 200).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                MyToast.makeText(mContext, "取消赞失败！", 200).show();
            }
        };
        if (dynamic.get("quote") != null) { // 根据是否有quote字段代表是笔记（如果是书评则不会有quote字段）
            // Note path: the review half is hidden, and all the following views belong to the note
            // half.
            shareHolder.reviewItem.setVisibility(View.GONE);
            // The avatar file name from the entry is appended to a fixed avatar base path and
            // loaded as a small head image.
            loadSmallHeadImageToView("http://books.example/avatar/w150/"
                    + dynamic.get("avatar"), shareHolder.noteUserImg);
            shareHolder.noteUserName.setText(dynamic.get("nickname"));
            // Shows atime without its last three characters, so a 19-character value shows its
            // first 16. atime must be present and at least three characters long, or this line
            // throws.
            shareHolder.noteShareTime
                    .setText(dynamic
                            .get("atime")
                            .subSequence(0,
                                    dynamic.get("atime").length() - 3));
            // The info text gets smiley spans before it is shown. A null info is passed on to the
            // parser unchanged.
            CharSequence noteText = mSmileyParser.addSmileySpans(dynamic.get("info"),
                    1);
            shareHolder.noteContent.setText(noteText);
            shareHolder.noteQuoteContent.setText(dynamic.get("quote"));
            loadCollectBookImageToView("http://books.example/cover/w150/"
                    + dynamic.get("cover"), shareHolder.noteCollectBookImg);
            // Shows the book name as stored. A null name leaves the view empty.
            shareHolder.noteBookName.setText(dynamic.get("bname"));
            // A null or empty author shows the fixed "anonymous" text.
            if (dynamic.get("author") != null
                    && !dynamic.get("author").equals("")) {
                shareHolder.noteBookAuthor.setText(dynamic.get("author"));
            } else {
                shareHolder.noteBookAuthor.setText("佚名");
            }
            // When logged in, the button look follows hasCollect: "1" is collected, and any other
            // non-null value is uncollected.
            if (Utils.isLogin()) {
                // When hasCollect is absent, none of the button views are touched here, so they
                // keep whatever look the reused row had.
                if (dynamic.get("hasCollect") != null) {
                    if (dynamic.get("hasCollect").equals("1")) {
                        shareHolder.noteCollectBtn
                                .setBackgroundDrawable(mContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.gray_button_shape));
                        // Tag "1" here means the click handler will send the cancel request.
                        shareHolder.noteCollectBtn.setTag(dynamic.get("hasCollect"));
                        shareHolder.noteCollectBtnImg
                                .setImageDrawable(mContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.cancel_collect_btn_img));
                        shareHolder.noteCollectBtnTxt.setText("已收藏");
                        shareHolder.noteCollectBtnTxt.setTextColor(mContext
                                .getResources().getColor(
                                        R.color.orange_five));
                    } else {
                        shareHolder.noteCollectBtn
                                .setBackgroundDrawable(mContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.green_button_shape));
                        // Here the tag is the entry's non-"1" value, for example "0", which makes
                        // a tap send the collect request.
                        shareHolder.noteCollectBtn.setTag(dynamic.get("hasCollect"));
                        shareHolder.noteCollectBtnImg
                                .setImageDrawable(mContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.collect_book_img));
                        shareHolder.noteCollectBtnTxt.setText("收藏");
                        shareHolder.noteCollectBtnTxt.setTextColor(mContext
                                .getResources().getColor(
                                        R.color.button_orange));
                    }
                }
            } else {
                // Logged-out users always see the uncollected look.
                shareHolder.noteCollectBtn
                        .setBackgroundDrawable(mContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.green_button_shape));
                // Boolean tag for the logged-out state. The line below replaces it before any tap
                // can read it.
                shareHolder.noteCollectBtn.setTag(false);
                shareHolder.noteCollectBtnImg
                        .setImageDrawable(mContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.collect_book_img));
                shareHolder.noteCollectBtnTxt.setText("收藏");
                shareHolder.noteCollectBtnTxt.setTextColor(mContext
                        .getResources().getColor(
                                R.color.button_orange));
            }
            // Whatever the branches above set, the note button's tag ends as the entry's
            // hasCollect value, or null when the key is absent. The click handler compares this
            // tag with "0".
            shareHolder.noteCollectBtn.setTag(dynamic.get("hasCollect"));
            // Wires the note collect button to this entry. The position argument goes along but is
            // not read by setCollectBtnEvent.
            setCollectBtnEvent(shareHolder.noteCollectBtn,
                    shareHolder.noteCollectBtnImg,
                    shareHolder.noteCollectBtnTxt, dynamic, position, dynamicLists);

            // The read button on a note opens the book detail screen, the same destination as the
            // book area below.
            shareHolder.noteOnlineReadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBookDetail(dynamic);
                }
            });
            // 点击头像查看他人空间
            shareHolder.noteUserImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same host-activity dispatch as toBookDetail, but it opens the poster's zone
                    // using the entry's uid. Any other sub-activity name makes the tap do nothing.
                    if (MainActivity.subActivityStr.equals("bookshelf")) {
                        ((BookShelfActivity) mContext).addZoneDynamicFragment(dynamic.get("uid"));
                    } else if (MainActivity.subActivityStr.equals("bookstore")) {
                        ((StoreActivity) mContext).addZoneDynamicFragment(dynamic.get("uid"));
                    } else if (MainActivity.subActivityStr.equals("myCenter")) {
                        ((CenterActivity) mContext).addZoneDynamicFragment(dynamic.get("uid"));
                    }
                }
            });
            // Wraps the entry's from_ value in the fixed "from … edition" text. A null value shows
            // as the text "null".
            shareHolder.noteUserPhone.setText("来自" + dynamic.get("from_") + "版");
            // A missing reply_cnt shows as "0" rather than an empty view.
            shareHolder.noteCommentCount.setText(dynamic.get("reply_cnt") == null ? "0" : dynamic.get("reply_cnt"));
            shareHolder.noteToBookdetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBookDetail(dynamic);
                }
            });
            // The count text set here is what the praise handlers later parse and change by one,
            // so it must be numeric for them to work.
            shareHolder.notePraiseCount.setText(dynamic.get("praises"));
            // Only the exact string "1" counts as praised. A null or any other value shows the
            // unpraised look with tag "0".
            if ("1".equals(dynamic.get("hasPraise"))) {  // 已点赞
                shareHolder.notePraiseCount.setTextColor(Color.parseColor("#fd7000"));
                shareHolder.notePraiseBtn.setImageResource(R.drawable.praise);
                shareHolder.notePraiseBtn.setTag("1");
            } else {
                shareHolder.notePraiseCount.setTextColor(Color.parseColor("#969696"));
                shareHolder.notePraiseBtn.setImageResource(R.drawable.cancel_praise);
                shareHolder.notePraiseBtn.setTag("0");
            }
            // The button's tag, always set to "0" or "1" just above and flipped by the handlers,
            // picks the request. A tap while a request is still pending reads the old tag, so it
            // sends the same request again.
            shareHolder.notePraiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isLogin()) {
                        MyToast.makeText(mContext, "请先登录", 200).show();
                    } else {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("cid", dynamic.get("id")); // 内容id
                        // getTag is never null at this point, because both bind branches set a
                        // string tag before this listener can fire.
                        if(shareHolder.notePraiseBtn.getTag().equals("0")){ // 点赞
                            Utils.postRequest("comment/praise-book-comment", requestParams, responseHandler);
                        }else{
                            Utils.postRequest("comment/cancel-praise-book-comment", requestParams, responseCancelHandler);
                        }
                    }
                }
            });
            // A tap on the quote passes the whole entry map to toReadActivity.
            shareHolder.quoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toReadActivity(dynamic);
                }
            });
        } else {
            // Review path: the note half is hidden. Entries without a quote are always shown as
            // reviews.
            shareHolder.noteItem.setVisibility(View.GONE);
            loadSmallHeadImageToView("http://books.example/avatar/w150/"
                    + dynamic.get("avatar"), shareHolder.reviewUserImg);
            shareHolder.reviewUserName.setText(dynamic.get("nickname"));
            // Same trimming as the note time: the last three characters are dropped, and atime
            // must be non-null and at least three characters long.
            shareHolder.reviewShareTime.setText(dynamic.get("atime").subSequence(0, dynamic.get("atime").length() - 3));
            // A null or empty point gives zero stars. Any other value must parse as a float, for
            // example "4" gives 4 stars, or Float.valueOf throws.
            if (dynamic.get("point") != null
                    && !dynamic.get("point").equals("")) {
                shareHolder.reivewBookPoint.setRating(Float.valueOf(dynamic.get("point")));
            } else {
                shareHolder.reivewBookPoint.setRating(0);
            }
            /* 生成动态文本 */
            CharSequence reviewText = mSmileyParser.addSmileySpans(dynamic.get("info"), 1);
            // Content text with smiley spans, built the same way as the note content.
            shareHolder.reviewContent.setText(reviewText);
            // The cover file name is appended to a fixed cover base path and loaded into the book
            // image.
            loadCollectBookImageToView("http://books.example/cover/w150/" + dynamic.get("cover"), shareHolder.reviewCollectBookImg);
            shareHolder.reviewBookName.setText(dynamic.get("bname"));
            // Same author fallback as the note half.
            if (dynamic.get("author") != null && !dynamic.get("author").equals("")) {
                shareHolder.reviewBookAuthor.setText(dynamic.get("author"));
            } else {
                shareHolder.reviewBookAuthor.setText("佚名");
            }
            shareHolder.reviewUserPhone.setText("来自" + dynamic.get("from_") + "版");
            // A missing reply_cnt shows "0".
            shareHolder.reviewCommentCount.setText(dynamic.get("reply_cnt") == null ? "0" : dynamic.get("reply_cnt"));
            if (Utils.isLogin()) {
                // The tag is set before the null check, so even with no hasCollect value the tag
                // becomes null and a tap sends the cancel request. The button's look then stays as
                // the reused row left it.
                shareHolder.reviewCollectBtn.setTag(dynamic.get("hasCollect"));
                if (dynamic.get("hasCollect") != null) {
                    // "1" shows the collected look. Any other non-null value shows the uncollected
                    // look.
                    if (dynamic.get("hasCollect").equals("1")) {
                        shareHolder.reviewCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_button_shape));
                        shareHolder.reviewCollectBtn.setTag(dynamic.get("hasCollect"));
                        shareHolder.reviewCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cancel_collect_btn_img));
                        shareHolder.reviewCollectBtnTxt.setText("已收藏");
                        shareHolder.reviewCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.orange_five));
                    } else {
                        shareHolder.reviewCollectBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_button_shape));
                        shareHolder.reviewCollectBtn.setTag(dynamic.get("hasCollect"));
                        shareHolder.reviewCollectBtnImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.collect_book_img));
                        shareHolder.reviewCollectBtnTxt.setText("收藏");
                        shareHolder.reviewCollectBtnTxt.setTextColor(mContext.getResources().getColor(R.color.button_orange));
                    }
                }
            } else {
                shareHolder.reviewCollectBtn
                        .setBackgroundDrawable(mContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.green_button_shape));
                // Boolean tag while logged out. Unlike the note half, nothing after this replaces
                // it, and the click handler checks the login before it reads the tag.
                shareHolder.reviewCollectBtn.setTag(false);
                shareHolder.reviewCollectBtnImg
                        .setImageDrawable(mContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.collect_book_img));
                shareHolder.reviewCollectBtnTxt.setText("收藏");
                shareHolder.reviewCollectBtnTxt.setTextColor(mContext
                        .getResources().getColor(
                                R.color.button_orange));
            }
            // Avatar tap opens the poster's zone through the same host-activity dispatch as the
            // note half.
            shareHolder.reviewUserImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.subActivityStr.equals("bookshelf")) {
                        ((BookShelfActivity) mContext).addZoneDynamicFragment(dynamic.get("uid"));
                    } else if (MainActivity.subActivityStr.equals("bookstore")) {
                        ((StoreActivity) mContext).addZoneDynamicFragment(dynamic.get("uid"));
                    } else if (MainActivity.subActivityStr.equals("myCenter")) {
                        ((CenterActivity) mContext).addZoneDynamicFragment(dynamic.get("uid"));
                    }
                }
            });
            // Rebinds the collect listener for this entry and passes the list from the latest
            // initView.
            setCollectBtnEvent(shareHolder.reviewCollectBtn,
                    shareHolder.reviewCollectBtnImg,
                    shareHolder.reviewCollectBtnTxt, dynamic, position, dynamicLists);
            // The book area and the read button on a review both open the book detail screen.
            shareHolder.reviewToBookdetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBookDetail(dynamic);
                }
            });
            shareHolder.reviewOnlineReadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBookDetail(dynamic);
                }
            });

            // Same praise binding as the note half: the count comes from praises, and the look and
            // tag come from hasPraise being "1".
            shareHolder.reviewPraiseCount.setText(dynamic.get("praises"));
            if ("1".equals(dynamic.get("hasPraise"))) {
                shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#fd7000"));
                shareHolder.reviewPraiseBtn.setImageResource(R.drawable.praise);
                shareHolder.reviewPraiseBtn.setTag("1");
            } else {
                shareHolder.reviewPraiseCount.setTextColor(Color.parseColor("#969696"));
                shareHolder.reviewPraiseBtn.setImageResource(R.drawable.cancel_praise);
                shareHolder.reviewPraiseBtn.setTag("0");
            }
            // Shares responseHandler and responseCancelHandler with the note branch. Because the
            // review half is visible here, their success paths update these review views.
            shareHolder.reviewPraiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isLogin()) {
                        MyToast.makeText(mContext, "请先登录", 200).show();
                    } else {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("cid", dynamic.get("id")); // 内容id
                        // The tag is always "0" or "1" from the bind above or from a handler, so
                        // equals never runs on null.
                        if (shareHolder.reviewPraiseBtn.getTag().equals("0")) { // 点赞
                            Utils.postRequest("comment/praise-book-comment", requestParams, responseHandler);
                        } else {
                            Utils.postRequest("comment/cancel-praise-book-comment", requestParams, responseCancelHandler);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the views of both halves of one row. initView fills it once, and updateView reuses it
     * on every rebind, showing one half and hiding the other.
     */
    public class ShareHolder extends ViewHolder {
        /*用户书评部分*/
        LinearLayout reviewItem;
        /**
         * Review-half views, from the avatar through to the book detail area.
         */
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
        /*用户笔记部分*/
        LinearLayout noteItem;
        /**
         * Note-half views. noteCommentBtn is looked up but gets no listener in updateView.
         */
        RoundAngleImageView noteUserImg;
        TextView noteUserName;
        TextView noteShareTime;
        TextView noteContent;
        TextView noteQuoteContent;
        ImageView noteCollectBookImg;
        TextView noteBookName;
        TextView noteBookAuthor;
        LinearLayout noteCollectBtn;
        ImageView noteCollectBtnImg;
        TextView noteCollectBtnTxt;
        RelativeLayout noteOnlineReadBtn;
        TextView noteUserPhone;
        TextView noteCommentCount;
        ImageButton noteCommentBtn;
        TextView notePraiseCount;
        ImageButton notePraiseBtn;
        LinearLayout notePraiseLayout;
        RelativeLayout noteToBookdetailLayout;
        RelativeLayout quoteLayout;

        /**
         * Empty constructor. The fields are assigned in initView.
         */
        public ShareHolder() {
        }
    }

    /**
     * Callback type held in mItemListener. Implementers get a string flag that names which
     * fragment's layout should be visible.
     */
    public interface LinearLayoutListener {
        // 设置LinearLayout显隐
        public void setLinearLayoutVisible(String visibleFragmentFlag);
    }
}
