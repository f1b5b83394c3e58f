/*
 * Binds the rows of the replies addressed to the logged-in user: the replier's avatar, name, time
 * and source, the reply with smileys, and the quoted original. The quote label names the current
 * user and, from to_type, whether the original was a comment, a book review or an annotation. The
 * reply button opens DynamiacDetailReplyActivity_ with the thread root, the replier and the
 * reply's id. The context must be an Activity that has a parent, because the transition is set on
 * that parent.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.PersonalCenterHead;
import org.zentarix.ebook.entity.ReplyMeData;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

/**
 * 评论
 */
public class ReplyMeAdapter extends BaseImageAdapter<ReplyMeData> {
	Context mContext;
	/**
	 * Shared parser; the constructor initialises it before taking the instance.
	 */
	private SmileyParser mSmileyParser;
	/**
	 * Read once, when the adapter is built, so every row shows the nickname held by the login data
	 * at that moment.
	 */
	private String userName;

	public ReplyMeAdapter(Context context) {
		super(context);
		setViewCreator(this);
		this.mContext = context;
		// init has to run before getInstance so the parser has a context.
		SmileyParser.init(mContext);
		mSmileyParser = SmileyParser.getInstance();
		userName = Utils.getLoginUserData().getInfo().getNickname();
	}

	public PersonalCenterHead getPerCenterHead() {
		return null;
	}

	public void setPerCenterHead(PersonalCenterHead perCenterHead) {
	}

	@Override
	protected void beforeUpdateView() {
	}

	@Override
	public View createView(LayoutInflater inflater, int position, ReplyMeData data) {
		// Inflated without a parent; the list attaches the row.
		return inflater.inflate(R.layout.my_dynamic_reply_me_list_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new ReplyMeHolder();
	}

	@Override
	public void initView(View view, ViewHolder viewHolder, ReplyMeData data) {
		// Looks up each child view once per inflated row.
		ReplyMeHolder holder = (ReplyMeHolder) viewHolder;
		holder.headImg = (RoundAngleImageView) view.findViewById(R.id.headImg);
		holder.userName = (TextView) view.findViewById(R.id.userName);
		holder.atTime = (TextView) view.findViewById(R.id.atTime);
		holder.from = (TextView) view.findViewById(R.id.from);
		holder.replyContent = (TextView) view.findViewById(R.id.reply_content);
		holder.replyQuote = (TextView) view.findViewById(R.id.reply_quote);
		holder.replyBtn = (Button) view.findViewById(R.id.reply_btn);
	}

	@Override
	public void updateView(ViewHolder viewHolder, int position,
			final ReplyMeData data) {
		ReplyMeHolder holder = (ReplyMeHolder) viewHolder;
		Utils.loadImageToView(mContext, R.drawable.head_pic_default,
				"http://books.example/avatar/w150/" + data.getAvatar(), holder.headImg);
		holder.userName.setText(data.getNickname());
		holder.atTime.setText(data.getAtime());
		holder.from.setText("来自" + data.getFrom_() + "版");
		// 回复内容
		holder.replyContent.setText(mSmileyParser.addSmileySpans(
				data.getContent(), 0));
		// 被回复内容
		if (data.getTo_type() == null) {
			// A null to_type counts as a plain comment. The nickname is HTML-encoded, so
			// characters such as < or & in it show as text inside the coloured label.
			holder.replyQuote.setText(Html
					.fromHtml("<font color=\"#4a97dd\">" + TextUtils.htmlEncode(userName) + "的评论:</font>"));
			// append keeps the coloured label and adds the quoted text, with smiley spans, after
			// it.
			holder.replyQuote.append(mSmileyParser.addSmileySpans(
					data.getTo_content(), 1));
		} else if (data.getTo_type().equals("Book")) {
			// to_type "Book" labels the quote as a book review.
			holder.replyQuote.setText(Html
					.fromHtml("<font color=\"#4a97dd\">" + TextUtils.htmlEncode(userName) + "的书评:</font>"));
			holder.replyQuote.append(mSmileyParser.addSmileySpans(
					data.getTo_content(), 1));
		} else if (data.getTo_type().equals("Note")) {
			// to_type "Note" labels it as an annotation; any other to_type leaves replyQuote
			// untouched in this bind.
			holder.replyQuote.setText(Html
					.fromHtml("<font color=\"#4a97dd\">" + TextUtils.htmlEncode(userName) + "的批注:</font>"));
			holder.replyQuote.append(mSmileyParser.addSmileySpans(
					data.getTo_content(), 1));
		}

		holder.replyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// replyto is this reply's own id, touid the replier's uid and replyToName the
				// replier's nickname; root identifies the thread.
				Intent intent = new Intent(mContext, DynamiacDetailReplyActivity_.class);
				intent.putExtra("root", data.getRoot());
				intent.putExtra("replyToName",data.getNickname());
				intent.putExtra("touid", data.getUid());
				intent.putExtra("replyto", data.getId());
				intent.putExtra("isFromReplyMe", true);
				// The transition is set on the parent activity, so mContext must be a child
				// activity with a parent.
				mContext.startActivity(intent);
				((Activity)mContext).getParent().overridePendingTransition(R.anim.page_in, R.anim.alpha_out);
			}
		});
	}

	/**
	 * Filled by initView and read by updateView for each row.
	 */
	public class ReplyMeHolder extends ViewHolder {

		TextView atTime;
		TextView from;
		RoundAngleImageView headImg;
		Button replyBtn;
		TextView replyContent;
		TextView replyQuote;
		TextView userName;
	}
}
