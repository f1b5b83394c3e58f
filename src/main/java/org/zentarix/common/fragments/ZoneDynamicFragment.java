/*
 * Shows one user's activity page: a header with profile details and follow controls, followed by a
 * paged list of that user's posts. Once the views exist, init adds the header to the list, wires
 * the listeners and requests the profile for zoneUid. The profile handler fills the header, from
 * the cached login data when the uid is the logged-in user's and from the response otherwise, and
 * then requests the first page of posts. Each post response is appended to otherDynamicLists and a
 * copy goes to the adapter, while stopping at the bottom of the list asks for the next page until
 * current_page reaches last_page. Taps open details, notes, follow lists or chat through whichever
 * host activity MainActivity.subActivityStr names.
 */
package org.zentarix.common.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.ChatActivity_;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.OtherDynamicAdapter;
import org.zentarix.ebook.entity.DynamicEntity;
import org.zentarix.ebook.entity.OtherEntity;
import org.zentarix.ebook.entity.PersonalCenterHead;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.zone_dynamic_fragment)
public class ZoneDynamicFragment extends BaseFragment implements View.OnClickListener,
		OnDispatchFragmentTouchListener, OnRefreshListener {

	/** 头部布局的View */
	private View headView;
	/** 脚部布局的View */
	private View footerView;

	@ViewById
	ImageView zoneBackTopBtn;
	@ViewById
	PullableListView zoneListView;
	@ViewById
	PullToRefreshLayout zonePullRefreshView;
	@ViewById
	RelativeLayout zoneBackBtn;
	@ViewById
	TextView zoneTitleTxt;
	@ViewById
	ImageView zoneChatBtn;

	// 状态
	private final static int BACK_TO_TOP = 0;

	/**
	 * Holds the uid, nickname and avatar of the user shown in the header. It is rebuilt by
	 * initHeadMessage or getPersonalHead and handed to the notes screen.
	 */
	Bundle bundldInfo;

	/** 区域 */
	LinearLayout notFriends, matualFreinds, alreadyFriends, cancelFriends, myZoneEdit;
	/** 头布局控件 */
	private TextView otherZoneName, otherZoneNoteCount, otherZoneFriendCount, otherZoneFanCount;
	/**
	 * This and the other header widgets are looked up only in getZoneHeadView, so they stay null
	 * until init has inflated the header.
	 */
	private RoundAngleImageView otherZoneHead;
	private ImageView otherZoneSex;
	private LinearLayout otherZoneNoteBtn, otherZoneFriendBtn, otherZoneFanBtn;
	/** 脚布局控件 */
	RelativeLayout otherDynamicEmpty;

	/** 数据 */
	ArrayList<HashMap<String, String>> otherDynamicLists;
	/**
	 * Receives a shallow copy of otherDynamicLists after each post response, never the live list.
	 */
	OtherDynamicAdapter otherDynamicAdapter;
	/**
	 * Last parsed profile response. It is replaced on every profile answer.
	 */
	OtherEntity userEntity;
	/**
	 * Last parsed page of posts. Its current_page and last_page drive the load-more check in the
	 * scroll listener, and it stays null until the first page arrives, which turns paging off
	 * until then.
	 */
	DynamicEntity dynamicEntity;
	/**
	 * Set only by initHeadMessage, so it holds another user's profile. The chat button that reads
	 * it is hidden on the user's own page.
	 */
	private OtherEntity chatUserEntity;
	/** 他人个人中心用户uid */
	String zoneUid;

	/** 最后的坐标 **/
	private float xLast;
	private float yLast;
	/** X距离 **/
	private float xDistance;
	/** Y距离 **/
	private float yDistance;

	/** 最后一条记录的位置 */
	int lastVisiblePosition = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment.
	 * BACK_TO_TOP hides the back-to-top button once the delay started by the scroll listener's
	 * worker thread has passed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BACK_TO_TOP:
				zoneBackTopBtn.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Shared by the first-page, pull-to-refresh and load-more requests, so results are always
	 * appended. Only onHeaderRefresh clears the list before a request.
	 */
	public AsyncHttpResponseHandler otherDynamicHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// dynamicEntity is replaced on each response, so the paging check always reads the
			// page numbers of the latest page received.
			dynamicEntity = JSON.parseObject(responseBody, DynamicEntity.class);
			if (dynamicEntity.getStatusCode() == 200) {
				otherDynamicLists.addAll(dynamicEntity.getDatas().getData());
				// The empty-state footer is added only when the first response brings no items and
				// no footer exists yet. The footer-count check stops a second empty response from
				// adding it twice. otherDynamicEmpty is only assigned inside getZoneFooterView(),
				// so it must be inflated before setVisibility. A later response with items removes
				// it again.
				if (otherDynamicLists.size() == 0
						&& zoneListView.getFooterViewsCount() == 0) {
					zoneListView.addFooterView(getZoneFooterView(), null, true);
					otherDynamicEmpty.setVisibility(View.VISIBLE);
				} else if (otherDynamicLists.size() > 0 && footerView != null) {
					zoneListView.removeFooterView(footerView);
				}
				// The adapter gets a shallow clone, so later addAll calls on otherDynamicLists do
				// not change its rows until the next update.
				otherDynamicAdapter.update((List<HashMap<String, String>>) otherDynamicLists.clone());
			} else {
				// For a non-200 status the list is left as it was and the server's message is
				// shown instead.
				MyToast.makeText(mActivity, dynamicEntity.getMessage(),
						200).show();
			}
			// The progress dialog is closed on both the success and the error-status paths.
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();
		}
	};

	/**
	 * Handles the reply to the follow request sent when notFriends is tapped.
	 */
	AsyncHttpResponseHandler addFreindHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			if (jsonObject.getInteger("statusCode") == 200) {
				notFriends.setVisibility(View.GONE);
				cancelFriends.setVisibility(View.GONE);
				// hasFollow picks which relation area to show. For example, statusCode 200 with
				// datas.hasFollow true leaves matualFreinds as the only visible one of the four
				// relation areas, and false leaves alreadyFriends instead.
				boolean hasFollow = jsonObject.getJSONObject("datas")
						.getBooleanValue("hasFollow");
				if (hasFollow) {
					matualFreinds.setVisibility(View.VISIBLE);
					alreadyFriends.setVisibility(View.GONE);
				} else {
					matualFreinds.setVisibility(View.GONE);
					alreadyFriends.setVisibility(View.VISIBLE);
				}
				MyToast.makeText(mActivity,
						jsonObject.getString("message"), 200).show();
			} else {
				MyToast.makeText(mActivity,
						jsonObject.getString("message"), 200).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
		}
	};

	/**
	 * Handles the reply to the unfollow request sent when cancelFriends is tapped.
	 */
	AsyncHttpResponseHandler cancelFriendHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsonObject = JSON
					.parseObject(new String(responseBody));
			if (jsonObject.getInteger("statusCode") == 200) {
				// On success the header returns to the not-following state, with notFriends the
				// only visible area, and the edit area hidden.
				notFriends.setVisibility(View.VISIBLE);
				matualFreinds.setVisibility(View.GONE);
				alreadyFriends.setVisibility(View.GONE);
				cancelFriends.setVisibility(View.GONE);
				myZoneEdit.setVisibility(View.GONE);
				MyToast.makeText(mActivity,
						jsonObject.getString("message"), 200)
						.show();
			} else {
				MyToast.makeText(mActivity, jsonObject.getString("message"),
						200).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
		}
	};

	/**
	 * Handles the first request made by init. Its success path is what starts the first post-list
	 * request.
	 */
	public AsyncHttpResponseHandler ohterZoneHeadMessageHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			userEntity = JSON.parseObject(responseBody, OtherEntity.class);
			if (userEntity.getStatusCode() == 200) {
				// A null uid in the response is treated as another user's page, so the profile
				// data fills the header.
				zoneUid = userEntity.getDatas().getUid();
				if (zoneUid != null) {
					// 如果是这个用户本人的申请
					if (zoneUid.equals(Utils.getLoginUid()))
						initMyZoneHead(getPersonalHead());
					else
						// 不是本人的申请
						initHeadMessage(userEntity);
				} else {
					// 不是本人的申请
					initHeadMessage(userEntity);
				}

				// Posts are requested only after the profile arrives. zoneUid here is the uid from
				// the response, or the cached login uid when initMyZoneHead has just replaced it.
				RequestParams requestParams = new RequestParams();
				requestParams.put("uid", zoneUid);
				Log.v("bundle-uid", String.valueOf(zoneUid));
				Utils.getRequest("comment/other-user-dynamic",
						requestParams, otherDynamicHandler);
			} else {
				// On a non-200 profile status the post list is never requested, so the dialog must
				// be closed here.
				progressDialog.dismiss();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
		}
	};

	/**
	 * Uses both the injected views and the header children from getZoneHeadView, so init calls it
	 * only after the header has been inflated.
	 */
	private void initListener() {
		notFriends.setOnClickListener(this);
		matualFreinds.setOnClickListener(this);
		alreadyFriends.setOnClickListener(this);
		cancelFriends.setOnClickListener(this);
		zoneChatBtn.setOnClickListener(this);
		otherZoneFanBtn.setOnClickListener(this);
		otherZoneFriendBtn.setOnClickListener(this);
		otherZoneNoteBtn.setOnClickListener(this);
		myZoneEdit.setOnClickListener(this);
		zoneBackTopBtn.setOnClickListener(this);
		zoneBackBtn.setOnClickListener(this);
		zonePullRefreshView.setOnRefreshListener(this);

		// 初始化刷新与加载更多控件的显示与背景
		zonePullRefreshView.findViewById(R.id.headerArrow).setVisibility(
				View.GONE);
		// Turns on both pull directions. The pull-up gesture is closed at once by onFooterRefresh,
		// and paging happens in the scroll listener.
		zonePullRefreshView.setLoadMoreVibile(true);
		zonePullRefreshView.setPullOrDownAble(true);
		zonePullRefreshView.setRefreshViewBackgroud(R.color.pull_list_head_bg);
		zonePullRefreshView.setLoadmoreViewBackgroud(R.color.button_green);
	}

	/**
	 * Shows or hides the back-to-top button from raw touch moves. Distances are summed from
	 * ACTION_DOWN, and only a gesture that has travelled further vertically than horizontally
	 * counts.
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

			// distanceY is the step since the previous move event, not the running total. A
			// negative value means the finger moved up.
			final float distanceY = curY - yLast;

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// Example: after a down event at y=500, a move to y=515 gives distanceY 15 and shows
			// the button if the list last stopped past position 1. A move to y=485 gives -15 and
			// hides it. Steps within 10 pixels change nothing.
			if (yDistance > xDistance) {
				if (distanceY < -10.0f) {
					zoneBackTopBtn.setVisibility(View.GONE);
					// The tag string tells the scroll listener's worker thread whether it should
					// schedule the auto-hide.
					zoneBackTopBtn.setTag("false");
				} else if (distanceY > 10.0f && lastVisiblePosition > 1) {
					zoneBackTopBtn.setVisibility(View.VISIBLE);
					zoneBackTopBtn.setTag("true");
				}
			}
			break;
		}
	}

	/**
	 * Builds header data for the logged-in user from the cached login entity. With no cache entry
	 * or no login it returns an empty PersonalCenterHead and leaves bundldInfo untouched.
	 */
	public PersonalCenterHead getPersonalHead() {
		PersonalCenterHead personalCenterHead = new PersonalCenterHead();

		UserEntity entity = DataCache.get("", "login", "userinfo", UserEntity.class);
		if (entity != null && Utils.isLogin()) { // 获取用户登录数据
			// Overwrites bundldInfo as a side effect, which is why the chat branch of onClick
			// saves and restores it around the call.
			bundldInfo = new Bundle();
			bundldInfo.putCharSequence("uid", entity.getDatas().getInfo().getUid());
			bundldInfo.putCharSequence("nickname", entity.getDatas().getInfo().getNickname());
			bundldInfo.putCharSequence("avatar", entity.getDatas().getInfo().getAvatar());

			personalCenterHead = new PersonalCenterHead();
			personalCenterHead.setLoginSucceed(Utils.isLogin());
			personalCenterHead.setUsername(entity.getDatas().getUsername());
			personalCenterHead.setSex(entity.getDatas().getInfo().getSex());
			personalCenterHead.setUid(entity.getDatas().getInfo().getUid());
			// The counts are stored as strings through concatenation, for example notes 7 becomes
			// "7".
			personalCenterHead.setNotes("" + entity.getDatas().getNotes());
			personalCenterHead.setFollowers("" + entity.getDatas().getFollowers());
			personalCenterHead.setFriends("" + entity.getDatas().getFriends());
			personalCenterHead.setNewFollowers("" + entity.getDatas().getNewFollowers());
			personalCenterHead.setAvatar(entity.getDatas().getInfo().getAvatar());
			personalCenterHead.setTel(entity.getDatas().getInfo().getTel());
			personalCenterHead.setEmail(entity.getDatas().getEmail());
			personalCenterHead.setNickname(entity.getDatas().getInfo().getNickname());
			personalCenterHead.setPassword(entity.getDatas().getInfo().getPassword());
		}

		return personalCenterHead;
	}

	/**
	 * 他人空间头部控件初始化
	 */
	final void initHeadMessage(OtherEntity userEntity) {

		// Fills the header for someone else's page and keeps the profile in chatUserEntity for the
		// chat button.
		bundldInfo = new Bundle();
		bundldInfo.putCharSequence("uid", userEntity.getDatas().getInfo().getUid());
		bundldInfo.putCharSequence("nickname", userEntity.getDatas().getInfo().getNickname());
		bundldInfo.putCharSequence("avatar", userEntity.getDatas().getInfo().getAvatar());
		chatUserEntity = userEntity;

		zoneTitleTxt.setText("TA的动态");
		Utils.loadImageToView(mActivity, R.drawable.defaultheadphoto, "http://book.example/avatar/w360/"
				+ userEntity.getDatas().getInfo().getAvatar(), otherZoneHead);
		otherZoneName.setText(userEntity.getDatas().getInfo().getNickname());
		// Any sex value other than the male marker shows the girl icon.
		if (userEntity.getDatas().getInfo().getSex().equals("男"))
			otherZoneSex.setBackgroundResource(R.drawable.icon_boy);
		else
			otherZoneSex.setBackgroundResource(R.drawable.icon_girl);

		// Relation 0 shows notFriends, 1 shows alreadyFriends and 2 shows matualFreinds. Any other
		// value leaves the relation areas as they were.
		if (userEntity.getDatas().getRelation() == 0) {
			notFriends.setVisibility(View.VISIBLE);
			matualFreinds.setVisibility(View.GONE);
			alreadyFriends.setVisibility(View.GONE);
			cancelFriends.setVisibility(View.GONE);
			myZoneEdit.setVisibility(View.GONE);
		} else if (userEntity.getDatas().getRelation() == 1) {
			notFriends.setVisibility(View.GONE);
			matualFreinds.setVisibility(View.GONE);
			alreadyFriends.setVisibility(View.VISIBLE);
			cancelFriends.setVisibility(View.GONE);
			myZoneEdit.setVisibility(View.GONE);
		} else if (userEntity.getDatas().getRelation() == 2) {
			notFriends.setVisibility(View.GONE);
			matualFreinds.setVisibility(View.VISIBLE);
			alreadyFriends.setVisibility(View.GONE);
			cancelFriends.setVisibility(View.GONE);
			myZoneEdit.setVisibility(View.GONE);
		}
		// The chat button is shown only for other users. initMyZoneHead hides it on the user's own
		// page.
		zoneChatBtn.setVisibility(View.VISIBLE);
		otherZoneNoteCount.setText(userEntity.getDatas().getNotes() + "");
		otherZoneFriendCount.setText(userEntity.getDatas().getFriends() + "");
		otherZoneFanCount.setText(userEntity.getDatas().getFollowers() + "");
	}

	/**
	 * Inflates a new footer on each call and points footerView and otherDynamicEmpty at it, so
	 * removeFooterView in the post handler targets the latest footer.
	 */
	View getZoneFooterView() {
		footerView = LayoutInflater.from(mActivity).inflate(
				R.layout.other_dynamic_footer, null);
		otherDynamicEmpty = (RelativeLayout) footerView.findViewById(R.id.otherDynamicEmpty);
		return footerView;
	}

	/**
	 * Inflates the header and stores its child views in fields. It must run before initListener,
	 * initHeadMessage or initMyZoneHead use them.
	 */
	View getZoneHeadView() {
		headView = LayoutInflater.from(mActivity).inflate(
				R.layout.other_dynamic_head, null);
		otherZoneHead = (RoundAngleImageView) headView.findViewById(R.id.otherZoneHead);
		otherZoneName = (TextView) headView.findViewById(R.id.otherZoneName);
		otherZoneSex = (ImageView) headView.findViewById(R.id.otherZoneSex);
		otherZoneNoteBtn = (LinearLayout) headView.findViewById(R.id.otherZoneNoteBtn);
		otherZoneNoteCount = (TextView) headView.findViewById(R.id.otherZoneNoteCount);
		otherZoneFriendBtn = (LinearLayout) headView.findViewById(R.id.otherZoneFriendBtn);
		otherZoneFriendCount = (TextView) headView.findViewById(R.id.otherZoneFriendCount);
		otherZoneFanBtn = (LinearLayout) headView.findViewById(R.id.otherZoneFanBtn);
		otherZoneFanCount = (TextView) headView.findViewById(R.id.otherZoneFanCount);
		notFriends = (LinearLayout) headView.findViewById(R.id.notFriends);
		matualFreinds = (LinearLayout) headView.findViewById(R.id.matualFreinds);
		alreadyFriends = (LinearLayout) headView.findViewById(R.id.alreadyFriends);
		cancelFriends = (LinearLayout) headView.findViewById(R.id.cancelFriends);
		myZoneEdit = (LinearLayout) headView.findViewById(R.id.myZoneEdit);
		return headView;
	}

	/**
	 * Returns the uid currently shown, which the profile response or initMyZoneHead may have
	 * replaced since setZoneUid.
	 */
	public String getZoneUid() {
		return zoneUid;
	}

	/**
	 * The order matters: the header is added before setAdapter, as older ListView versions
	 * require, then the listeners are wired, then the profile is requested, and its handler chains
	 * the first post request.
	 */
	@AfterViews
	void init() {
		otherDynamicLists = new ArrayList<HashMap<String, String>>();
		zoneListView.addHeaderView(getZoneHeadView(), null, true);
		otherDynamicAdapter = new OtherDynamicAdapter(mActivity);
		zoneListView.setAdapter(otherDynamicAdapter);
		initListener();

		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", zoneUid);
		// This dialog is closed by the profile handler on failure or error status, and by the post
		// handler otherwise.
		progressDialog.show();
		Utils.getRequest("user/other-user-info", requestParams,
				ohterZoneHeadMessageHandler);

		zoneListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more runs when scrolling stops with the last row visible. getCount includes
				// the header and any footer, so the last row is the footer when one is present.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view
						.getCount() - 1) {
					if (Utils.isNetworkAvailable(mActivity)) {
						new RequestParams().put("type", "0");
						// Paging example: after a response with current_page 2 and last_page 3,
						// the next stop at the bottom requests page 3. Once current_page equals
						// last_page, no further request is sent.
						if (dynamicEntity != null && dynamicEntity.getDatas() != null
								&& dynamicEntity.getDatas().getCurrent_page() < dynamicEntity
								.getDatas().getLast_page()) {
							progressDialog.show();
							RequestParams requestParams = new RequestParams();
							requestParams.put("uid", zoneUid);
							requestParams
									.put("page",
											(dynamicEntity.getDatas()
													.getCurrent_page() + 1)
													+ "");
							Utils.getRequest("comment/other-user-dynamic",
									requestParams, otherDynamicHandler);
						}
					} else {
						MyToast.makeText(mActivity, "请检查网络", 200).show();
					}
				}

				// Records where scrolling stopped, which the touch handler checks before it shows
				// the back-to-top button.
				if (scrollState == SCROLL_STATE_IDLE) {
					lastVisiblePosition = view.getLastVisiblePosition();
					// If the tag says the button is showing, a worker thread waits 2.5 seconds and
					// then posts BACK_TO_TOP, so the view itself is hidden by handler on its own
					// thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (zoneBackTopBtn.getTag() != null
									&& zoneBackTopBtn.getTag().toString()
									.equals("true")) {
								try {
									Thread.sleep(2500);
									handler.sendEmptyMessage(BACK_TO_TOP);
									zoneBackTopBtn.setTag("false");
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Fills the header for the logged-in user's own page: the edit area is shown, and the follow
	 * areas and chat button are hidden.
	 */
	public void initMyZoneHead(PersonalCenterHead personalCenterHead) {
		// Replaces zoneUid with the cached uid, which every later post, follow-list and paging
		// request then sends.
		zoneUid = personalCenterHead.getUid();
		Utils.loadImageToView("http://book.example/avatar/w360/"
				+ personalCenterHead.getAvatar(), otherZoneHead);
		otherZoneName.setText(personalCenterHead.getNickname());
		if (personalCenterHead.getSex().equals("男"))
			otherZoneSex.setBackgroundResource(R.drawable.icon_boy);
		else
			otherZoneSex.setBackgroundResource(R.drawable.icon_girl);
		zoneTitleTxt.setText("我的动态");
		myZoneEdit.setVisibility(View.VISIBLE);
		notFriends.setVisibility(View.GONE);
		matualFreinds.setVisibility(View.GONE);
		alreadyFriends.setVisibility(View.GONE);
		cancelFriends.setVisibility(View.GONE);
		zoneChatBtn.setVisibility(View.GONE);

		otherZoneNoteCount.setText(personalCenterHead.getNotes() + "");
		otherZoneFriendCount.setText(personalCenterHead.getFriends() + "");
		otherZoneFanCount.setText(personalCenterHead.getFollowers() + "");
	}

	/**
	 * Every request branch sends the shown uid as the uid parameter.
	 */
	@Override
	public void onClick(View v) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", zoneUid);
		switch (v.getId()) {
			case R.id.notFriends:
				// 申请加为好友
				Utils.postRequest("user/follow", requestParams, addFreindHandler);

				break;
			// Tapping alreadyFriends or matualFreinds sends no request. It only swaps in
			// cancelFriends, and the unfollow request is sent when that is tapped.
			case R.id.alreadyFriends:
			case R.id.matualFreinds:
				notFriends.setVisibility(View.GONE);
				matualFreinds.setVisibility(View.GONE);
				alreadyFriends.setVisibility(View.GONE);
				cancelFriends.setVisibility(View.VISIBLE);
				myZoneEdit.setVisibility(View.GONE);
				break;
			case R.id.cancelFriends:
				Utils.postRequest("user/cancel-follow", requestParams, cancelFriendHandler);
				break;
			// The host activity is chosen by MainActivity.subActivityStr and cast to match. A
			// value matching none of the three names does nothing.
			case R.id.myZoneEdit:
				if (MainActivity.subActivityStr.equals("bookshelf")) {
					((BookShelfActivity) mActivity).addEditUserInfoFragment();
				} else if (MainActivity.subActivityStr.equals("bookstore")) {
					((StoreActivity) mActivity).addEditUserInfoFragment();
				} else if (MainActivity.subActivityStr.equals("myCenter")) {
					((CenterActivity) mActivity).addEditUserInfoFragment();
				}
				break;
			// Passes bundldInfo, so the notes screen gets the uid, nickname and avatar of the user
			// in the header.
			case R.id.otherZoneNoteBtn:
				if (MainActivity.subActivityStr.equals("bookshelf"))
					((BookShelfActivity) mActivity).addMyNotesFragment(bundldInfo);
				else if (MainActivity.subActivityStr.equals("bookstore"))
					((StoreActivity) mActivity).addMyNotesFragment(bundldInfo);
				else if (MainActivity.subActivityStr.equals("myCenter"))
					((CenterActivity) mActivity).addMyNotesFragment(bundldInfo);
				break;
			// The follow and fan lists receive only zoneUid, not the bundle.
			case R.id.otherZoneFriendBtn:// 关注
				if (MainActivity.subActivityStr.equals("bookshelf"))
					((BookShelfActivity) mActivity).addAttentionFragment(zoneUid);
				else if (MainActivity.subActivityStr.equals("bookstore"))
					((StoreActivity) mActivity).addAttentionFragment(zoneUid);
				else if (MainActivity.subActivityStr.equals("myCenter"))
					((CenterActivity) mActivity).addAttentionFragment(zoneUid);
				break;
			case R.id.otherZoneFanBtn:
				if (MainActivity.subActivityStr.equals("bookshelf"))
					((BookShelfActivity) mActivity).addFanFragment(zoneUid);
				else if (MainActivity.subActivityStr.equals("bookstore"))
					((StoreActivity) mActivity).addFanFragment(zoneUid);
				else if (MainActivity.subActivityStr.equals("myCenter"))
					((CenterActivity) mActivity).addFanFragment(zoneUid);
				break;
			case R.id.zoneChatBtn:
				// Without a login only a hint is shown, and no chat screen opens.
				if (!Utils.isLogin()) {
					MyToast.makeText(mActivity, "请先登录，才能好友私信！",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mActivity, ChatActivity_.class);
					intent.putExtra("nickname", chatUserEntity.getDatas()
							.getInfo().getNickname());
					intent.putExtra("uid", chatUserEntity.getDatas().getUid());
					intent.putExtra("touid", chatUserEntity.getDatas().getUid());
					// getPersonalHead overwrites bundldInfo with the logged-in user's data, so the
					// shown user's bundle is saved and put back to keep the notes button pointing
					// at the shown user.
					Bundle shownInfo = bundldInfo;
					PersonalCenterHead myHead = getPersonalHead();
					bundldInfo = shownInfo;
					// fromuid and myavatar come from the login cache, while uid, touid, nickname
					// and friendavatar come from the shown profile.
					intent.putExtra("fromuid", myHead.getUid());
					intent.putExtra("friendavatar", chatUserEntity.getDatas()
							.getInfo().getAvatar());
					intent.putExtra("myavatar", myHead.getAvatar());
					mActivity.startActivity(intent);
					mActivity.getParent().overridePendingTransition(
							R.anim.anim_slide_in_right,
							R.anim.anim_slide_out_left);
				}
				break;
			case R.id.zoneBackTopBtn:
				// Jumps to the header row and hides the button straight away, without waiting for
				// the delayed hide.
				zoneListView.setSelection(0);
				zoneBackTopBtn.setVisibility(View.GONE);
				zoneBackTopBtn.setTag(false);
				break;
			case R.id.zoneBackBtn:
				// Leaves this screen through the shared fragment back helper.
				Utils.fragmentBack(mActivity);
				break;
		}
	}

	/**
	 * Ends the pull-up gesture immediately, because more pages are loaded by the scroll listener
	 * instead.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		zonePullRefreshView.finishLoadMore(0);
	}

	/**
	 * Closes the refresh indicator at once, then clears the list and requests the first page again
	 * without a page parameter. The adapter keeps showing its previous copy until the response
	 * calls update.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		zonePullRefreshView.finishRefresh(0);
		if (otherDynamicLists.size() > 0)
			otherDynamicLists.clear();

		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", zoneUid);
		progressDialog.show();
		Utils.getRequest("comment/other-user-dynamic", requestParams, otherDynamicHandler);

	}

	/**
	 * Page timing: onPageEnd here pairs with onPageStart in onResume under the same page name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("他人空间界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("他人空间界面");
		MobclickAgent.onResume(mActivity);
	}

	/**
	 * Sets the uid that init sends with the profile request, so it has to be called before the
	 * fragment's views are built.
	 */
	public void setZoneUid(String zoneUid) {
		this.zoneUid = zoneUid;
	}

	@Click
	void zoneBackTopBtn() {
		zoneListView.setSelection(0);
	}

	/**
	 * The header takes position 0, so subtracting one maps the first post to index 0. For example,
	 * tapping the third post gives position 3 and index 2. The size check also ignores the
	 * empty-state footer, which is added only while the list is empty.
	 */
	@ItemClick
	void zoneListView(int position) {
		position -= 1;
		if (position >= 0 && otherDynamicLists.size() != 0) {
			Bundle bundle = new Bundle();
			bundle.putCharSequence("avatar", otherDynamicLists.get(position).get("avatar"));
			bundle.putCharSequence("nickname", otherDynamicLists.get(position).get("nickname"));
			bundle.putCharSequence("atime", otherDynamicLists.get(position).get("atime"));
			bundle.putCharSequence("info", otherDynamicLists.get(position).get("info"));
			bundle.putCharSequence("quote", otherDynamicLists.get(position).get("quote"));
			bundle.putCharSequence("cover", otherDynamicLists.get(position).get("cover"));
			bundle.putCharSequence("bname", otherDynamicLists.get(position).get("bname"));
			bundle.putCharSequence("author", otherDynamicLists.get(position).get("author"));
			bundle.putCharSequence("id", otherDynamicLists.get(position).get("id"));
			bundle.putCharSequence("uid", otherDynamicLists.get(position).get("uid"));
			bundle.putCharSequence("vid", otherDynamicLists.get(position).get("vid"));
			bundle.putCharSequence("hasCollect", otherDynamicLists.get(position).get("hasCollect"));
			bundle.putCharSequence("reply_cnt", otherDynamicLists.get(position).get("reply_cnt"));
			bundle.putCharSequence("from_", otherDynamicLists.get(position).get("from_"));
			bundle.putCharSequence("cid", otherDynamicLists.get(position).get("cid"));
			bundle.putCharSequence("ref_start", otherDynamicLists.get(position).get("ref_start"));

			// The detail bundle goes to whichever host activity subActivityStr names. If none
			// match, the tap does nothing.
			if (MainActivity.subActivityStr.equals("bookshelf"))
				((BookShelfActivity) mActivity).addDynamicDetailFragment(bundle);
			else if (MainActivity.subActivityStr.equals("bookstore"))
				((StoreActivity) mActivity).addDynamicDetailFragment(bundle);
			else if (MainActivity.subActivityStr.equals("myCenter"))
				((CenterActivity) mActivity).addDynamicDetailFragment(bundle);
		}
	}

}
