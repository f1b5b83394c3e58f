/*
 * Renders the replies under a dynamic post. Each row shows the replier's avatar, then a colored
 * prefix of either "name:" or "name reply target:", then the reply text with smileys, then the
 * time without its last three characters. Tapping the avatar opens that user's zone in whichever
 * of the bookshelf, bookstore or personal-center activities hosts the list, chosen from the static
 * MainActivity.subActivityStr. SmileyParser is initialised with the adapter's context before its
 * singleton is fetched and kept for every bind.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.entity.DynamicReply;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

public class DynamicReplyAdapter extends BaseImageAdapter<DynamicReply> {
	Context mContext;
	public boolean isFromBookstore = false;
	public boolean isFromBookrack = false;
	public String isFrom;
	private SmileyParser mSmileyParser;
	
	private Handler mHandler;

	public DynamicReplyAdapter(Context context) {
		super(context);
		this.setViewCreator(this);
		this.mContext = context;
		// init runs before getInstance so the parser that is returned has been set up with this
		// context.
		SmileyParser.init(mContext);
		mSmileyParser = SmileyParser.getInstance();
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public View createView(LayoutInflater layoutInflater, int position,
			DynamicReply data) {
		return layoutInflater.inflate(R.layout.person_center_dynamic_review_detail_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new ReplyHolder();
	}

	@Override
	public void initView(View view, ViewHolder view_holder, DynamicReply data) {
		ReplyHolder holder = (ReplyHolder) view_holder;
		holder.replyHead = (RoundAngleImageView) view
				.findViewById(R.id.reply_head);
		holder.replyContent = (TextView) view
				.findViewById(R.id.reply_content);
		holder.replyTime = (TextView) view
				.findViewById(R.id.reply_time);
	}

	@Override
	public void updateView(ViewHolder viewHolder, final int position,
			final DynamicReply reply) {
		ReplyHolder holder = (ReplyHolder) viewHolder;
		Utils.loadImageToView(mContext, R.drawable.avatar_default, "http://reader.example/avatar/w60/"+reply.getReplyavatar(), holder.replyHead);
		String content = reply.getInfo();
		// A null target nickname marks a direct reply, so only the replier's name and a colon
		// prefix the text; otherwise the prefix names both users with the reply word between them.
		if(reply.getTonickname() == null){
			holder.replyContent.setText(Html.fromHtml("<font color=\"#4a97dd\">"+reply.getReplynickname()+":</font>"));
			// append keeps the HTML-styled prefix already set and adds the smiley-spanned text
			// after it.
			holder.replyContent.append(mSmileyParser.addSmileySpans(content, 1));
		}else{
			holder.replyContent.setText(Html.fromHtml("<font color=\"#4a97dd\">"+reply.getReplynickname()+"</font><font color=\"#646464\">回复"+reply.getTonickname()+":</font>"));
			holder.replyContent.append(mSmileyParser.addSmileySpans(content, 1));
		}
			
		// Same trimming as the contact list: "12:34:56" shows as "12:34".
		holder.replyTime.setText(reply.getAtime().substring(0, reply.getAtime()
				.length() - 3));

		holder.replyHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string decides which activity type the context is cast to, so the context
				// must really be that activity; a value matching none of the three does nothing.
				if (MainActivity.subActivityStr.equals("bookshelf")) {
					(((BookShelfActivity) mContext)).addZoneDynamicFragment(reply.getUid());
				} else if (MainActivity.subActivityStr.equals("bookstore")) {
					(((StoreActivity) mContext)).addZoneDynamicFragment(reply.getUid());
				} else if (MainActivity.subActivityStr.equals("myCenter")) {
					(((CenterActivity) mContext)).addZoneDynamicFragment(reply.getUid());
				}
			}
		});
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public class ReplyHolder extends ViewHolder{
		RoundAngleImageView replyHead;
		TextView replyContent;
		TextView replyTime;
	}

}
