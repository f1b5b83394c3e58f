/*
 * Binds each DynamicReply in a comment's reply list to a row view through the BaseImageAdapter
 * view-creator callbacks. getViewHolder and createView supply a fresh holder and an inflated
 * layout, initView looks up the child views once, and updateView fills them from the reply and
 * wires the click handlers. The reply button opens the reply screen for the comment id given at
 * construction, addressed to the tapped reply's author. The avatar opens that user's zone fragment
 * in whichever host activity MainActivity.subActivityStr names, so the context must be that
 * hosting Activity.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.entity.DynamicReply;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

/**
 * 书籍详情评论的回复列表适配器
 *
 */
public class BookDetailRemarkReplyAdapter extends
        BaseImageAdapter<DynamicReply> {

    Context mContext;

    private Handler mHandler;
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    String commentId;

    /**
     * setViewCreator(this) makes the adapter answer its own createView, initView and updateView
     * callbacks. SmileyParser.init must run before getInstance so the parser used in updateView is
     * ready. commentId is sent as "root" on every reply intent.
     */
    public BookDetailRemarkReplyAdapter(Context context, String commentId) {
        super(context);
        setViewCreator(this);
        mContext = context;
        SmileyParser.init(mContext);
        mSmileyParser = SmileyParser.getInstance();
        this.commentId = commentId;
    }

    private SmileyParser mSmileyParser;

    @Override
    protected void beforeUpdateView() {

    }

    /**
     * Caches the row's child views, filled once in initView, so updateView can rebind a recycled
     * row without searching the view tree again.
     */
    public class ReplyHolder extends ViewHolder {

        RoundAngleImageView replyHead;
        TextView replyName;
        TextView replyFrom;
        TextView replyToName;
        TextView replyTxt;
        TextView replyContent;
        TextView replyTime;
        ImageButton replyBtn;

    }

    @Override
    public ViewHolder getViewHolder() {
        return new ReplyHolder();
    }

    @Override
    public View createView(LayoutInflater inflater, int position,
                           final DynamicReply data) {
        return inflater.inflate(R.layout.personal_reading_note_reply_item, null);
    }

    /**
     * Static, so all instances share them; every updateView overwrites them with the last bound
     * reply's nicknames plus a trailing space.
     */
    public static String replyName;
    public static String replyToName;


    @Override
    public void initView(View root, ViewHolder holder, DynamicReply data) {
        ReplyHolder replyholder = (ReplyHolder) holder;
        replyholder.replyHead = (RoundAngleImageView) root.findViewById(R.id.bookdetail_remarkreply_replyhead);
        replyholder.replyContent = (TextView) root.findViewById(R.id.bookdetail_remarkreply_replycontent);
        replyholder.replyName = (TextView) root.findViewById(R.id.bookdetail_remarkreply_replyname);
        replyholder.replyTime = (TextView) root.findViewById(R.id.bookdetail_remarkreply_replytime);
        replyholder.replyFrom = (TextView) root.findViewById(R.id.bookdetail_remarkreply_replyfrom);
        replyholder.replyBtn = (ImageButton) root.findViewById(R.id.bookdetail_remarkreply_replybtn);
        replyholder.replyToName = (TextView) root.findViewById(R.id.bookdetail_remarkreply_reply_toUserName);
        replyholder.replyTxt = (TextView) root.findViewById(R.id.bookdetail_remarkreply_reply_txt);
    }

    @Override
    public void updateView(ViewHolder holder, int position, final DynamicReply data) {
        ReplyHolder replyholder = (ReplyHolder) holder;
        // The reply's avatar path is appended to a fixed small-size avatar prefix, and the
        // base-class loader fetches it into the round image view.
        String replyHead = "http://book.example/avatar/w60/" + data.getReplyavatar();
        loadImageToView(replyHead, replyholder.replyHead);
        final DynamicReply reply = data;
        replyName = reply.getReplynickname() + " ";
        replyToName = reply.getTonickname() + " ";
        /**
         * 显示新回复内容
         */
        replyholder.replyName.setText(data.getReplynickname());
        replyholder.replyContent.setText(mSmileyParser.addSmileySpans(data.getInfo(), 1));
        // Drops the last three characters of atime, so a 19-character timestamp shows its first
        // 16; a value shorter than three characters throws StringIndexOutOfBoundsException.
        replyholder.replyTime.setText(data.getAtime().substring(0, data.getAtime().length() - 3));
        // A null target nickname hides the "reply to" label and clears the name, which also resets
        // a recycled row that showed one before.
        if (data.getTonickname() != null) {
            replyholder.replyToName.setText(data.getTonickname());
            replyholder.replyTxt.setVisibility(View.VISIBLE);
        } else {
            replyholder.replyToName.setText("");
            replyholder.replyTxt.setVisibility(View.GONE);
        }
        replyholder.replyFrom.setText("来自" + data.getFrom_() + "版");
        replyholder.replyBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users only get a toast. Otherwise the intent carries the root comment
                // id plus the tapped reply's nickname, uid and id, so the new reply is addressed
                // to that reply. The transition is set on the parent activity, so the context must
                // be an Activity that has a parent.
                if (!Utils.isLogin()) {
                    MyToast.makeText(mContext, "请先登录，才能评论！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, DynamiacDetailReplyActivity_.class);
                    intent.putExtra("isfromBookDetailRemark", true);
                    intent.putExtra("root", commentId);
                    intent.putExtra("replyToName", data.getReplynickname());
                    intent.putExtra("touid", data.getUid());
                    intent.putExtra("replyto", data.getId());
                    ((Activity) mContext).startActivity(intent);
                    ((Activity) mContext).getParent().overridePendingTransition(R.anim.enter_bottom_to_top, R.anim.exit_no_change);
                }
            }
        });
        replyholder.replyHead.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                 toOtherZone(data);
            }
        });
    }

    /**
     * The branch follows MainActivity.subActivityStr; any value other than the three shown does
     * nothing, and each cast needs mContext to be that activity type.
     */
    final void toOtherZone(DynamicReply reply){
        String id = reply.getUid();
        if (MainActivity.subActivityStr.equals("bookshelf")) {
            ((BookShelfActivity) mContext).addZoneDynamicFragment(id);
        } else if (MainActivity.subActivityStr.equals("bookstore")) {
            ((StoreActivity) mContext).addZoneDynamicFragment(id);
        } else if (MainActivity.subActivityStr.equals("myCenter")) {
            ((CenterActivity) mContext).addZoneDynamicFragment(id);
        }
    }


}
