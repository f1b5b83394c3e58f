/*
 * Binds friends' book shares, each a string map, to a row layout that holds both a book review
 * section and a book note (quoted excerpt) section. The note section is shown when the map has a
 * quote, and the review section otherwise. The adapter registers itself as its own view creator:
 * getViewHolder and initView build a ShareHolder by looking up every widget once, and updateView
 * fills it for one map and wires its click listeners. Praise and collect taps post requests
 * through Utils.postRequest, and their response handlers capture the holder and the map to update
 * both the map and the widgets; collect responses also rewrite matching entries in the shared data
 * cache. Taps on avatars and book areas open fragments on whichever of three activities
 * MainActivity.subActivityStr names, so mContext must be that activity.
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
import com.loopj.android.http.AsyncHttpResponseHandler;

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

public class PersonalBookFreindsAdapter extends BaseImageAdapter<HashMap<String, String>> {
    
    /**
     * Used for inflating resources and showing toasts, and cast to the hosting activity in the
     * click listeners, so it must be the activity that shows these rows.
     */
    Context mContext;
    
    /**
     * Scratch map reused by both collect response handlers: each matching cache entry is rebuilt
     * into a fresh map assigned here, so the field only holds the most recently rebuilt entry.
     */
    HashMap<String, String> dynamicListitem;
    
    /**
     * Registers this adapter as the creator whose createView, getViewHolder, initView and
     * updateView callbacks build and fill rows. It also prepares the smiley parser that updateView
     * uses for the info text; init is called with the context before getInstance is read.
     */
    public PersonalBookFreindsAdapter(Context context) {
        super(context);
        setViewCreator(this);
        mContext = context;
        SmileyParser.init(mContext);
        mSmileyParser = SmileyParser.getInstance();
    }
    
    @Override
    protected void beforeUpdateView() {
        
    }
    
    /**
     * Snapshot of the base class's data cache, taken in initView; updateView passes it to
     * setCollectBtnEvent, which edits matching entries and stores the list back with
     * setMyDataCache.
     */
    private List<HashMap<String, String>> dynamicLists;
    
    @Override
    public View createView(LayoutInflater inflater, int position,
                           HashMap<String, String> t) {
        // Inflated without a parent, so the inflater does not apply the root's layout_ attributes.
        // Each row contains both the review and note sections, and updateView hides one of them.
        return inflater.inflate(R.layout.personal_bookfriends_item, null);
    }
    
    @Override
    public ViewHolder getViewHolder() {
        // Every holder is a ShareHolder, and initView and updateView both cast to it.
        return new ShareHolder();
    }
    
    public Handler toOtherZoneHandler;
    public Handler toBookdetailHandler;
    
    /**
     * Holds both sections' widgets for one row, so each lookup happens once in initView.
     * reviewItem and noteItem are the section roots, and their visibility tells the praise
     * handlers which section is showing.
     */
    public class ShareHolder extends ViewHolder {
        // 书评项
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
        TextView reviewPraiseCount;
        ImageButton reviewPraiseBtn;
        LinearLayout reviewPraiseLayout;
        TextView reviewCommentCount;
        RelativeLayout reviewToBookdetailLayout;
        
        // 书摘项
        LinearLayout noteItem;
        RoundAngleImageView noteUserImg;
        TextView noteUserName;
        TextView noteShareTime;
        TextView noteContent;
        TextView noteQuoteContent;
        RelativeLayout quoteLayout;
        ImageView noteCollectBookImg;
        TextView noteBookName;
        TextView noteBookAuthor;
        LinearLayout noteCollectBtn;
        ImageView noteCollectBtnImg;
        TextView noteCollectBtnTxt;
        RelativeLayout noteOnlineReadBtn;
        TextView noteUserPhone;
        TextView notePraiseCount;
        ImageButton notePraiseBtn;
        LinearLayout notePraiseLayout;
        TextView noteCommentCount;
        ImageButton noteCommentBtn;
        RelativeLayout noteToBookdetailLayout;
        // The item this holder was last bound to.
        HashMap<String, String> boundData;
    }
    
    @Override
    public void initView(View layout, ViewHolder viewHolder,
                         HashMap<String, String> bean) {
        // Fills every field of the holder. updateView dereferences these fields without null
        // checks, so initView must run on a holder before any updateView, and each id must exist
        // in the row layout.
        ShareHolder holder = (ShareHolder) viewHolder;
        // Reread on every call; the cache must be an ArrayList or this cast fails.
        dynamicLists = (ArrayList<HashMap<String, String>>) getMyDataCache();
        
        // 书评
        holder.reviewItem = (LinearLayout) layout.findViewById(R.id.bookreviewItem);
        // 头像
        holder.reviewUserImg = (RoundAngleImageView) layout
                .findViewById(R.id.bookreviewItem_photo);
        // 用户名
        holder.reviewUserName = (TextView) layout.findViewById(R.id.user_name);
        // 分享时间
        holder.reviewShareTime = (TextView) layout.findViewById(R.id.share_time);
        // 书评星级
        holder.reivewBookPoint = (RatingBar) layout.findViewById(R.id.user_score);
        // 书评内容
        holder.reviewContent = (TextView) layout.findViewById(R.id.burl_content);
        // 书图片
        holder.reviewCollectBookImg = (ImageView) layout.findViewById(R.id.colllect_book_img);
        // 书名
        holder.reviewBookName = (TextView) layout.findViewById(R.id.book_name);
        holder.reviewBookAuthor = (TextView) layout.findViewById(R.id.book_author);
        // 收藏按钮
        holder.reviewCollectBtn = (LinearLayout) layout.findViewById(R.id.collect_btn);
        holder.reviewCollectBtnImg = (ImageView) layout.findViewById(R.id.collect_btn_img);
        holder.reviewCollectBtnTxt = (TextView) layout.findViewById(R.id.collect_btn_txt);
        // 浮层在线阅读按钮
        holder.reviewOnlineReadBtn = (RelativeLayout) layout.findViewById(R.id.online_read_btn_rl);
        // 用户版本信息
        holder.reviewUserPhone = (TextView) layout.findViewById(R.id.user_phone);
        // 赞次数
        holder.reviewPraiseCount = (TextView) layout.findViewById(R.id.praise_count);
        // 赞按钮
        holder.reviewPraiseBtn = (ImageButton) layout.findViewById(R.id.praise_btn);
        // 赞layout
        holder.reviewPraiseLayout = (LinearLayout) layout.findViewById(R.id.praise_btn_ll);
        // 评论次数
        holder.reviewCommentCount = (TextView) layout.findViewById(R.id.comment_count);
        // 点击查看详情
        holder.reviewToBookdetailLayout = (RelativeLayout) layout
                .findViewById(R.id.burl_content_layout);
        
        // 书摘
        // 整项布局
        holder.noteItem = (LinearLayout) layout.findViewById(R.id.booknoteItem);
        // 用户头像
        holder.noteUserImg = (RoundAngleImageView) layout.findViewById(R.id.booknoteItem_photo);
        // 用户名
        holder.noteUserName = (TextView) layout.findViewById(R.id.username);
        // 分享时间
        holder.noteShareTime = (TextView) layout.findViewById(R.id.sharetime);
        // 评论内容
        holder.noteContent = (TextView) layout.findViewById(R.id.sah_content);
        // 引用内容
        holder.noteQuoteContent = (TextView) layout.findViewById(R.id.quote_content);
        holder.quoteLayout = (RelativeLayout) layout.findViewById(R.id.book_info_note_quote_lay);
        // 收藏的书籍图片及信息
        holder.noteCollectBookImg = (ImageView) layout.findViewById(R.id.note_colllect_book_img);
        holder.noteBookName = (TextView) layout.findViewById(R.id.note_book_name);
        holder.noteBookAuthor = (TextView) layout.findViewById(R.id.note_book_author);
        // 收藏按钮
        holder.noteCollectBtn = (LinearLayout) layout.findViewById(R.id.note_collect_btn);
        holder.noteCollectBtnImg = (ImageView) layout.findViewById(R.id.note_collect_btn_img);
        holder.noteCollectBtnTxt = (TextView) layout.findViewById(R.id.note_collect_btn_txt);
        // 浮层在线阅读按钮
        holder.noteOnlineReadBtn = (RelativeLayout) layout.findViewById(R.id.note_cover_item);
        // 用户版本
        holder.noteUserPhone = (TextView) layout.findViewById(R.id.b_messege2);
        // 赞次数
        holder.notePraiseCount = (TextView) layout.findViewById(R.id.book_note_praise_btn_count);
        // 赞按钮
        holder.notePraiseBtn = (ImageButton) layout
                .findViewById(R.id.book_note_comment_list_item_star_btn);
        // 赞按钮layout
        holder.notePraiseLayout = (LinearLayout) layout.findViewById(R.id.book_note_star_layout);
        // 书摘评论次数
        holder.noteCommentCount = (TextView) layout.findViewById(R.id.book_note_comment_btn_count);
        holder.noteCommentBtn = (ImageButton) layout.findViewById(R.id.book_note_comment_btn);
        
        // 点击查看详情
        holder.noteToBookdetailLayout = (RelativeLayout) layout
                .findViewById(R.id.burl_content_layout2);
    }
    
    private SmileyParser mSmileyParser;
    
    @Override
    public void updateView(ViewHolder holderGen, int position,
                           final HashMap<String, String> dataMap) {
        // The holder may be recycled from a row of the other kind, so both sections are made
        // visible here before the branch below hides one. Without this, a section hidden for a
        // previous item would stay hidden.
        final ShareHolder holder = (ShareHolder) holderGen;
        // Recorded so that a late praise response can tell whether the holder still shows this
        // map.
        holder.boundData = dataMap;
        holder.reviewItem.setVisibility(View.VISIBLE);
        holder.noteItem.setVisibility(View.VISIBLE);
        // 分为书摘和书评两种情况
        final AsyncHttpResponseHandler praiseHandler1 = new AsyncHttpResponseHandler() {
            
            // A new praise handler pair is built on every bind and captures this holder and this
            // map; both the note and the review praise layouts below post with them. A transport
            // failure only shows a toast and changes no state.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                MyToast.makeText(
                        mContext,
                        "点赞失败",
                        200).show();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Success here only means the request completed; the outcome is the statusCode
                // field inside the JSON body, decoded with the platform default charset. The body
                // must be a JSON object that carries statusCode, or the comparison below cannot
                // unbox it.
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(new String(responseBody));
                if (jsonObj.getInteger("statusCode") == 200) {
                    // reviewItem is GONE exactly when this holder was last bound as a note, so the
                    // response updates the note's praise widgets; otherwise it updates the
                    // review's. The check runs when the response arrives, so it reflects the
                    // holder's binding at that moment. The praised item's data is updated first, and
                    // the views only while the holder still shows that item.
                    dataMap.put("praises", String.valueOf(Integer.parseInt(dataMap.get("praises")) + 1));
                    // With hasPraise set to "1", the next bind of this map draws the praised state
                    // and sets the tag to "1".
                    dataMap.put("hasPraise", "1");
                    if (holder.boundData != dataMap) {
                        // The holder now shows another item; this item's next bind reads the map.
                    } else if (holder.reviewItem.getVisibility() == View.GONE) {
                        // This is the same color the bind code uses when hasPraise is "1", so the
                        // response and a later rebind draw alike.
                        holder.notePraiseCount.setTextColor(Color
                                .parseColor("#fd7000"));
                        // Adds one to the count already on screen, e.g. "12" becomes "13". The
                        // text must parse as an int. dataMap was raised above, so a later rebind
                        // shows the same count.
                        String tempStr = String.valueOf(Integer.parseInt(holder.notePraiseCount.getText().toString()) + 1);
                        holder.notePraiseCount.setText(tempStr);
                        holder.notePraiseBtn
                                .setImageResource(R.drawable.book_review_thumbs_up_select);
                        // Tag "1" sends the next tap on this layout to the cancel endpoint.
                        holder.notePraiseBtn.setTag("1");
                    } else {
                        holder.reviewPraiseCount.setTextColor(Color
                                .parseColor("#fd7000"));
                        String tempStr = String.valueOf(Integer.parseInt(holder.reviewPraiseCount.getText().toString()) + 1);
                        holder.reviewPraiseCount.setText(tempStr);
                        holder.reviewPraiseBtn
                                .setImageResource(R.drawable.book_review_thumbs_up_select);
                        holder.reviewPraiseBtn.setTag("1");
                    }
                    // Shown after any successful praise, whether or not the views were touched.
                    MyToast.makeText(mContext,
                            "点赞成功",
                            200).show();
                } else {
                    // A non-200 statusCode leaves the map and views unchanged and shows the
                    // server's message.
                    MyToast.makeText(
                            mContext,
                            jsonObj.getString("message"), 200)
                            .show();
                }
            }
        };
        // Mirror of the praise handler for the cancel endpoint. On statusCode 200 it lowers
        // praises by one and sets hasPraise to "0", e.g. "5" becomes "4". It then resets the count
        // color, icon and tag to "0" if the holder still shows this map.
        final AsyncHttpResponseHandler cancelPraiseHandle1 = new AsyncHttpResponseHandler() {
            
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, byte[] responseBody, Throwable error) {
                MyToast.makeText(
                        mContext,
                        "取消赞失败！", 200)
                        .show();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                com.alibaba.fastjson.JSONObject jsonObj = JSON
                        .parseObject(new String(responseBody));
                if (jsonObj.getInteger("statusCode") == 200) {
                    dataMap.put("praises", String.valueOf(Integer.parseInt(dataMap.get("praises")) - 1));
                    dataMap.put("hasPraise", "0");
                    if (holder.boundData != dataMap) {
                        // The holder now shows another item; this item's next bind reads the map.
                    } else if (holder.reviewItem.getVisibility() == View.GONE) {
                        // Subtracts one from the count on screen, e.g. "13" becomes "12". The same
                        // parse rule applies, and dataMap was lowered above as in the praise
                        // handler.
                        String tempStr = String.valueOf(Integer.parseInt(holder.notePraiseCount.getText().toString()) - 1);
                        holder.notePraiseCount.setTextColor(Color
                                .parseColor("#969696"));
                        holder.notePraiseCount.setText(tempStr);
                        holder.notePraiseBtn
                                .setImageResource(R.drawable.book_review_thumbs_up);
                        // Tag "0" sends the next tap back to the praise endpoint.
                        holder.notePraiseBtn.setTag("0");
                    } else {
                        String tempStr = String.valueOf(Integer.parseInt(holder.reviewPraiseCount.getText().toString()) - 1);
                        // This is the bind-time color for hasPraise values other than "1".
                        holder.reviewPraiseCount.setTextColor(Color
                                .parseColor("#969696"));
                        holder.reviewPraiseCount.setText(tempStr);
                        holder.reviewPraiseBtn
                                .setImageResource(R.drawable.book_review_thumbs_up);
                        holder.reviewPraiseBtn.setTag("0");
                    }
                    
                    MyToast.makeText(
                            mContext,
                            "取消赞成功！", 200)
                            .show();
                } else {
                    MyToast.makeText(
                            mContext,
                            jsonObj.getString("message"),
                            200).show();
                }
            }
        };
        
        // A non-null quote marks a note share; anything else, including a map without the key, is
        // drawn as a review. myData copies quote, so rebuilt cache entries keep their kind.
        if (dataMap.get("quote") != null) {
            // 为书摘类型
            holder.reviewItem.setVisibility(View.GONE);
            // The avatar load passes a default drawable, while the cover load further down passes
            // none. Both branches show atime minus its last three characters, e.g. a 19-character
            // value keeps 16, so atime must be present and at least three characters long.
            Utils.loadImageToView(
                    mContext,
                    R.drawable.users_default_head_img_small,
                    "http://media.example/avatar/w150/"
                            + dataMap.get("avatar"), holder.noteUserImg);
            // 分享用户名
            holder.noteUserName.setText(dataMap.get("nickname"));
            // 分享时间
            holder.noteShareTime.setText(dataMap.get("atime").subSequence(
                    0, dataMap.get("atime").length() - 3));
            // 评论内容
            holder.noteContent.setText(mSmileyParser.addSmileySpans(
                    dataMap.get("info"), 1));
            // 引用的内容
            holder.noteQuoteContent.setText(dataMap.get("quote"));
            // 书籍图片
            Utils.loadImageToView("http://media.example/cover/w150/"
                            + dataMap.get("cover"),
                    holder.noteCollectBookImg);
            // 书名
            holder.noteBookName.setText(dataMap.get("bname"));
            // 作者
            if (dataMap.get("author") == null || dataMap.get("author").equals("")) {
                // A missing or empty author shows a fixed placeholder name; the review branch
                // applies the same rule.
                holder.noteBookAuthor.setText("佚名");
            } else {
                holder.noteBookAuthor.setText(dataMap.get("author"));
            }
            
            // 赞次数
            holder.notePraiseCount.setText(dataMap.get("praises"));
            // Only the exact string "1" counts as praised; null or any other value draws the
            // unpraised state. The click listener reads the button tag set here.
            if ("1".equals(dataMap.get("hasPraise"))) {
                holder.notePraiseCount.setTextColor(Color
                        .parseColor("#fd7000"));
                holder.notePraiseBtn
                        .setImageResource(R.drawable.book_review_thumbs_up_select);
                holder.notePraiseBtn.setTag("1");
            } else {
                holder.notePraiseCount.setTextColor(Color
                        .parseColor("#969696"));
                holder.notePraiseBtn.setImageResource(
                        R.drawable.book_review_thumbs_up);
                holder.notePraiseBtn.setTag("0");
            }
            
            // The listener chooses praise or cancel from the button tag at tap time. After a
            // successful response flips the tag, the next tap takes the other endpoint without a
            // rebind.
            holder.notePraiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-out tap only shows a toast and sends nothing.
                    if (!Utils.isLogin()) {
                        MyToast.makeText(
                                mContext,
                                "请先登录", 200)
                                .show();
                    } else {
                        com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
                        // The share's id is sent as cid to both endpoints.
                        param.put("cid", dataMap.get("id"));
                        // The tag is always "0" or "1" here, because both branches above set it.
                        if (holder.notePraiseBtn.getTag().equals("0")) {
                            Utils.postRequest(
                                    "comment/praise-book-comment",
                                    param, praiseHandler1);
                        } else {
                            Utils.postRequest(
                                    "comment/cancel-praise-book-comment",
                                    param, cancelPraiseHandle1);
                        }
                    }
                }
            });
            
            // 收藏按钮操作
            if (Utils.isLogin()) {
                // While logged in, the collect widgets are set only when hasCollect is present:
                // "1" draws the collected style and any other value draws the uncollected one. A
                // missing key leaves the widgets as they were.
                if (dataMap.get("hasCollect") != null) {
                    if (dataMap.get("hasCollect").equals("1")) {
                        holder.noteCollectBtn.setBackgroundDrawable(mContext
                                .getResources().getDrawable(
                                        R.drawable.book_other_red_btn_big));
                        holder.noteCollectBtn.setTag(dataMap
                                .get("hasCollect"));
                        holder.noteCollectBtnImg.setImageDrawable(mContext
                                .getResources().getDrawable(
                                        R.drawable.book_details_have_collect_icon));
                        holder.noteCollectBtnTxt.setText("已收藏");
                        holder.noteCollectBtnTxt.setTextColor(mContext
                                .getResources().getColor(
                                        R.color.red_font_color));
                    } else {
                        // Any hasCollect value other than "1", such as "0", draws the uncollected
                        // style and keeps that value as the tag.
                        holder.noteCollectBtn.setBackgroundDrawable(mContext
                                .getResources().getDrawable(
                                        R.drawable.book_green_btn_big));
                        holder.noteCollectBtn.setTag(dataMap
                                .get("hasCollect"));
                        holder.noteCollectBtnImg.setImageDrawable(mContext
                                .getResources().getDrawable(
                                        R.drawable.book_recommend_collect_icon));
                        holder.noteCollectBtnTxt.setTextColor(mContext
                                .getResources().getColor(
                                        R.color.green_bt_font));
                        holder.noteCollectBtnTxt.setText("收藏");
                    }
                }
            } else {
                // When logged out, the row draws as uncollected whatever hasCollect holds.
                holder.noteCollectBtn.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.book_green_btn_big));
                // In the note branch, the hasCollect value replaces this Boolean tag a few lines
                // below.
                holder.noteCollectBtn.setTag(false);
                holder.noteCollectBtnImg.setImageDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.book_recommend_collect_icon));
                holder.noteCollectBtnTxt.setText("收藏");
                holder.noteCollectBtnTxt.setTextColor(mContext.getResources()
                        .getColor(R.color.green_bt_font));
            }
            
            // Tapping the avatar opens the sharer's zone, keyed by uid, on the activity that
            // subActivityStr names. mContext is cast to that activity, and any other value of
            // subActivityStr does nothing.
            holder.noteUserImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainActivity.subActivityStr.equals("bookshelf")) {
                        ((BookShelfActivity) mContext)
                                .addZoneDynamicFragment(dataMap.get("uid"));
                    } else if (MainActivity.subActivityStr
                            .equals("bookstore")) {
                        ((StoreActivity) mContext)
                                .addZoneDynamicFragment(dataMap.get("uid"));
                    } else if (MainActivity.subActivityStr
                            .equals("myCenter")) {
                        ((CenterActivity) mContext)
                                .addZoneDynamicFragment(dataMap.get("uid"));
                    }
                }
            });
            // Sets the tag from hasCollect after the login block, so the note button's tag is
            // hasCollect even when logged out. setCollectBtnEvent's listener sends a cancel only
            // when the tag is "1".
            holder.noteCollectBtn.setTag(dataMap.get("hasCollect"));
            // Passes the list captured in initView, so that a successful collect or cancel can
            // rewrite matching entries in the cache.
            setCollectBtnEvent(holder.noteCollectBtn,
                    holder.noteCollectBtnImg, holder.noteCollectBtnTxt,
                    dataMap, position, dynamicLists);
            
            // The text area and the cover overlay both open book detail for this share's vid.
            holder.noteToBookdetailLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toBookDetail(dataMap);
                        }
                    });
            holder.noteOnlineReadBtn
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toBookDetail(dataMap);
                        }
                    });
            // 版本信息
            holder.noteUserPhone.setText("来自" + dataMap.get("from_")
                    + "版");
            // 评论次数
            holder.noteCommentCount
                    .setText(dataMap.get(
                            "reply_cnt") == null ? "0"
                            : dataMap.get("reply_cnt"));
            
            // Tapping the quoted excerpt calls toReadActivity with the whole map, unlike the other
            // book areas, which call toBookDetail.
            holder.quoteLayout
                    .setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            toReadActivity(dataMap);
                            
                        }
                    });
        } else {
            // Review branch: reviewItem stays visible from the reset above, and the praise
            // handlers read that as a review row. The fields mirror the note branch, except that
            // reply_cnt has no "0" default here and the tag set by the login block is kept as the
            // collect tag.
            holder.noteItem.setVisibility(View.GONE);
            // 为书评的类型
            // 分享用户头像
            Utils.loadImageToView(
                    mContext,
                    R.drawable.users_default_head_img_small,
                    "http://media.example/avatar/w150/"
                            + dataMap.get("avatar"),
                    holder.reviewUserImg);
            // 分享用户名
            holder.reviewUserName.setText(dataMap.get("nickname"));
            // 分享时间
            holder.reviewShareTime.setText(dataMap.get("atime").subSequence(0,
                    dataMap.get("atime").length() - 3));
            // 分享内容
            holder.reviewContent.setText(mSmileyParser.addSmileySpans(
                    dataMap.get("info"), 1));
            // 书籍图片
            Utils.loadImageToView(
                    "http://media.example/cover/w150/"
                            + dataMap.get("cover"),
                    holder.reviewCollectBookImg);
            // 书名
            holder.reviewBookName.setText(dataMap.get("bname"));
            // 作者
            if ((dataMap.get("author") != null)
                    && !dataMap.get("author").equals("")) {
                holder.reviewBookAuthor.setText(dataMap
                        .get("author"));
            } else {
                holder.reviewBookAuthor.setText("佚名");
            }
            // 版本信息
            holder.reviewUserPhone.setText(
                    "来自" + dataMap.get("from_") + "版");
            // 收藏按钮操作
            if (Utils.isLogin()) {
                if (dataMap.get("hasCollect") != null) {
                    // Same three-way rule on hasCollect as the note branch.
                    if (dataMap.get("hasCollect").equals("1")) {
                        holder.reviewCollectBtn.setBackgroundDrawable(mContext
                                .getResources().getDrawable(
                                        R.drawable.book_other_red_btn_big));
                        holder.reviewCollectBtn.setTag(dataMap
                                .get("hasCollect"));
                        holder.reviewCollectBtnImg
                                .setImageDrawable(mContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.book_details_have_collect_icon));
                        holder.reviewCollectBtnTxt.setText("已收藏");
                        holder.reviewCollectBtnTxt.setTextColor(mContext
                                .getResources().getColor(
                                        R.color.red_font_color));
                    } else {
                        holder.reviewCollectBtn.setBackgroundDrawable(mContext
                                .getResources().getDrawable(
                                        R.drawable.book_green_btn_big));
                        holder.reviewCollectBtn.setTag(dataMap
                                .get("hasCollect"));
                        holder.reviewCollectBtnImg
                                .setImageDrawable(mContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.book_recommend_collect_icon));
                        holder.reviewCollectBtnTxt.setText("收藏");
                        holder.reviewCollectBtnTxt.setTextColor(mContext
                                .getResources().getColor(
                                        R.color.green_bt_font));
                    }
                }
            } else {
                holder.reviewCollectBtn.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.book_green_btn_big));
                // Unlike in the note branch, this Boolean false stays as the tag, and
                // setCollectBtnEvent treats it as not collected.
                holder.reviewCollectBtn.setTag(false);
                holder.reviewCollectBtnImg.setImageDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.book_recommend_collect_icon));
                holder.reviewCollectBtnTxt.setText("收藏");
                holder.reviewCollectBtnTxt.setTextColor(mContext.getResources()
                        .getColor(R.color.green_bt_font));
            }
            
            // Same activity routing on subActivityStr as the note avatar.
            holder.reviewUserImg
                    .setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View view) {
                            if (MainActivity.subActivityStr
                                    .equals("bookshelf")) {
                                ((BookShelfActivity) mContext)
                                        .addZoneDynamicFragment(dataMap
                                                .get("uid"));
                            } else if (MainActivity.subActivityStr
                                    .equals("bookstore")) {
                                ((StoreActivity) mContext)
                                        .addZoneDynamicFragment(dataMap
                                                .get("uid"));
                            } else if (MainActivity.subActivityStr
                                    .equals("myCenter")) {
                                ((CenterActivity) mContext)
                                        .addZoneDynamicFragment(dataMap
                                                .get("uid"));
                            }
                        }
                    });
            // 收藏动作
            setCollectBtnEvent(holder.reviewCollectBtn,
                    holder.reviewCollectBtnImg, holder.reviewCollectBtnTxt,
                    dataMap, position, dynamicLists);
            // 点击查看详情
            holder.reviewToBookdetailLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toBookDetail(dataMap);
                        }
                    });
            // 浮层在线阅读按钮
            holder.reviewOnlineReadBtn
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toBookDetail(dataMap);
                        }
                    });
            // 赞次数
            holder.reviewPraiseCount.setText(dataMap.get("praises"));
            // 当前用户是否已经点赞
            if ("1".equals(dataMap.get("hasPraise"))) {
                holder.reviewPraiseCount.setTextColor(Color
                        .parseColor("#fd7000"));
                holder.reviewPraiseBtn
                        .setImageResource(R.drawable.book_review_thumbs_up_select);
                holder.reviewPraiseBtn.setTag("1");
            } else {
                holder.reviewPraiseCount.setTextColor(Color
                        .parseColor("#969696"));
                holder.reviewPraiseBtn.setImageResource(
                        R.drawable.book_review_thumbs_up);
                holder.reviewPraiseBtn.setTag("0");
            }
            // Shares the handler pair with the note branch. Which section's widgets a response
            // updates is decided from reviewItem's visibility when the response arrives.
            holder.reviewPraiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Utils.isLogin()) {
                        MyToast.makeText(
                                mContext,
                                "请先登录", 200)
                                .show();
                    } else {
                        com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
                        param.put("cid", dataMap.get("id"));
                        if (holder.reviewPraiseBtn.getTag().equals("0")) {
                            Utils.postRequest(
                                    "comment/praise-book-comment",
                                    param, praiseHandler1);
                        } else {
                            Utils.postRequest(
                                    "comment/cancel-praise-book-comment",
                                    param, cancelPraiseHandle1);
                        }
                    }
                }
            });
            // 评论次数
            holder.reviewCommentCount
                    .setText(dataMap.get("reply_cnt"));
        }
        
    }
    
    /**
     * Copies a fixed set of keys from dataMap into item. Keys not listed here, such as
     * hasCollect, are not carried over into the rebuilt cache entry.
     */
    final void myData(HashMap<String, String> item, HashMap<String, String> dataMap) {
        // Each listed key is copied even when it is absent, leaving a null value; e.g. a source
        // without cid gives item a cid key mapped to null. Because quote is copied, the rebuilt
        // entry keeps its note or review kind.
        item.put("id", dataMap.get("id"));
        item.put("type", dataMap.get("type"));
        item.put("book", dataMap.get("book"));
        item.put("vid", dataMap.get("vid"));
        item.put("info", dataMap.get("info"));
        item.put("from_", dataMap.get("from_"));
        item.put("atime", dataMap.get("atime"));
        item.put("cid", dataMap.get("cid"));
        item.put("ref_start", dataMap.get("ref_start"));
        item.put("ref_end", dataMap.get("ref_end"));
        item.put("public", dataMap.get("public"));
        item.put("quote", dataMap.get("quote"));
        item.put("point", dataMap.get("point"));
        item.put("old_id", dataMap.get("old_id"));
        item.put("praises", dataMap.get("praises"));
        item.put("avatar", dataMap.get("avatar"));
        item.put("nickname", dataMap.get("nickname"));
        item.put("cover", dataMap.get("cover"));
        item.put("bname", dataMap.get("bname"));
        item.put("author", dataMap.get("author"));
        item.put("avg_point", dataMap.get("avg_point"));
        item.put("comment_cnt", dataMap.get("comment_cnt"));
        item.put("hasPraise", dataMap.get("hasPraise"));
        item.put("uid", dataMap.get("uid"));
        item.put("reply_cnt", dataMap.get("reply_cnt"));
    }
    
    /**
     * Attaches the collect toggle to one button. The listener reads the button's tag at tap time.
     * On statusCode 200 the handler redraws the icon and text and flips the tag. It then replaces
     * every cache entry whose vid equals this share's vid with a rebuilt map carrying the new
     * hasCollect, and stores the list with setMyDataCache.
     */
    public void setCollectBtnEvent(final LinearLayout targetObj,
                                   final ImageView targetImg, final TextView targetTxt,
                                   final HashMap<String, String> dataMap, final int position,
                                   final List<HashMap<String, String>> sussLists) {
        targetObj.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!Utils.isLogin()) {
                    MyToast.makeText(
                            mContext,
                            "请先登录", 200)
                            .show();
                } else {
                    com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
                    // Only the book's vid is sent; the share's id is not part of this request.
                    param.put("vid", dataMap.get("vid"));
                    
                    // The tag holds the collect state: "1" sends a cancel request, and any other
                    // value, including a missing tag or the Boolean false set for logged-out rows,
                    // sends a collect request.
                    if (!"1".equals(v.getTag())) {
                        Utils.postRequest(
                                        "user/collect-book",
                                        param,
                                        new AsyncHttpResponseHandler() {
                                            
                                            @Override
                                            public void onFailure(
                                                                  int statusCode,
                                                                  Header[] headers,
                                                                  byte[] responseBody,
                                                                  Throwable error) {
                                                MyToast.makeText(
                                                        mContext,
                                                        "收藏失败！", 100)
                                                        .show();
                                            }
                                            
                                            @Override
                                            public void onSuccess(
                                                                  int statusCode,
                                                                  Header[] headers,
                                                                  byte[] responseBody) {
                                                com.alibaba.fastjson.JSONObject jsonObj = JSON
                                                        .parseObject(new String(
                                                                responseBody));
                                                // As in the praise handlers, the outcome rests on
                                                // the body's statusCode field, and the body must be
                                                // JSON that carries it.
                                                if (jsonObj
                                                        .getInteger("statusCode") == 200) {
                                                    // Tag "1" sends the next tap on this button to
                                                    // cancel.
                                                    targetObj.setTag("1");
                                                    targetImg
                                                            .setImageDrawable(mContext
                                                                    .getResources()
                                                                    .getDrawable(
                                                                            R.drawable.book_details_have_collect_icon));
                                                    targetTxt
                                                            .setText("已收藏");
                                                    targetTxt
                                                            .setTextColor(mContext
                                                                    .getResources()
                                                                    .getColor(
                                                                            R.color.red_font_color));
                                                    // Every entry with the same vid is replaced. For
                                                    // example, if the list holds two shares of one book
                                                    // at indexes 2 and 5, both become collected, so
                                                    // other rows for that book show the new state when
                                                    // next bound. dataMap's vid must be non-null for the
                                                    // equals call.
                                                    for (int i = 0; i < sussLists
                                                            .size(); i++) {
                                                        if (dataMap
                                                                .get("vid")
                                                                .equals(
                                                                        sussLists.get(
                                                                                        i)
                                                                                .get("vid"))) {
                                                            // hasCollect is put first, and myData does not copy
                                                            // hasCollect, so it is not overwritten; the result
                                                            // holds hasCollect plus myData's keys.
                                                            dynamicListitem = new HashMap<String, String>();
                                                            dynamicListitem
                                                                    .put("hasCollect",
                                                                            "1");
                                                            myData(dynamicListitem,
                                                                    sussLists.get(i));
                                                            // The slot now holds a new map object. Listeners
                                                            // still bound to the old map write to that old
                                                            // object, not to this slot.
                                                            sussLists
                                                                    .set(i,
                                                                            dynamicListitem);
                                                        }
                                                    }
                                                    // Stores the edited list back. This path does not
                                                    // call notifyDataSetChanged, so only the tapped
                                                    // button changes on screen until the rows are
                                                    // redrawn.
                                                    setMyDataCache(sussLists);
                                                }
                                                // The server message is shown for both a 200 and any
                                                // other statusCode.
                                                MyToast.makeText(
                                                        mContext,
                                                        jsonObj.getString("message"),
                                                        200).show();
                                            }
                                        });
                        
                    } else {
                        // Taken only for the tag "1".
                        Utils.postRequest(
                                        "user/cancel-collect-book",
                                        param,
                                        new AsyncHttpResponseHandler() {
                                            
                                            @Override
                                            public void onFailure(
                                                                  int statusCode,
                                                                  Header[] headers,
                                                                  byte[] responseBody,
                                                                  Throwable error) {
                                                MyToast.makeText(
                                                        mContext,
                                                        "取消收藏失败！", 100)
                                                        .show();
                                            }
                                            
                                            @Override
                                            public void onSuccess(
                                                                  int statusCode,
                                                                  Header[] headers,
                                                                  byte[] responseBody) {
                                                com.alibaba.fastjson.JSONObject jsonObj = JSON
                                                        .parseObject(new String(
                                                                responseBody));
                                                
                                                if (jsonObj
                                                        .getInteger("statusCode") == 200) {
                                                    targetImg
                                                            .setImageDrawable(mContext
                                                                    .getResources()
                                                                    .getDrawable(
                                                                            R.drawable.book_recommend_collect_icon));
                                                    targetTxt
                                                            .setText("收藏");
                                                    targetTxt
                                                            .setTextColor(mContext
                                                                    .getResources()
                                                                    .getColor(
                                                                            R.color.green_bt_font));
                                                    // Tag "0" sends the next tap back to collect.
                                                    targetObj.setTag("0");
                                                    // Same vid matching as the collect path, here
                                                    // writing hasCollect "0".
                                                    for (int i = 0; i < sussLists
                                                            .size(); i++) {
                                                        if (dataMap
                                                                .get("vid")
                                                                .equals(
                                                                        sussLists.get(
                                                                                        i)
                                                                                .get("vid"))) {
                                                            dynamicListitem = new HashMap<String, String>();
                                                            dynamicListitem
                                                                    .put("hasCollect",
                                                                            "0");
                                                            myData(dynamicListitem,
                                                                    sussLists.get(i));
                                                            sussLists
                                                                    .set(i,
                                                                            dynamicListitem);
                                                        }
                                                    }
                                                    setMyDataCache(sussLists);
                                                    // Asks the adapter to redraw its rows after the
                                                    // cache update; the collect path does not make this
                                                    // call.
                                                    notifyDataSetChanged();
                                                }
                                                MyToast.makeText(
                                                        mContext,
                                                        jsonObj.getString("message"),
                                                        200).show();
                                            }
                                        });
                        
                    }
                }
            }
        });
        
    }
    
    /** 跳转到图书详情 */
    final void toBookDetail(HashMap<String, String> dataMap) {
        // Opens book detail for the share's vid on the activity named by
        // MainActivity.subActivityStr. mContext must be of that activity's type for the cast to
        // succeed, and an unmatched value does nothing.
        if (MainActivity.subActivityStr
                .equals("bookshelf")) {
            ((BookShelfActivity) mContext)
                    .addBookdetailFragment(dataMap
                            .get("vid"));
        } else if (MainActivity.subActivityStr
                .equals("bookstore")) {
            ((StoreActivity) mContext)
                    .addBookdetailFragment(dataMap
                            .get("vid"));
        } else if (MainActivity.subActivityStr
                .equals("myCenter")) {
            ((CenterActivity) mContext)
                    .addBookdetailFragment(dataMap
                            .get("vid"));
        }
    }
}
