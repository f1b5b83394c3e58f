/*
 * Shows a paginated list of the users a given zone uid follows and, when that uid is the logged-in
 * user's own, adds a user search panel with its own paginated results. init runs once the views
 * are bound and compares the login uid with zoneUid to pick a route, an adapter and a response
 * handler, then installs header views and scroll listeners and requests the first page. Each
 * success handler parses the JSON body into a shared entity field, appends that page's rows to an
 * accumulating list and gives the adapter a clone. The scroll listeners read the entity's current
 * and last page to ask for the next one, pull-down clears the list and refetches, and row taps
 * open a zone through the host activity named by MainActivity.subActivityStr. setZoneUid must be
 * called before init runs, since every request reads zoneUid.
 */
package org.zentarix.common.fragments;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.FriendsListBaseAdapter;
import org.zentarix.ebook.adapter.OtherZoneFriendAdapter;
import org.zentarix.ebook.adapter.UserSearchAdapter;
import org.zentarix.ebook.entity.OtherFriendDataInfo;
import org.zentarix.ebook.entity.OtherFriendEntity;
import org.zentarix.ebook.entity.UserSearchData;
import org.zentarix.ebook.entity.UserSearchEntity;
import org.zentarix.ebook.views.MyRelativeLayout;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.activity_attention)
public class AttentionFragment extends BaseFragment implements OnRefreshListener{
	/**
	 * Uid whose follows are listed; compared with Utils.getLoginUid() to choose own mode or other
	 * mode, and a null value compares unequal, giving other mode.
	 */
	String zoneUid;
	@ViewById
	PullableListView attentionListView;
	@ViewById
	LinearLayout attentionLayout;
	@ViewById
	RelativeLayout attentionBackBtn;
	@ViewById
	ImageButton attentionSearchBtn;
	@ViewById
	PullToRefreshLayout attentionPullToRefreshView;
	@ViewById
	PullToRefreshLayout attentionSearchPullToRefreshView;
	@ViewById
	LinearLayout attentionSearchLayout;
	@ViewById
	Button attentionSearchCancelBtn;
	@ViewById
	EditText attentionSearchText;
	@ViewById
	PullableListView attentionSearchResultListView;
	@ViewById
	MyRelativeLayout attentionShieldingLayout;
	
	/**
	 * Only one set of adapters exists per mode: friendListAdapter in other mode,
	 * friendsListBaseAdapter and userSearchAdapter in own mode, so each handler must only be
	 * paired with the mode that created its adapter.
	 */
	OtherZoneFriendAdapter friendListAdapter;
	FriendsListBaseAdapter friendsListBaseAdapter;
	UserSearchAdapter userSearchAdapter;
	/**
	 * Set once in init to the own or other friends endpoint and reused by the scroll listener and
	 * pull-down refresh.
	 */
	String routes;
	public static final String TAG = "Fragment";
	/**
	 * Holds every row fetched since the last refresh, in page order; adapters receive copies of
	 * it.
	 */
	ArrayList<OtherFriendDataInfo> attentionArrayList;
	ArrayList<UserSearchData> userSearchArray;
	/**
	 * Most recently parsed page, from the network or the cache; null until one arrives, which the
	 * scroll listener checks before paging.
	 */
	OtherFriendEntity friendEntity;
	/**
	 * Most recently parsed search page, read by the search list's scroll listener for its page
	 * numbers.
	 */
	UserSearchEntity userSearchEntity;
	TextView headAttentionNumTxt;
	TextView attentionSearchNumTxt;
	public void setZoneUid(String uid) {
		zoneUid = uid;
	}
	
	public String getZoneUid() {
		return zoneUid;
	}
	
	@Click
	void attentionBackBtn(){
		Utils.fragmentBack(mActivity);
	}
	
	/**
	 * The list has a header, so getAdapter() returns the header-wrapping adapter whose getItem
	 * takes the raw position; position 0 is the header and is ignored, and if subActivityStr
	 * matches none of the three names the tap does nothing.
	 */
	@ItemClick
	void attentionListView(int position){
		if (!Utils.isNetworkAvailable(mActivity)) {
			MyToast.makeText(mActivity, "请检查网络！", 200).show();
		} else {
				if (position != 0) {
					String otherZoneUid = ((OtherFriendDataInfo)attentionListView.getAdapter().getItem(position)).getFriend_info().getUid();
					if (MainActivity.subActivityStr.equals("bookshelf")) {
						((BookShelfActivity)mActivity).addZoneDynamicFragment(otherZoneUid);
					} else if (MainActivity.subActivityStr.equals("bookstore")){
						((StoreActivity)mActivity).addZoneDynamicFragment(otherZoneUid);
					} else if (MainActivity.subActivityStr.equals("myCenter")) {
						((CenterActivity)mActivity).addZoneDynamicFragment(otherZoneUid);
					}
				} 
		}
	}
	
