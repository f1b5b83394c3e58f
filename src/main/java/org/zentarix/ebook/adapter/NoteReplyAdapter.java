/*
 * Binds a list of DynamicReply items to rows inflated from note_reply_item. createView inflates
 * the row, getViewHolder makes a ReplyHolder, initView looks up the row's child views into that
 * holder, and updateView fills them from one reply. A filled row shows the avatar, nickname, text
 * with smiley spans, trimmed time, a source label and an optional addressee. updateView also sets
 * click listeners on the avatar and the reply button, and each builds a Bundle from the reply's
 * fields.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.DynamicReply;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

public class NoteReplyAdapter extends BaseImageAdapter<DynamicReply> {

	Context mContext;
	private Handler mHandler;
	private SmileyParser mSmileyParser;

	public boolean isFromBookrack = false;
	public boolean isFromBookstore = false;

	/**
	 * Registers this adapter with the base class as its own view creator. It calls
	 * SmileyParser.init with this context before reading SmileyParser.getInstance().
	 */
	public NoteReplyAdapter(Context context) {
		super(context);
		setViewCreator(this);
		this.mContext = context;
		SmileyParser.init(mContext);
		mSmileyParser = SmileyParser.getInstance();
	}
	
	public static String replyName;
	public static String replyToName;
	public Handler toOtherZoneHandler;

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public View createView(LayoutInflater inflater, int position,
			DynamicReply data) {
		return inflater.inflate(R.layout.note_reply_item, null);
	}

	/**
	 * Caches one row's child views. initView assigns every field and updateView reads them, so a
	 * holder must go through initView before updateView uses it.
	 */
	public static class ReplyHolder extends ViewHolder {
		final NoteReplyAdapter adapter;

		public ReplyHolder(NoteReplyAdapter adapter) {
			this.adapter = adapter;
		}

		RoundAngleImageView replyHead;
		TextView replyContent;
		TextView replyName;
		TextView replyTime;
		TextView replyFrom;
		ImageButton replyBtn;
		TextView replyToName;
		TextView replyTxt;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new ReplyHolder(this);
	}

	public void initView(View convertView, ViewHolder viewHolder,
			DynamicReply item) {

		ReplyHolder holder = (ReplyHolder) viewHolder;

		holder.replyHead = (RoundAngleImageView) convertView
				.findViewById(R.id.note_reply_item_head);
		holder.replyContent = (TextView) convertView
				.findViewById(R.id.note_reply_item_content);
		holder.replyName = (TextView) convertView
				.findViewById(R.id.note_reply_item_name);
		holder.replyTime = (TextView) convertView
				.findViewById(R.id.note_reply_item_time);
		holder.replyFrom = (TextView) convertView
				.findViewById(R.id.note_reply_item_from);
		holder.replyBtn = (ImageButton) convertView
				.findViewById(R.id.note_reply_item_btn);
		holder.replyToName = (TextView) convertView
				.findViewById(R.id.note_reply_item_toname);
		holder.replyTxt = (TextView) convertView
				.findViewById(R.id.note_reply_item_txt);
	}

	protected void beforeUpdateView() {

	}

	public void updateView(ViewHolder viewHolder, int position,
			final DynamicReply item) {
		ReplyHolder holder = (ReplyHolder) viewHolder;

		// The avatar address is a fixed base path with the w60 size segment plus the reply's
		// avatar value, and default_topic_icon is passed along as the drawable resource.
		Utils.loadImageToView(mContext, R.drawable.default_topic_icon,
				"http://reader.example/avatar/w60/" + item.getReplyavatar(),
				holder.replyHead);
		holder.replyName.setText(item.getReplynickname());
		// Converts the reply text through the shared SmileyParser, so the TextView gets the
		// spanned result rather than the raw string.
		holder.replyContent.setText(mSmileyParser.addSmileySpans(item.getInfo(),
				1));
		// Drops the last three characters of the time string, so a value ending in ":45" loses
		// ":45". The string needs at least three characters, or substring throws
		// StringIndexOutOfBoundsException.
		holder.replyTime
				.setText(item.getAtime().substring(0, item.getAtime().length() - 3));
		// Wraps the reply's source field in fixed prefix and suffix text.
		holder.replyFrom.setText("来自" + item.getFrom_() + "版");
		// Shows the addressee only when the reply names one. Otherwise it clears the name and
		// hides replyTxt, which also resets a recycled row that earlier showed an addressee.
		if (item.getTonickname() != null) {
			holder.replyToName.setText(item.getTonickname());
			holder.replyTxt.setVisibility(View.VISIBLE);
		} else {
			holder.replyToName.setText("");
			holder.replyTxt.setVisibility(View.GONE);
		}

		// Each avatar click packs the reply's uid and a reading-note flag into a new Bundle.
		holder.replyHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle data = new Bundle();
				data.putCharSequence("uid", item.getUid());
				data.putBoolean("isFromReadingNote", true);
			}
		});

		// Each reply-button click packs the replier's nickname, uid and reply id into a new
		// Bundle.
		holder.replyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle data = new Bundle();
				data.putCharSequence("replyToName", item.getReplynickname());
				data.putCharSequence("touid", item.getUid());
				data.putCharSequence("replyto", item.getId());
			}
		});
	}
}
