/*
 * Lists the replies under one book comment, whose id is commentId. Each row shows the replier's
 * avatar and nickname, text with smiley spans, a trimmed time, the source, and an optional
 * reply-to name. The reply button opens the reply screen with this thread's ids, but only for a
 * logged-in user. Tapping the avatar opens that user's zone inside the tab activity named by
 * MainActivity.subActivityStr.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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

public class BookDetailCommentReplyAdapter extends
		BaseImageAdapter<DynamicReply> {

	/**
	 * Shadows the inherited mContext; the constructor assigns both from the same context.
	 */
	Context mContext;

	private SmileyParser mSmileyParser;

	private Handler mHandler;

	String commentId;

	public static String replyToName;

	public static String replyName;

	public BookDetailCommentReplyAdapter(Context context, String commentId) {
		super(context);
		setViewCreator(this);
		this.mContext = context;
		// init must run before getInstance so that the parser used by updateView is ready.
		SmileyParser.init(mContext);
		mSmileyParser = SmileyParser.getInstance();
		this.commentId = commentId;
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			DynamicReply info) {
		return inflater.inflate(R.layout.bookdetail_comment_reply_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new ReplyHolder();
	}

	public Handler getmHandler() {
		return mHandler;
	}

	@Override
	public void initView(View convertView, ViewHolder holder, DynamicReply info) {
		final ReplyHolder h =  (ReplyHolder)holder;
		h.replyHead = (RoundAngleImageView) convertView
				.findViewById(R.id.dynamic_reply_item_head_iv);
		h.replyContent = (TextView) convertView
				.findViewById(R.id.dynamic_reply_item_content_tv);
		h.replyName = (TextView) convertView
				.findViewById(R.id.dynamic_reply_item_head_name_tv);
		h.replyTime = (TextView) convertView
				.findViewById(R.id.dynamic_reply_item_time_from_tv);
		h.replyFrom = (TextView) convertView.findViewById(R.id.dynamic_reply_item_from_tv);
		h.replyBtn = (ImageButton) convertView
				.findViewById(R.id.dynamic_reply_item_reply_ib);
		h.replyToName = (TextView) convertView
				.findViewById(R.id.dynamic_reply_head_re_name_tv);
		h.replyTxt = (TextView) convertView
				.findViewById(R.id.dynamic_ReplyTo_name_tv);
		
		
	}
	
	final void toOtherZone(DynamicReply info){
		String uid = info.getUid();
		// MainActivity.subActivityStr decides which activity class mContext is cast to, so it must
		// match the hosting activity or the cast throws ClassCastException; any other value does
		// nothing.
		if(MainActivity.subActivityStr.equals("bookshelf")){
			((BookShelfActivity) mContext).addZoneDynamicFragment(uid);
		}else if(MainActivity.subActivityStr.equals("bookstore")){
			((StoreActivity) mContext).addZoneDynamicFragment(uid);
		}else if(MainActivity.subActivityStr.equals("myCenter")){
			((CenterActivity) mContext).addZoneDynamicFragment(uid);
		}
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void updateView(ViewHolder holder, int position, final DynamicReply info) {
		final ReplyHolder h =  (ReplyHolder)holder;
		String link = "http://books.example/avatar/w60/"
				+ info.getReplyavatar();
		loadImageToView(link, h.replyHead);
		h.replyName.setText(info.getReplynickname());
		h.replyContent.setText(mSmileyParser.addSmileySpans(info.getInfo(),
				1));
		// Drops the last three characters of atime, so "12:30:45" becomes "12:30"; a string
		// shorter than three characters makes substring throw.
		h.replyTime.setText(info
				.getAtime().substring(0, info.getAtime().length() - 3));
		h.replyFrom.setText("来自" + info.getFrom_() + "版");
		// Only a null tonickname hides the reply-to label; an empty string still shows it with a
		// blank name.
		if (info.getTonickname() != null) {
			h.replyToName.setText(info.getTonickname());
			h.replyTxt.setVisibility(View.VISIBLE);
		} else {
			h.replyToName.setText("");
			h.replyTxt.setVisibility(View.GONE);
		}
		h.replyFrom.setText("来自" + info.getFrom_() + "版");
		/**
		 * 点击直接进入评论界面（评论回复）
		 */
		h.replyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-out user gets a toast and no screen is opened.
				if (!Utils.isLogin()) {
					MyToast.makeText(mContext,
							"请先登录，才能评论！", 0).show();
				} else {
					Intent intent = new Intent(mContext,
							DynamiacDetailReplyActivity_.class);
					// The flag marks a book-comment reply; root is this adapter's comment id,
					// touid and replyto identify the user and reply being answered.
					intent.putExtra("isfromBookDetailComment", true);
					intent.putExtra("root", commentId);
					intent.putExtra("replyToName", info.getReplynickname());
					intent.putExtra("touid", info.getUid());
					intent.putExtra("replyto", info.getId());
					Activity context = ((Activity) mContext);
					context.startActivity(intent);
					((Activity) mContext)
							.getParent()
							.overridePendingTransition(R.anim.enter_bottom_to_top,
									R.anim.exit_no_change);
				}
			}
		});
		// Listeners are reassigned on every bind, so a recycled row always acts on its current
		// reply.
		h.replyHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toOtherZone(info);
			}
		});
	}

	/**
	 * The fields are filled once in initView and reused by updateView for each reply bound to the
	 * row.
	 */
	public class ReplyHolder extends ViewHolder{
		
		RoundAngleImageView replyHead;
		
		TextView replyName;
		
		TextView replyTime;
		
		TextView replyContent;
		
		ImageButton replyBtn;
		
		TextView replyToName;
		
		TextView replyTxt;
		
		TextView replyFrom;
	    
	}
}
