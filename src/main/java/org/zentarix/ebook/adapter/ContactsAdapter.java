/*
 * Binds recent-message entries to list rows showing the sender's avatar, sex icon, nickname,
 * trimmed time, smiley-rendered text and an unread counter. It is its own view creator: initView
 * looks the row widgets up into a MyMessageHolder, and updateView refills them from each
 * RecentMessage. The unread badge is shown only for a count other than "0", and it is forced
 * hidden whenever its tag equals the string "true".
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.RecentMessage;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

public class ContactsAdapter extends BaseImageAdapter<RecentMessage> {
	private Context mContext;

	private String myAvatar;

	public ContactsAdapter(Context context, ListView listView) {
		super(context);
		this.setViewCreator(this);
		this.mContext = context;
	}

	public void init(Handler handler) {
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public View createView(LayoutInflater layoutInflater, int position,
			RecentMessage data) {
		return layoutInflater.inflate(
				R.layout.personal_my_message_list_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new MyMessageHolder();
	}

	@Override
	public void initView(View view, ViewHolder view_holder, RecentMessage data) {
		MyMessageHolder holder = (MyMessageHolder) view_holder;
		holder.head_img = (RoundAngleImageView) view
				.findViewById(R.id.head_img);
		holder.sex_img = (ImageView) view.findViewById(R.id.sex_img);
		holder.user_name = (TextView) view.findViewById(R.id.user_name);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.num_btn = (Button) view.findViewById(R.id.num_btn);
		holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
	}

	@Override
	public void updateView(ViewHolder viewHolder, final int position,
			RecentMessage data) {
		MyMessageHolder holder = (MyMessageHolder) viewHolder;
		// The layout is made visible on every bind, so a row that some earlier state hid is shown
		// again.
		holder.layout.setVisibility(View.VISIBLE);
		holder.user_name.setText(data.getNickname());
		// Drops the last three characters of the time, e.g. "12:34:56" becomes "12:34"; a time
		// shorter than three characters would throw.
		holder.time
				.setText(data.getAtime().substring(0,
						data.getAtime().length() - 3));
		Utils.loadImageToView(mContext, R.drawable.avatar_default, "http://reader.example/avatar/w90/"+data.getAvatar(),
				holder.head_img);
		// Only an exact match gets the male icon; any other value, including an empty one, gets
		// the female icon.
		if (data.getSex().equals("男"))
			holder.sex_img.setImageResource(R.drawable.contact_sex_male);
		else
			holder.sex_img.setImageResource(R.drawable.contact_sex_female);

		SmileyParser mSmileyParser = SmileyParser.getInstance();
		holder.content.setText(mSmileyParser.addSmileySpans(data.getInfo(),
				0));

		// Both branches set visibility explicitly, so a reused row never keeps the previous row's
		// badge state.
		if (data.getNewcount().equals("0")) {
			holder.num_btn.setVisibility(View.GONE);
		} else {
			holder.num_btn.setVisibility(View.VISIBLE);
			holder.num_btn.setText(data.getNewcount());
		}
		/* 标签为"true"时隐藏未读数提示 */
		if (holder.num_btn.getTag() != null
				&& holder.num_btn.getTag().equals("true"))
			holder.num_btn.setVisibility(View.GONE);
	}

	public String getMyAvatar() {
		return myAvatar;
	}

	public void setMyAvatar(String myAvatar) {
		this.myAvatar = myAvatar;
	}

	public class MyMessageHolder extends ViewHolder{
		RoundAngleImageView head_img;
		ImageView sex_img;
		TextView user_name;
		TextView time;
		TextView content;
		Button num_btn;
		RelativeLayout layout;
	}
}
