/*
 * Shows a list of fans (OtherFanDataInfo) in fans_item rows and lets the user follow a fan from
 * the row. Each row has a name, sex icon, avatar, and either a follow button or a followed mark.
 * initView caches the row's child views in a FansHolder. updateView binds one fan to them and
 * installs a follow click handler that posts to user/follow, and on a 200 status it updates both
 * the item and the visible row. The holder field is overwritten on every bind, so it refers only
 * to the last row bound.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.OtherFanDataInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherZoneFansAdapter extends BaseImageAdapter<OtherFanDataInfo> {
	Context mContext;
	ListView mListView;
	FansHolder holder;

	/**
	 * Image URIs for the sex icon, each passed to loadImageToView together with the matching
	 * drawable id.
	 */
	String imageBoyUri = "drawable://" + R.drawable.other_zone_boy;
	String imageGirlUri = "drawable://2130837887";

	/**
	 * Passes default_topic_icon to the base adapter and registers this adapter as its own view
	 * creator.
	 */
	public OtherZoneFansAdapter(Context context, final ListView listView) {
		super(context, R.drawable.default_topic_icon);
		setViewCreator(this);
		this.mContext = context;
	}

	public View createView(LayoutInflater inflater, int position,
			OtherFanDataInfo result) {
		View itemView = inflater.inflate(R.layout.fans_item, null);
		return itemView;
	}

	/**
	 * Holds one row's five views. initView sets all of them and updateView reads them.
	 */
	public static class FansHolder extends ViewHolder {
		final OtherZoneFansAdapter adapter;

		public FansHolder(OtherZoneFansAdapter adapter) {
			this.adapter = adapter;
		}

		RoundAngleImageView fansHeaderImg;
		TextView fansNameTxt;
		ImageView fansSexImg;
		RelativeLayout attentionLayout;
		ImageView alreadyFollowImg;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new FansHolder(this);
	}

	@Override
	public void initView(View convertView, ViewHolder viewHolder,
			OtherFanDataInfo item) {
		FansHolder holder = (FansHolder) viewHolder;
		holder.fansHeaderImg = (RoundAngleImageView) convertView
				.findViewById(R.id.zone_fans_header_img);
		holder.fansNameTxt = (TextView) convertView
				.findViewById(R.id.zone_fans_name_txt);
		holder.fansSexImg = (ImageView) convertView
				.findViewById(R.id.zone_fans_sex_img);
		holder.attentionLayout = (RelativeLayout) convertView
				.findViewById(R.id.zone_fans_add_attention_layout);
		holder.alreadyFollowImg = (ImageView) convertView
				.findViewById(R.id.zone_fans_already_follow_img);
	}

	@Override
	protected void beforeUpdateView() {
		;
	}

	@Override
	public void updateView(ViewHolder viewHolder, int position,
			 final OtherFanDataInfo item) {
		holder = (FansHolder) viewHolder;

		holder.fansNameTxt.setText(item.getFollower_info().getNickname());
		// The sex string "男" picks the boy icon, and any other value picks the girl icon. getSex()
		// must not be null, since equals is called on it.
		if (item.getFollower_info().getSex().equals("男")) {
			Utils.loadImageToView(mContext, R.drawable.other_zone_boy,
					imageBoyUri, holder.fansSexImg);
		} else {
			Utils.loadImageToView(mContext, R.drawable.other_zone_girl,
					imageGirlUri, holder.fansSexImg);
		}
		// The avatar address is a fixed base path with the w150 size segment plus the follower's
		// avatar value.
		Utils.loadImageToView("http://reader.example/avatar/w150/"
				+ item.getFollower_info().getAvatar(), holder.fansHeaderImg);

		// Only "1" counts as already followed. Any other value, null included, shows the follow
		// button.
		if ("1".equals(item.getHas_follow())) {
			holder.attentionLayout.setVisibility(View.GONE);
			holder.alreadyFollowImg.setVisibility(View.VISIBLE);
		} else {
			holder.attentionLayout.setVisibility(View.VISIBLE);
			holder.alreadyFollowImg.setVisibility(View.GONE);
		}

		// Tagging the layout with its item lets the async callback check whether this row still
		// shows the same fan.
		holder.attentionLayout.setTag(item);
		holder.attentionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Sends the fan's uid as the only parameter of the follow request.
				RequestParams params = new RequestParams();
				params.put("uid", item.getFollower_info().getUid());
				Utils.postRequest("user/follow", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] responseBody) {
								try {
									JSONObject json = new JSONObject(
											new String(responseBody));
									// For any status other than 200, the handler only shows the
									// server's message and leaves the item and row unchanged. If
									// the body is not JSON, or lacks statusCode or message, the
									// JSONException is caught and only printed.
									if (json.getInt("statusCode") == 200) {
										// The fan is marked followed for later binds. The row is
										// found through the clicked view's parent, because the
										// response may arrive after holder points at another row,
										// and changes only while it still shows this fan. This
										// requires both views to be siblings of the clicked layout.
										item.setHas_follow("1");
										View llt = (View) view.getParent();
										if (view.getTag() == item) {
											llt.findViewById(
													R.id.zone_fans_add_attention_layout)
													.setVisibility(View.GONE);
											llt.findViewById(
													R.id.zone_fans_already_follow_img)
													.setVisibility(View.VISIBLE);
										}
										MyToast.makeText(mContext, json
												.getString("message"),
												200).show();
									} else {
										MyToast.makeText(mContext, json
												.getString("message"),
												200).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}
}
