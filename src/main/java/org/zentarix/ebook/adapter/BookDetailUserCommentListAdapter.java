/*
 * Binds BookDetailComment rows for a book's comment list: nickname, trimmed time, smiley-parsed
 * text, source edition, praise and reply counts, avatar and star rating. Tapping praise flips the
 * comment's praise state in the model, redraws the row at once and posts a praise or cancel
 * request. Each request gets its own response handler, which rolls the model back and redraws the
 * row, if it still shows that comment, when the request fails or a cancel is refused. Tapping
 * the reply count, the reply button or the row opens the comment's social detail fragment, and the
 * avatar opens the author's zone. Both open in the host activity chosen by
 * MainActivity.subActivityStr.
 */
package org.zentarix.ebook.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.entity.BookDetailComment;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

public class BookDetailUserCommentListAdapter extends
        BaseImageAdapter<BookDetailComment> {
    Context mContext;
    RequestParams param;
    /**
     * Reassigned on every updateView, so it always points at the most recently bound row.
     */
    Holder holder;

    private Handler mHandler;
    private RequestParams params;

    public Handler getCommentHandler() {
        return commentHandler;
    }

    public void setCommentHandler(Handler commentHandler) {
        this.commentHandler = commentHandler;
    }

    private Handler commentHandler;

    /**
     * Registers itself as the view creator, and initializes SmileyParser before getInstance so the
     * parser is ready for updateView.
     */
    public BookDetailUserCommentListAdapter(Context context) {
        super(context, R.drawable.avatar_default);
        setViewCreator(this);
        mContext = context;
        SmileyParser.init(mContext);
        mSmileyParser = SmileyParser.getInstance();
    }

    private SmileyParser mSmileyParser;

    @Override
    protected void beforeUpdateView() {

    }

    public class Holder extends ViewHolder {
        RoundAngleImageView bookDetailHeadImg;
        TextView bookDetailUserCommentNameTxt;// 用户昵称
        TextView bookDetailUserCommentTimeTxt;// 评论发布时间
        TextView bookDetailUserCommentContentTxt;// 评论内容
        RatingBar scoreRatingBar;// 评分星星条
        ImageButton bookDetailUserCommentPariseBtn;// 点赞按钮
        ImageButton bookDetailUserCommentReplyBtn;// 评论回复按钮
        TextView bookDetailUserCommentPariseCountTxt;// 点赞计数
        TextView bookDetailUserCommentReplyCountTxt;// 回复计数
        TextView bookDetailUserCommentFromTxt;// 来自
        RelativeLayout bookdetailLayout;
        BookDetailComment data;// comment currently bound to this row
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    @Override
    public View createView(LayoutInflater inflater, int position,
                           final BookDetailComment data) {
        return inflater.inflate(R.layout.bookdetail_user_comment_item, null);
    }

    /**
     * Opens the comment author's zone in the host named by MainActivity.subActivityStr; other
     * values do nothing, and each cast requires mContext to be that activity.
     */
    final void toOtherZone(BookDetailComment comment){
        String id = comment.getUid();
        if (MainActivity.subActivityStr.equals("bookshelf")) {
            ((BookShelfActivity) mContext).addZoneDynamicFragment(id);
        } else if (MainActivity.subActivityStr.equals("bookstore")) {
            ((StoreActivity) mContext).addZoneDynamicFragment(id);
        } else if (MainActivity.subActivityStr.equals("myCenter")) {
            ((CenterActivity) mContext).addZoneDynamicFragment(id);
        }
    }

    @Override
    public void initView(View root, ViewHolder holder, BookDetailComment data) {
        // Runs once per inflated row to cache its child views in the Holder; updateView relies on
        // every field being set here.
        Holder h = (Holder) holder;
        h.bookdetailLayout = (RelativeLayout) root.findViewById(R.id.bookdetail_user_comment_itemlayout);
        h.bookDetailHeadImg = (RoundAngleImageView) root
                .findViewById(R.id.bookdetail_user_comment_head);
        h.bookDetailUserCommentNameTxt = (TextView) root
                .findViewById(R.id.bookdetail_user_comment_user_name);
        h.bookDetailUserCommentTimeTxt = (TextView) root
                .findViewById(R.id.bookdetail_user_comment_time);
        h.bookDetailUserCommentContentTxt = (TextView) root
                .findViewById(R.id.bookdetail_user_comment_content);

        h.bookDetailUserCommentFromTxt = (TextView) root.findViewById(R.id.bookdetail_user_comment_from_txt);

        h.bookDetailUserCommentPariseCountTxt = (TextView) root
                .findViewById(R.id.bookdetail_user_comment_parise_count);
        h.bookDetailUserCommentReplyCountTxt = (TextView) root
                .findViewById(R.id.bookdetail_user_comment_reply_count);
        h.bookDetailUserCommentPariseBtn = (ImageButton) root
                .findViewById(R.id.bookdetail_user_comment_parise_btn);
        h.bookDetailUserCommentReplyBtn = (ImageButton) root
                .findViewById(R.id.bookdetail_user_comment_reply_btn);
        h.scoreRatingBar = (RatingBar) root
                .findViewById(R.id.bookdetail_user_comment_rscore);
    }

    public Dialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(Dialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    private Dialog progressDialog;

    /**
     * Called for each bind and again from the praise click. Every listener is reassigned on each
     * call, so a recycled row never keeps a previous comment's handlers.
     */
    @Override
    public void updateView(final ViewHolder viewHolder, final int position, final BookDetailComment data) {
        holder = (Holder) viewHolder;
        holder.data = data;
        holder.bookDetailUserCommentNameTxt.setText(data.getNickname());
        // Drops the last three characters of atime, so a 19-character value shows its first 16;
        // shorter values throw StringIndexOutOfBoundsException.
        holder.bookDetailUserCommentTimeTxt.setText(data.getAtime().substring(0, data.getAtime().length() - 3));
        holder.bookDetailUserCommentContentTxt.setText(mSmileyParser.addSmileySpans(data.getInfo(), 1));
        holder.bookDetailUserCommentFromTxt.setText("来自" + data.getFrom_() + "版");
        // Counts arrive as strings and are shown as-is; the praise click later parses this same
        // string with Integer.valueOf.
        holder.bookDetailUserCommentPariseCountTxt.setText(data.getPraises());
        holder.bookDetailUserCommentReplyCountTxt.setText(data.getReply_cnt());
        Utils.loadImageToView(mContext, R.drawable.avatar_default, "http://book.example/avatar/w70/" + data.getAvatar(), holder.bookDetailHeadImg);
        // The score string is parsed as a float, so "4.5" gives four and a half stars. Null resets
        // the bar to 0 so a recycled row does not keep an old rating, and non-numeric text throws
        // NumberFormatException.
        if (data.getPoint() != null) {
            holder.scoreRatingBar.setRating(Float.valueOf(data.getPoint()));
        } else {
            holder.scoreRatingBar.setRating(0);
        }

        // "1" while logged in shows the praised icon and accent color. Any other value, or a
        // logged-out user, shows the plain icon in grey. A null flag also shows the plain icon in
        // grey.
        if (data.getHasPraise() != null) {
            if (Utils.isLogin() && data.getHasPraise().equals("1")) {
                holder.bookDetailUserCommentPariseBtn.setImageResource(R.drawable.comment_praise_on);
                holder.bookDetailUserCommentPariseCountTxt.setTextColor(mContext.getResources().getColor(R.color.pressed_orange));
            } else {
                holder.bookDetailUserCommentPariseBtn.setImageResource(R.drawable.comment_praise_off);
                holder.bookDetailUserCommentPariseCountTxt.setTextColor(Color.parseColor("#9c9c9c"));
            }
        } else {
            holder.bookDetailUserCommentPariseBtn.setImageResource(R.drawable.comment_praise_off);
            holder.bookDetailUserCommentPariseCountTxt.setTextColor(Color.parseColor("#9c9c9c"));
        }

        // 评论条目的点赞按钮事件
        holder.bookDetailUserCommentPariseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isLogin()) {
                    MyToast.makeText(mContext, "请先登录", 200).show();
                } else {
                    // Each click builds fresh params holding the comment id. With praises "5" and
                    // flag "0" the model becomes "6" and "1" and the praise request is posted; a
                    // second tap makes it "5" and "0" and posts the cancel request. The model
                    // changes before any response arrives.
                    param = new RequestParams();
                    param.put("cid", data.getId());
                    // 如果此条说说点赞状态是未点赞。。。
                    if (data.getHasPraise() == null || data.getHasPraise().equals("0")) {
                        int i = Integer.valueOf(data.getPraises());
                        i = i + 1;
                        String c = i + "";
                        data.setPraises(c);
                        Utils.postRequest("comment/praise-book-comment", param, praiseHandler((Holder) viewHolder, position, data, true));
                        data.setHasPraise("1");
                    } else {
                        int i = Integer.valueOf(data.getPraises());
                        i = i - 1;
                        String c = i + "";
                        data.setPraises(c);
                        Utils.postRequest("comment/cancel-praise-book-comment", param, praiseHandler((Holder) viewHolder, position, data, false));
                        data.setHasPraise("0");
                    }
                    // Rebinding the same holder redraws the new count and icon at once. The
                    // pending response handler keeps this row and comment, and redraws the row
                    // only while it still shows this comment.
                    updateView(viewHolder, position, data);
                }
            }
        });
        params = new RequestParams();
        params.put("vid", data.getBook());
        // The reply count, the reply button and the whole row layout all lead to the same comment
        // detail view.
        holder.bookDetailUserCommentReplyCountTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToUserCommentReply(data);
            }
        });
        holder.bookDetailUserCommentReplyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToUserCommentReply(data);
            }
        });
        holder.bookdetailLayout.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                ToUserCommentReply(data);
            }
        });
        holder.bookDetailHeadImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toOtherZone(data);
            }
        });

    }

    /**
     * 进入评论界面
     */
    protected void ToUserCommentReply(final BookDetailComment data) {
        // Copies the comment's fields into a Bundle for the detail fragment: "id" is the comment,
        // "vid" the book.
        Bundle b = new Bundle();
        b.putCharSequence("avatar", data.getAvatar());
        b.putCharSequence("nickname", data.getNickname());
        b.putCharSequence("atime", data.getAtime());
        b.putCharSequence("info", data.getInfo());
        b.putCharSequence("quote", data.getQuote());
        b.putCharSequence("cover", data.getCover());
        b.putCharSequence("bname", data.getBname());
        b.putCharSequence("author", data.getAuthor());
        b.putCharSequence("id", data.getId());
        b.putCharSequence("uid", data.getUid());
        b.putCharSequence("vid", data.getBook());
        b.putCharSequence("comment_cnt", data.getComment_cnt());
        b.putCharSequence("reply_cnt", data.getReply_cnt());
        b.putCharSequence("from_", data.getFrom_());
        // Picks the host activity from MainActivity.subActivityStr; other values open nothing, and
        // each cast requires mContext to be that activity.
        if (MainActivity.subActivityStr.equals("bookshelf")) {
            ((BookShelfActivity) mContext).addBookDetailSocialFragment(b);
        } else if (MainActivity.subActivityStr.equals("bookstore")) {
            ((StoreActivity) mContext).addBookDetailSocialFragment(b);
        } else if (MainActivity.subActivityStr.equals("myCenter")) {
            ((CenterActivity) mContext).addBookDetailSocialFragment(b);
        }
    }

    /**
     * Handler for one praise (praise true) or cancel request on comment d shown in row h. A failed
     * request, or a cancel the server refuses, restores the model and redraws h if it still shows d.
     */
    private AsyncHttpResponseHandler praiseHandler(final Holder h, final int position,
                                                   final BookDetailComment d, final boolean praise) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONObject jsonobject = JSON.parseObject(new String(response));
                if (!praise && jsonobject.getInteger("statusCode") != 200) {
                    MyToast.makeText(mContext, jsonobject.getString("message"), 200).show();
                    revert();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                revert();
            }

            private void revert() {
                d.setPraises(String.valueOf(Integer.valueOf(d.getPraises()) + (praise ? -1 : 1)));
                d.setHasPraise(praise ? "0" : "1");
                if (h.data == d) {
                    updateView(h, position, d);
                }
            }
        };
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

}
