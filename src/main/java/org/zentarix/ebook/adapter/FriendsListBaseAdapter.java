/*
 * Lists friends using the same item layout as the fans list, with each row backed by an
 * OtherFriendDataInfo entry. The callbacks work as in the fans adapter, creating the view, making
 * the holder, storing subviews in initView and filling them in updateView. Every row always shows
 * the followed marker with the follow button hidden, and no click handling is attached.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.OtherFriendDataInfo;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.Utils;

public class FriendsListBaseAdapter  extends BaseImageAdapter<OtherFriendDataInfo>  {

	Context mContext;
	ListView mListView;
	String imageBoyUri = "drawable://2130837930";
	String imageGirlUri = "drawable://2130837887";
	/**
	 * The listView argument is not stored. The avatar_default drawable and this adapter,
	 * registered as view creator, go to the base class.
	 */
	public FriendsListBaseAdapter(Context context,ListView listView) {
		super(context,R.drawable.avatar_default);
		setViewCreator(this);
		mContext=context;
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			OtherFriendDataInfo fans) {
		// Reuses the fan item layout, so the holder looks up the same view ids as in the fans
		// adapter.
		View convertView=inflater.inflate(R.layout.personal_center_fan_item, null);
		return convertView;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new FansHolder(this);
	}

	public class FansHolder extends ViewHolder{
		final FriendsListBaseAdapter adapter;

		public FansHolder(FriendsListBaseAdapter adapter){
			this.adapter=adapter;
		}
		RoundAngleImageView fansHeaderImg;
		TextView fansNameTxt;
		ImageView fansSexImg;
		RelativeLayout attentionLayout;
		ImageView alreadyFollowImg;
	}

	@Override
	public void initView(View view, ViewHolder vh,OtherFriendDataInfo fans) {
		FansHolder holder = (FansHolder) vh;
		holder.fansHeaderImg = (RoundAngleImageView) view.findViewById(R.id.fans_header_img);
		holder.fansNameTxt = (TextView) view.findViewById(R.id.fans_name_txt);
		holder.fansSexImg = (ImageView) view.findViewById(R.id.fans_sex_img);
		holder.attentionLayout = (RelativeLayout) view.findViewById(R.id.attention_layout);
		holder.alreadyFollowImg = (ImageView) view.findViewById(R.id.is_followed);

	}

	/**
	 * One shared field, overwritten with the current row's holder on every updateView call.
	 */
	FansHolder holder;
	@Override
	public void updateView(ViewHolder vh, int position,final OtherFriendDataInfo fans) {

		holder = (FansHolder) vh;
		holder.fansNameTxt.setText(fans.getFriend_info().getNickname());
		// Only "男" selects the male icon; everything else, including an empty string, shows the
		// female icon.
		if(fans.getFriend_info().getSex().equals("男")){
			Utils.loadImageToView(mContext,R.drawable.sex_male, imageBoyUri,holder.fansSexImg );
		}else{
			Utils.loadImageToView(mContext,R.drawable.sex_female_small, imageGirlUri,holder.fansSexImg );
		}
		Utils.loadImageToView("http://books.example/avatar/w150/" + fans.getFriend_info().getAvatar(),
				holder.fansHeaderImg);
		// Both visibilities are set on every call, so a row always ends up in the followed state.
		holder.attentionLayout.setVisibility(View.GONE);
		holder.alreadyFollowImg.setVisibility(View.VISIBLE);
	}
	
}
