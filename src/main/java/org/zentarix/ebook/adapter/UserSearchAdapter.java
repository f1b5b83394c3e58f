/*
 * Binds user search results into list rows showing the nickname, a sex icon, an avatar and a
 * follow control, and posts a follow request when that control is tapped. The constructor
 * registers the adapter as its own view creator, so createView, getViewHolder, initView and
 * updateView together build, cache and fill each row. A successful follow response marks the bound
 * UserSearchData as followed and swaps the row's controls.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.UserSearchData;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchAdapter extends BaseImageAdapter<UserSearchData> {

	Context mContext;
	String imageBoyUri = "drawable://" + R.drawable.male;
	String imageGirlUri = "drawable://" + R.drawable.female;

	public UserSearchAdapter(Context context) {
		super(context);
		setViewCreator(this);
		this.mContext = context;
	}

	@Override
	protected void beforeUpdateView() {
	}

	@Override
	public View createView(LayoutInflater layoutInflater, int position,
			UserSearchData data) {
		return layoutInflater.inflate(R.layout.lisview_fans_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new UserSearchHolder();
	}

	@Override
	public void initView(View view, ViewHolder viewholder, UserSearchData data) {

		// getViewHolder returns a UserSearchHolder, and this cast relies on that.
		UserSearchHolder holder = (UserSearchHolder) viewholder;
		holder.fansHeaderImg = (RoundAngleImageView) view
				.findViewById(R.id.i_fans_headerimg);
		holder.fansNameTxt = (TextView) view.findViewById(R.id.i_fans_name);
		holder.fansSexImg = (ImageView) view.findViewById(R.id.i_fans_sex);

		holder.attentionLayout = (RelativeLayout) view
				.findViewById(R.id.i_add_attention);

		holder.alreadyFollowImg = (ImageView) view
				.findViewById(R.id.i_already_follow);

	}

	@Override
	public void updateView(ViewHolder holder, int position, final UserSearchData data) {
		UserSearchHolder userSearchHolder = (UserSearchHolder) holder;
		userSearchHolder.fansNameTxt.setText(data.getNickname());
		// Any value other than "男" selects the female icon, including an empty string.
		if (data.getSex().equals("男")) {
			Utils.loadImageToView(mContext, R.drawable.male,
					imageBoyUri, userSearchHolder.fansSexImg);
		} else {
			Utils.loadImageToView(mContext, R.drawable.female,
					imageGirlUri, userSearchHolder.fansSexImg);
		}
		// The avatar URL is a fixed base path with the avatar field appended, so an empty avatar
		// requests the base path itself.
		Utils.loadImageToView(mContext, R.drawable.avatar_default,
				"http://library.example/avatar/w70/" + data.getAvatar(),
				userSearchHolder.fansHeaderImg);

		// Only "1" counts as followed. Both visibilities are set on every bind, so a reused row
		// never keeps the previous item's state.
		if (data.getHas_follow().equals("1")) {
			userSearchHolder.attentionLayout.setVisibility(View.GONE);
			userSearchHolder.alreadyFollowImg.setVisibility(View.VISIBLE);
		} else {
			userSearchHolder.attentionLayout.setVisibility(View.VISIBLE);
			userSearchHolder.alreadyFollowImg.setVisibility(View.GONE);
		}
		
		//关注用户
		userSearchHolder.attentionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The listener is replaced on every bind, so the posted uid is always that of the
				// item currently shown in the row.
				RequestParams params = new RequestParams();
				params.put("uid", data.getUid());
				Utils.postRequest("user/follow", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							JSONObject json = new JSONObject(new String(responseBody));
							int stuCode = json.getInt("statusCode");
							if (stuCode == 200) {
								// Updating the data item means later updateView calls for this
								// position show the followed state.
								data.setHas_follow("1");
								// The tapped view is the follow layout, so its parent is searched
								// for the sibling views instead of using the holder.
								View parent = (View) view.getParent();
								RelativeLayout attentionLayout = (RelativeLayout) parent.findViewById(R.id.i_add_attention);
								ImageView alreadyFollowImg = (ImageView) parent.findViewById(R.id.i_already_follow);
								
								attentionLayout.setVisibility(View.GONE);
								alreadyFollowImg.setVisibility(View.VISIBLE);
								
								MyToast.makeText(mContext, json.getString("message"), 200).show();
							}else {
								MyToast.makeText(mContext, json.getString("message"), 200).show();
							}
						} catch (JSONException e) {
							// Unparseable JSON is only logged, with no toast and no state change.
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	public class UserSearchHolder extends ViewHolder {

		RoundAngleImageView fansHeaderImg;
		TextView fansNameTxt;
		ImageView fansSexImg;

		RelativeLayout attentionLayout;
		ImageView alreadyFollowImg;
	}
}
