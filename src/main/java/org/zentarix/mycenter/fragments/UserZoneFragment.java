package org.zentarix.mycenter.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.common.fragments.OnDispatchFragmentTouchListener;
import org.zentarix.common.fragments.ZentaRixFragment;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.PersonalBookFreindsAdapter;
import org.zentarix.ebook.entity.DynamicEntity;
import org.zentarix.ebook.entity.UserData;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.UserZoneFooterView;
import org.zentarix.ebook.views.UserZoneFooterView_;
import org.zentarix.ebook.views.UserZoneHeadView;
import org.zentarix.ebook.views.UserZoneHeadView_;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.Utils;

/**
 * 个人中心首页: the user head with its counters, the feed of the book friends tab or the read
 * square tab, and the message reminder. The head is the list's header view and the footer shows
 * the not-logged-in, load-failed or no-book-friends state.
 */
@EFragment(R.layout.user_zone_layout)
public class UserZoneFragment extends ZentaRixFragment implements
		CenterActivity.OnTabFragmentResultListener, OnDispatchFragmentTouchListener,
		UserZoneHeadView.OnUserZoneHeadListener, OnRefreshListener {

	@ViewById
	RelativeLayout userZoneMessageLayout;
	@ViewById
	LinearLayout userZoneMessageReminderLayout;
	@ViewById
	TextView userZoneMessageReminderTxt;
	@ViewById
	RelativeLayout userZoneSettingBtn;
	@ViewById
	PullToRefreshLayout userZonePullToRefreshView;
	@ViewById
	PullableListView userZoneListView;
	@ViewById
	ImageView userZoneBackToTopBtn;

	UserZoneHeadView userZoneHeadView;
	UserZoneFooterView userZoneFooterView;
	PersonalBookFreindsAdapter bookFriendAdapter;
	ArrayList<HashMap<String, String>> friendDynamicLists;
	/** The last page received; null until one arrives for the current tab. */
	DynamicEntity dynamicEntity;
	/** 阅读广场为true，书友动态为false */
	boolean isReadSquare = false;

	/** 最后一条记录的位置 */
	int lastVisiblePosition = 0;
	private float xLast;
	private float yLast;
	private float xDistance;
	private float yDistance;

	@AfterViews
	void init() {
		friendDynamicLists = new ArrayList<HashMap<String, String>>();
		userZoneHeadView = UserZoneHeadView_.build(mActivity);
		userZoneHeadView.setOnUserZoneHeadListener(this);
		userZoneFooterView = UserZoneFooterView_.build(mActivity);
		// Head and footer go in before setAdapter; position 0 of the list is the head.
		userZoneListView.addHeaderView(userZoneHeadView, null, false);
		userZoneListView.addFooterView(userZoneFooterView, null, false);
		bookFriendAdapter = new PersonalBookFreindsAdapter(mActivity);
		userZoneListView.setAdapter(bookFriendAdapter);

		userZonePullToRefreshView.setOnRefreshListener(this);
		userZonePullToRefreshView.setPullOrDownAble(true);
		userZonePullToRefreshView.setLoadMoreVibile(true);
		userZonePullToRefreshView.setRefreshViewBackgroud(R.color.pull_list_head_bg);
		userZonePullToRefreshView.setLoadmoreViewBackgroud(R.color.button_green);

		userZoneListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
				if (state == SCROLL_STATE_IDLE) {
					lastVisiblePosition = absListView.getLastVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// The head has already checked the tab that fits the login state.
		isReadSquare = userZoneHeadView.getReadSquareBtn().isChecked();
		getAgaintFriendData();
		getMessageNumber();
	}

	/**
	 * Loads the first page of the current tab. The book friends tab needs a login; without one
	 * the list is emptied and the footer asks the user to log in.
	 */
	public void getAgaintFriendData() {
		dynamicEntity = null;
		if (!isReadSquare && !Utils.isLogin()) {
			friendDynamicLists.clear();
			bookFriendAdapter.update((List<HashMap<String, String>>) friendDynamicLists.clone());
			userZoneFooterView.setPersonalNotLoginLayoutVisible(true);
			return;
		}
		// Hides all three footer states while the page loads.
		userZoneFooterView.setPersonalLoadDataFaileLayoutVisible(false);
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", isReadSquare ? "1" : "0");
		progressDialog.show();
		Utils.getRequest("comment/user-dynamic", requestParams, userDynamicHandler);
	}

	AsyncHttpResponseHandler userDynamicHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			DynamicEntity entity = JSON.parseObject(responseBody, DynamicEntity.class);
			if (entity.getStatusCode() == 200) {
				dynamicEntity = entity;
				// A first page replaces the list; later pages are appended.
				if (entity.getDatas().getCurrent_page() <= 1) {
					friendDynamicLists.clear();
				}
				friendDynamicLists.addAll(entity.getDatas().getData());
				bookFriendAdapter.update((List<HashMap<String, String>>) friendDynamicLists.clone());
				if (friendDynamicLists.size() == 0 && !isReadSquare) {
					userZoneFooterView.setPersonalNotBookFriendsLayoutVisible(true);
				} else {
					// Hides all three footer states.
					userZoneFooterView.setPersonalNotBookFriendsLayoutVisible(false);
				}
			} else {
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
			}
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			userZoneFooterView.setPersonalLoadDataFaileLayoutVisible(true);
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();
		}
	};

	/**
	 * 消息提醒: the number of unread messages, shown only when logged in and above zero.
	 */
	void getMessageNumber() {
		if (Utils.isLogin()) {
			Utils.getRequest("user/message-number", messageNumberHandler);
		} else {
			userZoneMessageReminderLayout.setVisibility(View.GONE);
		}
	}

	AsyncHttpResponseHandler messageNumberHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			if (jsonObject.getInteger("statusCode") == 200) {
				int messages = jsonObject.getJSONObject("datas").getIntValue("messages");
				if (messages > 0) {
					userZoneMessageReminderTxt.setText(messages + "");
					userZoneMessageReminderLayout.setVisibility(View.VISIBLE);
				} else {
					userZoneMessageReminderLayout.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}
	};

	@Click
	void userZoneSettingBtn() {
		((CenterActivity) mActivity).addSettingFragment();
	}

	@Click
	void userZoneMessageLayout() {
		if (Utils.isLogin()) {
			userZoneMessageReminderLayout.setVisibility(View.GONE);
			((CenterActivity) mActivity).addMessageFragment();
		} else {
			MyToast.makeText(mActivity, "请先登录！", 200).show();
		}
	}

	@Click
	void userZoneBackToTopBtn() {
		userZoneListView.setSelection(0);
		userZoneBackToTopBtn.setVisibility(View.GONE);
	}

	@ItemClick
	void userZoneListView(int position) {
		// Position 0 is the head view, so one is subtracted to index the feed.
		position -= 1;
		if (position >= 0 && position < friendDynamicLists.size()) {
			HashMap<String, String> dynamic = friendDynamicLists.get(position);
			Bundle bundle = new Bundle();
			bundle.putCharSequence("avatar", dynamic.get("avatar"));
			bundle.putCharSequence("nickname", dynamic.get("nickname"));
			bundle.putCharSequence("atime", dynamic.get("atime"));
			bundle.putCharSequence("info", dynamic.get("info"));
			bundle.putCharSequence("quote", dynamic.get("quote"));
			bundle.putCharSequence("cover", dynamic.get("cover"));
			bundle.putCharSequence("bname", dynamic.get("bname"));
			bundle.putCharSequence("author", dynamic.get("author"));
			bundle.putCharSequence("id", dynamic.get("id"));
			bundle.putCharSequence("uid", dynamic.get("uid"));
			bundle.putCharSequence("vid", dynamic.get("vid"));
			// A collect from the feed replaces the adapter's item, not this list's.
			bundle.putCharSequence("hasCollect", bookFriendAdapter.getItem(position).get("hasCollect"));
			bundle.putCharSequence("reply_cnt", dynamic.get("reply_cnt"));
			bundle.putCharSequence("from_", dynamic.get("from_"));
			bundle.putCharSequence("cid", dynamic.get("cid"));
			bundle.putCharSequence("ref_start", dynamic.get("ref_start"));
			((CenterActivity) mActivity).addDynamicDetailFragment(bundle);
		}
	}

	@Override
	public void onFragmentChange(String fragmentName) {
		UserData userData = Utils.getLoginUserData();
		String uid = userData.getInfo().getUid();
		if (fragmentName.equals("userZoneNotes")) {
			Bundle bundle = new Bundle();
			bundle.putCharSequence("uid", uid);
			bundle.putCharSequence("nickname", userData.getInfo().getNickname());
			bundle.putCharSequence("avatar", userData.getInfo().getAvatar());
			((CenterActivity) mActivity).addMyNotesFragment(bundle);
		} else if (fragmentName.equals("userZoneAttention")) {
			((CenterActivity) mActivity).addAttentionFragment(uid);
		} else if (fragmentName.equals("userZoneFans")) {
			((CenterActivity) mActivity).addFanFragment(uid);
		}
	}

	/**
	 * The read square tab passes true, the book friends tab false.
	 */
	@Override
	public void onContentChange(boolean isShow) {
		isReadSquare = isShow;
		getAgaintFriendData();
	}

	/**
	 * Back from the login page: the head, the feed and the reminder are loaded again for the new
	 * user.
	 */
	@Override
	public void onTabFragmentResult(int requestCode, int resultCode, Intent data) {
		userZoneHeadView.init();
		isReadSquare = userZoneHeadView.getReadSquareBtn().isChecked();
		getAgaintFriendData();
		getMessageNumber();
	}

	/**
	 * The back-to-top button shows on a downward drag once the list was left past its second row,
	 * and hides on an upward drag; mostly horizontal drags are ignored.
	 */
	@Override
	public void dispatchFragmentTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = event.getX();
			yLast = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = event.getX();
			final float curY = event.getY();
			final float distanceY = curY - yLast;
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			if (yDistance > xDistance) {
				if (distanceY < -10.0f) {
					userZoneBackToTopBtn.setVisibility(View.GONE);
				} else if (distanceY > 10.0f && lastVisiblePosition > 1) {
					userZoneBackToTopBtn.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		userZonePullToRefreshView.finishRefresh(0);
		userZoneHeadView.init();
		// The head may have checked the other tab again.
		isReadSquare = userZoneHeadView.getReadSquareBtn().isChecked();
		getAgaintFriendData();
		getMessageNumber();
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		userZonePullToRefreshView.finishLoadMore(0);
		// The next page, when one is left; for example current_page 2 of 5 asks for page 3.
		if (dynamicEntity != null
				&& dynamicEntity.getDatas().getCurrent_page() < dynamicEntity.getDatas().getLast_page()) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("type", isReadSquare ? "1" : "0");
			requestParams.put("page", (dynamicEntity.getDatas().getCurrent_page() + 1) + "");
			progressDialog.show();
			Utils.getRequest("comment/user-dynamic", requestParams, userDynamicHandler);
		}
	}

	public UserZoneHeadView getUserZoneHeadView() {
		return userZoneHeadView;
	}

	public UserZoneFooterView getUserZoneFooterView() {
		return userZoneFooterView;
	}

	public PersonalBookFreindsAdapter getBookFriendAdapter() {
		return bookFriendAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人中心界面");
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心界面");
		MobclickAgent.onPause(mActivity);
	}
}
