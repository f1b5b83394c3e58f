/*
 * Shows a one-to-one chat as a list in which each message fills either the friend's bubble on the
 * left or the user's bubble on the right of a shared row layout. getView reuses recycled rows
 * through a ChatHolder kept in the view's tag, creating it with getViewHolder, createView and
 * initView only when no row is recycled, and then calls updateView for every row. updateView picks
 * the side by comparing the sender id with toUid, turns smiley codes in the text into spans, loads
 * the matching avatar, and sets the time label and send-state indicators from the cached message
 * at that position. setToUid and the avatar setters need to be called before rows are drawn, since
 * updateView reads them on every bind.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.ChatData;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

public class ChatAdapter extends BaseImageAdapter<ChatData> {
    private String myAvatar;
    private String friendAvatar;
    private String toUid;
    private Context mContext;
    /**
     * Last holder bound by updateView; it is overwritten on every bind.
     */
    private ChatHolder holder;
    private SmileyParser mSmileyParser;
    public Boolean IsNew = false;

    public ChatAdapter(Context context) {
        super(context);
        setViewCreator(this);
        this.mContext = context;
        // The smiley parser is set up with this context before the shared instance is fetched for
        // use in updateView.
        SmileyParser.init(mContext);
        mSmileyParser = SmileyParser.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder creation and view lookup happen only for a new row; a recycled row already
        // carries its ChatHolder in the tag, so only updateView runs again.
        if (convertView == null) {
            holder = (ChatHolder) getViewHolder();
            convertView = createView(LayoutInflater.from(mContext), position,
                    null);
            initView(convertView, holder, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateView(holder, position, getItem(position));
        return convertView;
    }

    @Override
    protected void beforeUpdateView() {

    }

    @Override
    public View createView(LayoutInflater inflater, int position,
                           ChatData entity) {
        View convertView = inflater.inflate(R.layout.friend_chat_item, null);
        return convertView;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new ChatHolder();
    }

    @Override
    public void initView(View convertView, ViewHolder holder, ChatData entity) {
        ChatHolder chatHolder = (ChatHolder) holder;
        chatHolder.chatTime = (TextView) convertView
                .findViewById(R.id.friend_chat_time);
        chatHolder.myLayout = (RelativeLayout) convertView
                .findViewById(R.id.post_my_layout);
        chatHolder.myHeadImg = (RoundAngleImageView) convertView
                .findViewById(R.id.friend_chat_my_headImg);
        chatHolder.myContent = (TextView) convertView
                .findViewById(R.id.friend_chat_my_content);
        chatHolder.myProgressBar = (ProgressBar) convertView
                .findViewById(R.id.my_progressBar);
        chatHolder.myIsSuccess = (ImageView) convertView
                .findViewById(R.id.friend_chat_my_isSuccess);
        chatHolder.friendLayout = (LinearLayout) convertView
                .findViewById(R.id.post_friend_layout);
        chatHolder.friendHeadImg = (RoundAngleImageView) convertView
                .findViewById(R.id.friend_chat_friend_headImg);
        chatHolder.friendContent = (TextView) convertView
                .findViewById(R.id.friend_chat_friend_content);

    }

    @Override
    public synchronized void updateView(ViewHolder holder, int position,
                                        ChatData entity) {
        this.holder = (ChatHolder) holder;
        this.holder.myLayout.setVisibility(View.VISIBLE);
        this.holder.friendLayout.setVisibility(View.VISIBLE);
        // 消息来自对方时显示在左侧，否则显示在右侧
        if (entity.getFromuid().equals(getToUid())) {
            this.holder.myLayout.setVisibility(View.GONE);
            this.holder.friendLayout.setVisibility(View.VISIBLE);
            CharSequence spannableString = mSmileyParser
                    .chatAddSmileySpans(entity.getInfo());
            this.holder.friendContent.setText(spannableString);
            // The avatar URL is the fixed avatar path followed by the stored friend avatar name,
            // with book_default passed as the default image.
            Utils.loadImageToView(mContext, R.drawable.book_default, "http://book.example/avatar/w150/" + getFriendAvatar(), this.holder.friendHeadImg);
        } else {
            this.holder.myLayout.setVisibility(View.VISIBLE);
            this.holder.friendLayout.setVisibility(View.GONE);
            CharSequence spannableString = mSmileyParser
                    .chatAddSmileySpans(entity.getInfo());
            this.holder.myContent.setText(spannableString);
            Utils.loadImageToView(mContext, R.drawable.book_default, "http://book.example/avatar/w150/" + getMyAvatar(), this.holder.myHeadImg);
        }
        // The show-time flag, the time text and the send state are read from the cached item at
        // this position rather than from the entity argument.
        if (getMyDataCache().get(position).getShowTime()) {
            this.holder.chatTime.setText(getMyDataCache().get(position)
                    .getAtime());
            this.holder.chatTime.setVisibility(View.VISIBLE);
        } else {
            this.holder.chatTime.setVisibility(View.GONE);
        }
        // 发送状态：0 发送中，1 成功，2 失败
        if (getMyDataCache().get(position).getSendState() == 0) {
            this.holder.myProgressBar.setVisibility(View.VISIBLE);
            this.holder.myIsSuccess.setVisibility(View.GONE);
        } else if (getMyDataCache().get(position).getSendState() == 1) {
            this.holder.myProgressBar.setVisibility(View.GONE);
            this.holder.myIsSuccess.setVisibility(View.GONE);
        } else if (getMyDataCache().get(position).getSendState() == 2) {
            this.holder.myProgressBar.setVisibility(View.GONE);
            this.holder.myIsSuccess.setVisibility(View.VISIBLE);

        }

    }

    public String getMyAvatar() {
        return myAvatar;
    }

    public void setMyAvatar(String myAvatar) {
        this.myAvatar = myAvatar;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    /**
     * Holds the views of both bubbles and the shared time label, so one row layout can show either
     * side.
     */
    public class ChatHolder extends ViewHolder {
        TextView chatTime;
        RelativeLayout myLayout;
        RoundAngleImageView myHeadImg;
        TextView myContent;
        ProgressBar myProgressBar;
        ImageView myIsSuccess;
        LinearLayout friendLayout;
        RoundAngleImageView friendHeadImg;
        TextView friendContent;
    }
}
