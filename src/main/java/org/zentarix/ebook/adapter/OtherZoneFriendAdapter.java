/*
 * Shows a list of friends (OtherFriendDataInfo) in the same fans_item row layout used for fans.
 * Each row has a name, sex icon, avatar, and a follow button or followed mark. initView caches
 * child views in a FriendHolder, and updateView binds one friend and installs a follow click
 * handler that posts to user/follow. Follow state is shown only for a logged-in user, and when no
 * user is logged in the click handler asks for login instead of posting. The holder field is
 * reassigned on each bind and so refers only to the last row bound.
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
import org.zentarix.ebook.entity.OtherFriendDataInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherZoneFriendAdapter extends BaseImageAdapter<OtherFriendDataInfo> {
	Context mContext;
	ListView mListView;
	FriendHolder holder;
	
	String imageBoyUri = "drawable://" + R.drawable.other_zone_boy;
	String imageGirlUri = "drawable://2130837887";
	
	/**
	 * Passes default_topic_icon to the base adapter and registers this adapter as its own view
	 * creator.
	 */
	public OtherZoneFriendAdapter(Context context, final ListView listView) {
		super(context, R.drawable.default_topic_icon);
		setViewCreator(this);
		this.mContext = context;
	}

	/**
	 * Reuses the fans_item layout, which is why initView looks up the zone_fans ids.
	 */
	public View createView(LayoutInflater inflater, int position,
			OtherFriendDataInfo result) {
		View itemView = inflater.inflate(R.layout.fans_item, null);
		return itemView;

	}

	/**
	 * Holds one row's five views. initView sets all of them and updateView reads them.
	 */
	public static class FriendHolder extends ViewHolder {
		final OtherZoneFriendAdapter adapter;

		public FriendHolder(OtherZoneFriendAdapter adapter) {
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
		return new FriendHolder(this);
	}
	
	@Override
	public void initView(View convertView, ViewHolder viewHolder, OtherFriendDataInfo item) {
			FriendHolder holder = (FriendHolder) viewHolder;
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

	
	protected void beforeUpdateView() {
		;
	};

	@Override
	public void updateView(ViewHolder viewHolder, int position, final OtherFriendDataInfo item) {
		holder = (FriendHolder) viewHolder;

		holder.fansNameTxt.setText(item.getFriend_info().getNickname());
		// The sex string "男" picks the boy icon, and any other value picks the girl icon. getSex()
		// must not be null, since equals is called on it.
		if (item.getFriend_info().getSex().equals("男")) {
			Utils.loadImageToView(mContext, R.drawable.other_zone_boy,
					imageBoyUri, holder.fansSexImg);
		} else {
			Utils.loadImageToView(mContext, R.drawable.other_zone_girl,
					imageGirlUri, holder.fansSexImg);
		}
		// The avatar address is a fixed base path with the w150 size segment plus the friend's
		// avatar value.
		Utils.loadImageToView("http://reader.example/avatar/w150/"+ item.getFriend_info().getAvatar(), holder.fansHeaderImg);

		// When the user is logged out, every row shows the follow button whatever has_follow
		// holds. When logged in, getHas_follow() must not be null because equals is called on it,
		// and only "1" hides the button.
		if (Utils.isLogin()) {
			if (item.getHas_follow().equals("1")) {
				holder.attentionLayout.setVisibility(View.GONE);
				holder.alreadyFollowImg.setVisibility(View.VISIBLE);
			} else {
				holder.attentionLayout.setVisibility(View.VISIBLE);
				holder.alreadyFollowImg.setVisibility(View.GONE);
			}
		} else {
			holder.attentionLayout.setVisibility(View.VISIBLE);
			holder.alreadyFollowImg.setVisibility(View.GONE);
		}

		// Tagging the layout with its item lets the async callback check whether this row still
		// shows the same friend.
		holder.attentionLayout.setTag(item);
		holder.attentionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Login is checked again at click time because the user may log in or out after
				// the row was bound. A logged-out click only shows a login prompt toast and sends
				// no request.
				if (!Utils.isLogin()) {
					MyToast.makeText(mContext, "请先登录，才能关注！",
							0).show();
				} else {
					RequestParams params = new RequestParams();
					params.put("uid", item.getFriend_info().getUid());
					Utils.postRequest("user/follow", params,
							new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int arg0,
										Header[] arg1, byte[] responseBody) {
									try {
										JSONObject json = new JSONObject(
												new String(responseBody));
										// For any status other than 200, the handler only shows
										// the server's message and leaves the item and row
										// unchanged. If the body is not JSON, or lacks statusCode
										// or message, the JSONException is caught and only
										// printed.
										if (json.getInt("statusCode") == 200) {
											// The friend is marked followed for later binds. The
											// row is found through the clicked view's parent,
											// because the response may arrive after holder points
											// at another row, and changes only while it still
											// shows this friend.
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
			}
		});
	}
}