	/**
	 * Opens the search panel with an empty box, focused and with the keyboard shown, while the
	 * shield layout covers the list beneath.
	 */
	@Click
	void attentionSearchBtn(){
		attentionSearchLayout.setVisibility(View.VISIBLE);
		attentionShieldingLayout.setShield(true);
		attentionSearchText.setText("");
		attentionSearchText.requestFocus();
		attentionSearchText.requestFocusFromTouch();
		showInput(attentionSearchText);
	}
	/**
	 * Closes the panel, hides the result list and restores the shield for the next search; the
	 * adapter gets a fresh empty list so old results are not shown when the panel reopens.
	 */
	@Click
	void attentionSearchCancelBtn(){
		hideInput();
		attentionSearchLayout.setVisibility(View.GONE);
		attentionSearchPullToRefreshView.setVisibility(View.GONE);
		attentionShieldingLayout.setVisibility(View.VISIBLE);
		attentionShieldingLayout.setShield(true);
		userSearchArray = new ArrayList<UserSearchData>();
		userSearchAdapter.update(userSearchArray);
	}
	
	@ItemClick
	void attentionSearchResultListView(int position) {
		if(!Utils.isNetworkAvailable(mActivity)) {
			MyToast.makeText(mActivity, "请检查网络！", 200).show();
		} else {
			// Position 0 is the search header added on each search, so only result rows open a
			// zone.
			if (position != 0) {
				String otherZoneUid = ((UserSearchData)attentionSearchResultListView.getAdapter().getItem(position)).getUid();
					if (MainActivity.subActivityStr.equals("bookshelf")) {
						((BookShelfActivity)mActivity).addZoneDynamicFragment(otherZoneUid);
					} else if (MainActivity.subActivityStr.equals("bookstore")){
						((StoreActivity)mActivity).addZoneDynamicFragment(otherZoneUid);
					} else if (MainActivity.subActivityStr.equals("myCenter")) {
						((CenterActivity)mActivity).addZoneDynamicFragment(otherZoneUid);
					}
			} 
		}
	}
	/** 
	 * 添加HeadView 
	 */ 
	View getAttentionHeadView() { 
		// Inflated without a parent; the text view is kept in a field so the handlers can later
		// write the total count into it.
		View headView = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_head, null); 
		headAttentionNumTxt = (TextView)headView.findViewById(R.id.headNum);
		headAttentionNumTxt.setText("关注");
		return headView; 
	}
	
	View attentionSearchHeadView;
	/** 
	 * 添加HeadView 
	 */ 
	View getAttentionSearchHeadView() { 
		// Kept in a field so the next search can remove this header before adding a new one,
		// leaving exactly one header at position 0.
		attentionSearchHeadView = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_head, null); 
		attentionSearchNumTxt = (TextView)attentionSearchHeadView.findViewById(R.id.headNum);
		attentionSearchNumTxt.setText("关注");
		return attentionSearchHeadView; 
	}
	
	
	@AfterViews
	void init(){
		attentionArrayList = new ArrayList<OtherFriendDataInfo>();
		// Both layouts report to this fragment, and onHeaderRefresh and onFooterRefresh tell them
		// apart by view id.
		attentionPullToRefreshView.setPullOrDownAble(true);
		attentionPullToRefreshView.setOnRefreshListener(this);
		
		attentionSearchPullToRefreshView.setPullOrDownAble(true);
		attentionSearchPullToRefreshView.setOnRefreshListener(this);
		// The header takes list position 0, which the item click handler skips.
		attentionListView.addHeaderView(getAttentionHeadView());
		// First-page request carries no page key; the scroll listener adds one for later pages.
		final RequestParams params = new RequestParams();
		params.put("uid", zoneUid);
		params.put("type", "0");
		
		progressDialog.show();
		
		attentionListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible: with a header and 20
				// rows getCount is 21, and a last visible position of 20 gives 20 + 1 == 21.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getCount()) {
					RequestParams params = new RequestParams();
					params.put("type", "0");
					params.put("uid", zoneUid);
					Log.v("attentionArrayList-zoneUid",zoneUid);
					// nothing loaded yet, so there is no next page to request
					if (friendEntity != null && friendEntity.getDatas() != null && friendEntity.getDatas().getCurrent_page() < friendEntity.getDatas().getLast_page()) {
						// Asks for the page after the last one parsed, e.g. current 2 of last 5
						// sends page "3"; once current equals last no request is made.
						params.put("page",
								(friendEntity.getDatas().getCurrent_page() + 1) + "");
						progressDialog.show();
						// Same mode test as init, so the handler matches the adapter that init
						// created.
						if (Utils.getLoginUid().equals(zoneUid)) {
							Utils.getRequest(routes, params, personalAttentionHandler);
						} else {
							Utils.getRequest(routes, params, attentionHandler);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		if (Utils.getLoginUid().equals(zoneUid)) {
			userSearchArray = new ArrayList<UserSearchData>();
			userSearchAdapter = new UserSearchAdapter(mActivity);
			
			attentionSearchBtn.setVisibility(View.VISIBLE);
			attentionSearchPullToRefreshView.setVisibility(View.GONE);
			
			friendsListBaseAdapter = new FriendsListBaseAdapter(mActivity,attentionListView);
			routes = "user/friends";
			attentionListView.setAdapter(friendsListBaseAdapter);
			// Only own mode falls back to the cache when offline; other mode always sends the
			// request and relies on the failure handler.
			if (!Utils.isNetworkAvailable(mActivity)) {
				loadCache();
			} else {
				Utils.getRequest(routes, params, personalAttentionHandler);
			}
			attentionSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// An empty keyword shows a toast and the action is still consumed by returning
					// true; only the not-logged-in case returns false.
					if (attentionSearchText.length() == 0) {
						
						MyToast.makeText(mActivity, "搜索关键字不能为空！", 200).show();
						
					} else if (!Utils.isLogin()) {
						MyToast.makeText(mActivity, "请先登录！", Toast.LENGTH_LONG).show();
						return false;
					} else {
						// Clears earlier results so a new keyword starts from its first page
						// instead of appending to the old list.
						if (userSearchArray.size() > 0) {
							userSearchArray.clear();
						}
						attentionShieldingLayout.setVisibility(View.GONE);
						attentionSearchPullToRefreshView.setVisibility(View.VISIBLE);
						attentionSearchResultListView.removeHeaderView(attentionSearchHeadView);
						attentionSearchResultListView.addHeaderView(getAttentionSearchHeadView());
						attentionSearchResultListView.setAdapter(userSearchAdapter);
						RequestParams params = new RequestParams();
						params.put("keyword", attentionSearchText.getText().toString().trim());

						progressDialog.show();
						// First search page is requested with the keyword alone; further pages
						// come from the scroll listener below.
						Utils.postRequest("user/search-user", params, userSearchHandler);
						hideInput();
						
					}
					return true;
				}
			});
			attentionSearchResultListView.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() + 1 == view.getCount()) {
						
						// no search result yet, so there is no next page to request
						if (userSearchEntity != null && userSearchEntity.getDatas() != null && userSearchEntity.getDatas().getCurrent_page() < userSearchEntity.getDatas().getLast_page()) {
							RequestParams params = new RequestParams();
							// The keyword is read again from the box, so if the text was edited
							// since the search, the next page is fetched for the new text.
							params.put("keyword", attentionSearchText.getText().toString().trim());
							params.put("page",
									(userSearchEntity.getDatas().getCurrent_page() + 1) + "");
							progressDialog.show();
							Utils.postRequest("user/search-user", params, userSearchHandler);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
			
		} else {
			// Other mode hides all search UI, so the search handler and adapter are never used
			// there.
			attentionSearchBtn.setVisibility(View.GONE);
			attentionSearchLayout.setVisibility(View.GONE);
			friendListAdapter = new OtherZoneFriendAdapter(mActivity,attentionListView);
			routes = "user/other-user-friends";
			attentionListView.setAdapter(friendListAdapter);
			Utils.getRequest(routes, params, attentionHandler);
		}
		
	}

	AsyncHttpResponseHandler attentionHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity,"您的网络不给力!", 200).show();
			
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {	
			// Success is decided by the statusCode field inside the parsed body, not by the HTTP
			// status passed in.
			friendEntity = JSON.parseObject(responseBody, OtherFriendEntity.class);
			if (friendEntity.getStatusCode() == 200) {
				// The header shows the server's total count, not the number of rows loaded so far.
				headAttentionNumTxt.setText("关注"+"  "
						+ friendEntity.getDatas().getTotal());
				attentionArrayList.addAll(friendEntity.getDatas().getData());
				// ArrayList.clone gives the adapter its own shallow copy, so later appends to
				// attentionArrayList reach the adapter only through the next update call.
				friendListAdapter.update((List<OtherFriendDataInfo>)attentionArrayList.clone());
			} else {
				MyToast.makeText(mActivity, friendEntity.getMessage(), 200).show();
			}
			// Dismissed on both branches so the dialog shown before the request always closes.
			progressDialog.dismiss();
		}
	};
	
	AsyncHttpResponseHandler userSearchHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力",
					200).show();
			
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			userSearchEntity = JSON.parseObject(responseBody,
					UserSearchEntity.class);
			if (userSearchEntity.getStatusCode() == 200) {
				// Writes into the header created by the latest search, since the text view field
				// is replaced with each new header.
				attentionSearchNumTxt.setText("共有"
						+ userSearchEntity.getDatas().getTotal() + "条搜索结果");
				userSearchArray.addAll(userSearchEntity.getDatas().getData());
				userSearchAdapter.update((List<UserSearchData>)userSearchArray.clone());
			} else {
				MyToast.makeText(mActivity, userSearchEntity.getMessage(),
						200).show();
			}
			progressDialog.dismiss();
		}
	};
	
	public AsyncHttpResponseHandler personalAttentionHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();
			
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			friendEntity = JSON.parseObject(responseBody, OtherFriendEntity.class);
			if (friendEntity.getStatusCode() == 200) {
				// Only page one is cached, so loadCache can only restore the first page offline.
				if (friendEntity.getDatas().getCurrent_page() == 1) {
					DataCache.update("", "freinds", "personalfriends", friendEntity);
				}
				headAttentionNumTxt.setText("关注"+" "+friendEntity.getDatas().getTotal());
				attentionArrayList.addAll(friendEntity.getDatas().getData());
				friendsListBaseAdapter.update((List<OtherFriendDataInfo>)attentionArrayList.clone());
			} else {
				MyToast.makeText(mActivity, friendEntity.getMessage(),200).show();
			}
			progressDialog.dismiss();
		}
		
	};
	
	//加载缓存
		private void loadCache() {
			// Reads the entry written by personalAttentionHandler; a null result means nothing was
			// cached and shows the network toast instead.
			friendEntity = DataCache.get("", "freinds", "personalfriends", OtherFriendEntity.class);
			
			if (friendEntity != null) {
					// Restoring friendEntity also gives the scroll listener its current and last
					// page numbers.
					headAttentionNumTxt.setText("关注"+" "+friendEntity.getDatas().getTotal());
					attentionArrayList.addAll(friendEntity.getDatas().getData());
					friendsListBaseAdapter.update(attentionArrayList);
			} else {
				MyToast.makeText(mActivity, "请检查网络！", 200).show();
			}
			progressDialog.dismiss();
		}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "AttentionFragment-onDestroy");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page tracking; onPause ends it, so the two calls must stay paired.
		MobclickAgent.onPageStart("关注界面");
		MobclickAgent.onResume(mActivity); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关注界面"); 
		MobclickAgent.onPause(mActivity);
	}
	@Override
	public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
		case R.id.attentionPullToRefreshView:
			attentionPullToRefreshView.finishLoadMore(0);
			break;
		case R.id.attentionSearchPullToRefreshView:
			attentionSearchPullToRefreshView.finishLoadMore(0);
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
		case R.id.attentionPullToRefreshView:
			attentionPullToRefreshView.finishRefresh(0);
			// Clearing first keeps the handler's addAll from duplicating rows, e.g. 40 rows from
			// two pages become just page one's rows after the refresh.
			if (attentionArrayList.size() > 0){
				attentionArrayList.clear();
			}
			
			// No page key is sent, so the refresh starts again from the first page and
			// friendEntity is replaced by that page.
			RequestParams params = new RequestParams();
			params.put("type", "0");
			params.put("uid", zoneUid);
			progressDialog.show();
			if (Utils.getLoginUid().equals(zoneUid)) {
				Utils.getRequest(routes, params, personalAttentionHandler);
			} else {
				Utils.getRequest(routes, params, attentionHandler);
			}
			
			break;
			
		case R.id.attentionSearchPullToRefreshView:
			// Repeats the search for the text currently in the box, from its first page, after
			// dropping the accumulated results.
			attentionSearchPullToRefreshView.finishRefresh(0);
			if (userSearchArray.size() > 0){
				userSearchArray.clear();
			}
			progressDialog.show();
			RequestParams searchParams = new RequestParams();
			searchParams.put("keyword",attentionSearchText.getText().toString().trim());
			Utils.postRequest("user/search-user", searchParams,
					userSearchHandler);
			break;
			
		default:
			break;
		}
		
	}
}
