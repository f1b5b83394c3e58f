/*
 * Shows a list of fans for BaseImageAdapter, with each row backed by a Fans entry. createView
 * inflates the fan item layout, getViewHolder makes a FansHolder, initView stores the row's
 * subviews in that holder, and updateView fills them with the nickname, sex icon, avatar and
 * follow state. Tapping the follow area posts to user/follow. On a 200 status the fan is marked
 * followed in both the row and the model, and the server message is shown as a toast.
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
import org.zentarix.ebook.entity.Fans;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class FansListAdapter  extends BaseImageAdapter<Fans>  {

	Context mContext;
	ListView mListView;
	/**
	 * Each URI is passed with its matching drawable id to Utils.loadImageToView when the sex icon
	 * is drawn.
	 */
	String imageBoyUri = "drawable://2130837930";
	String imageGirlUri = "drawable://2130837887";

	public FansListAdapter(Context context,ListView listView) {
		super(context,R.drawable.avatar_default);
		// Registers this adapter as the base class's view creator; the avatar_default drawable is
		// handed to the base constructor.
		setViewCreator(this);
		mContext=context;
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			Fans fans) {
		// The layout is inflated with no parent, so its root layout parameters come only from the
		// inflated view itself.
		View convertView=inflater.inflate(R.layout.personal_center_fan_item, null);
		return convertView;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new FansHolder(this);
	}

	/**
	 * Holds the subviews found once in initView, so updateView can set them without calling
	 * findViewById again.
	 */
	public class FansHolder extends ViewHolder{
		final FansListAdapter adapter;

		public FansHolder(FansListAdapter adapter){
			this.adapter=adapter;
		}
		RoundAngleImageView fansHeaderImg;
		TextView fansNameTxt;
		ImageView fansSexImg;
		RelativeLayout attentionLayout;
		ImageView alreadyFollowImg;
	}

	@Override
	public void initView(View view, ViewHolder vh, Fans fans) {
		FansHolder holder = (FansHolder) vh;
		holder.fansHeaderImg = (RoundAngleImageView) view.findViewById(R.id.fans_header_img);
		holder.fansNameTxt = (TextView) view.findViewById(R.id.fans_name_txt);
		holder.fansSexImg = (ImageView) view.findViewById(R.id.fans_sex_img);
		holder.attentionLayout = (RelativeLayout) view.findViewById(R.id.attention_layout);
		holder.alreadyFollowImg = (ImageView) view.findViewById(R.id.is_followed);

	}

	/**
	 * A single field shared by all rows; each updateView call overwrites it with that row's
	 * holder.
	 */
	FansHolder holder;
	@Override
	public void updateView(ViewHolder vh, int position, final Fans fans) {

		holder = (FansHolder) vh;
		holder.fansNameTxt.setText(fans.getFollower_info().getNickname());
		// Only the exact value "男" selects the male icon; any other value, including an empty
		// string, gets the female icon, and a null sex throws.
		if(fans.getFollower_info().getSex().equals("男")){
			Utils.loadImageToView(mContext,R.drawable.sex_male, imageBoyUri,holder.fansSexImg );
		}else{
			Utils.loadImageToView(mContext,R.drawable.sex_female_small, imageGirlUri,holder.fansSexImg );
		}
		// The avatar value is appended to a fixed w150 avatar path, and the result is loaded into
		// the rounded header image.
		Utils.loadImageToView("http://books.example/avatar/w150/" + fans.getFollower_info().getAvatar(),
				holder.fansHeaderImg);
		// When has_follow is "1" the follow button is hidden and the followed marker is shown; any
		// other value does the reverse. Both views are set in each branch, so the row always shows
		// exactly one of them.
		if(fans.getHas_follow().equals("1")){
			holder.attentionLayout.setVisibility(View.GONE);
			holder.alreadyFollowImg.setVisibility(View.VISIBLE);
		}else{
			holder.attentionLayout.setVisibility(View.VISIBLE);
			holder.alreadyFollowImg.setVisibility(View.GONE);
		}
		// The row's fan is stored as the tag so that the success callback can check, by identity,
		// that the row still shows this fan.
		holder.attentionLayout.setTag(fans);
		holder.attentionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				RequestParams params =new RequestParams();
				// The follower's uid is the only request parameter.
				params.put("uid", fans.getFollower_info().getUid());
				Utils.postRequest("user/follow", params, new AsyncHttpResponseHandler(){


					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						JSONObject object;
						try {
							// The response body is parsed as JSON; a JSONException is only
							// printed, so no toast appears.
							object = new JSONObject(new String(arg2));
							if(object.getInt("statusCode") == 200){
							
							// The views are found through the clicked view's parent rather than
							// the holder field, because holder is shared and overwritten on every
							// updateView call; they change only while the row still shows this fan.
							if (v.getTag() == fans) {
							View father = (View) v.getParent();
							View attentionLayout = father.findViewById(R.id.attention_layout);
							attentionLayout.setVisibility(View.GONE);
							View isfollow = father.findViewById(R.id.is_followed);
							isfollow.setVisibility(View.VISIBLE);
							}
							// The model is updated even if the row now shows another fan, so a
							// later updateView for this fan renders it as followed.
							fans.setHas_follow("1");
							MyToast.makeText(mContext, object.getString("message"), 200).show();;
							}else{
							MyToast.makeText(mContext, object.getString("message"), 200).show();;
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
