/*
 * Shows a paged list of a user's fans; zoneUid must be set before the views are bound, because
 * init reads it. init adds a header for the total, attaches the adapter and requests the first
 * page. The request goes to user/friends when zoneUid is the logged-in user and to
 * user/other-user-friends otherwise. When offline, the user's own list is read from the cache.
 * Pulling down clears the list and re-requests, and scrolling to the bottom asks for the next page
 * while current_page is below last_page. One handler serves every request: it keeps the latest
 * response in fansEntity, appends its items to listFans and gives the adapter a copy. Tapping a
 * row opens that fan's zone through the hosting activity.
 */
package org.zentarix.common.fragments;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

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
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.FansListAdapter;
import org.zentarix.ebook.entity.Fans;
import org.zentarix.ebook.entity.FansEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

@EFragment(R.layout.mycenter_fans)
public class FanFragment extends BaseFragment implements OnRefreshListener {

	@ViewById
	LinearLayout fansLayout;
	@ViewById
	RelativeLayout fansLayoutBackBtn;

	@ViewById
	TextView fansLayoutHeadTxt;

	@ViewById
	PullToRefreshLayout fansLayoutPullToRefreshView;
	@ViewById
	PullableListView fansLayoutListView;
	@ViewById
	RelativeLayout fansNullLayout;

	FansListAdapter fansListAdapter;

	/**
	 * Accumulates every page loaded so far; only a pull-down refresh clears it.
	 */
	ArrayList<Fans> listFans;

	/**
	 * Whose fans are shown; compared with the login uid to choose the endpoint and to decide
	 * whether to cache.
	 */
	String zoneUid;

	/**
	 * Total-count label inside the list header, assigned in getFansHeadView.
	 */
	TextView headFansNumTxt;

	/**
	 * Latest response, or the cached one when offline; its current_page and last_page drive the
	 * paging in the scroll listener.
	 */
	FansEntity fansEntity;

	@AfterViews
	void init() {
		listFans = new ArrayList<Fans>();

		fansLayoutPullToRefreshView.setPullOrDownAble(true);
		fansLayoutPullToRefreshView.setOnRefreshListener(this);
		// The header occupies list position 0, so every data row sits one position later than its
		// index in the adapter's data.
		fansLayoutListView.addHeaderView(getFansHeadView());
		fansListAdapter = new FansListAdapter(mActivity, fansLayoutListView);
		fansLayoutListView.setAdapter(fansListAdapter);

		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("uid", zoneUid);

		// The network check applies only to the user's own list; another user's list is always
		// requested, and a failure there ends in the handler's onFailure.
		if (Utils.getLoginUid().equals(zoneUid)) {
			if (Utils.isNetworkAvailable(mActivity)) {
				progressDialog.show();
				Utils.getRequest("user/friends", params, personalFansHandler);
			} else {
				// Offline: fall back to the cached list of the user's own fans
				fansEntity = (FansEntity) DataCache.get("", "fans",
						"personalfans", FansEntity.class);
				// Offline with nothing cached shows only a toast, and the list stays empty.
				if (fansEntity != null) {
					headFansNumTxt.setText("粉丝  " + fansEntity.getDatas().getTotal());
					if (fansEntity.getDatas().getTotal() > 0) {
						listFans.addAll(fansEntity.getDatas().getData());
						// This path gives the adapter listFans itself, while the handler passes a
						// clone.
						fansListAdapter.update(listFans);
						fansLayoutPullToRefreshView.setVisibility(View.VISIBLE);
						fansNullLayout.setVisibility(View.GONE);
					} else {
						fansLayoutPullToRefreshView.setVisibility(View.GONE);
						fansNullLayout.setVisibility(View.VISIBLE);
					}
				} else {
					MyToast.makeText(mActivity, "请检查网络！", 200).show();
				}
			}

		} else {
			progressDialog.show();
			Utils.getRequest("user/other-user-friends", params,
					personalFansHandler);
		}
		// Load the next page once the list is scrolled to the bottom
		fansLayoutListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the last row visible. getCount includes
					// the header, so with the header and 20 fans the count is 21 and the last
					// position is 20.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						RequestParams params = new RequestParams();
						params.put("type", "1");
						params.put("uid", zoneUid);
						// Nothing is sent before any response has loaded or once the last page is
						// reached. For example, current_page 2 of last_page 3 requests page 3,
						// while current_page 3 of 3 sends nothing.
						if (fansEntity != null && fansEntity.getDatas() != null
								&& fansEntity.getDatas().getCurrent_page() < fansEntity
										.getDatas().getLast_page()) {
							params.put("page", (fansEntity.getDatas()
									.getCurrent_page() + 1)
									+ "");
							progressDialog.show();
							// Same endpoint choice as in init, so later pages come from the source
							// that served the first.
							Utils.getRequest(Utils.getLoginUid().equals(zoneUid) ? "user/friends"
									: "user/other-user-friends", params, personalFansHandler);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	public static final String TAG = "Fragment";

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "FanFragment-onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("粉丝界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("粉丝界面");
		MobclickAgent.onResume(mActivity);
	}

	@Click
	void fansLayoutBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	public AsyncHttpResponseHandler personalFansHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// The raw bytes are parsed straight into FansEntity, which replaces the entity of the
			// previous page.
			fansEntity = (FansEntity) JSON
					.parseObject(arg2, FansEntity.class);
			if (fansEntity.getStatusCode() == 200) {
				// Only the first page of the user's own fans is cached
				if (Utils.getLoginUid().equals(zoneUid)
						&& fansEntity.getDatas().getCurrent_page() == 1) {
					DataCache.update("", "fans", "personalfans", fansEntity);
				}
				// The header shows the server's total, not the number of rows loaded so far.
				headFansNumTxt.setText("粉丝  "
						+ fansEntity.getDatas().getTotal());
				if (fansEntity.getDatas().getTotal() > 0) {
					listFans.addAll(fansEntity.getDatas().getData());
					// The adapter receives a shallow copy, so its list stays separate from the one
					// later pages append to.
					fansListAdapter.update((List) listFans.clone());
					fansLayoutPullToRefreshView.setVisibility(View.VISIBLE);
					fansNullLayout.setVisibility(View.GONE);
				} else {
					fansLayoutPullToRefreshView.setVisibility(View.GONE);
					fansNullLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MyToast.makeText(mActivity, fansEntity.getMessage(), 200)
						.show();
			}
			// Reached after both status branches, so the dialog closes whether the reply was
			// accepted or not.
			progressDialog.dismiss();

		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			progressDialog.dismiss();
			// Rows already loaded stay in place after a failure.
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();

		}
	};

	@ItemClick
	void fansLayoutListView(int position) {
		if (Utils.isNetworkAvailable(mActivity)) {
			// Position 0 is the header view
			if (position > 0) {
				// The uid comes from the fan's follower_info. MainActivity.subActivityStr picks
				// which activity opens the zone, and any value other than the three checked does
				// nothing.
				String uid = fansListAdapter.getData().get(position - 1)
						.getFollower_info().getUid();
				if (MainActivity.subActivityStr.equals("bookshelf")) {
					((BookShelfActivity) mActivity).addZoneDynamicFragment(uid);
				} else if (MainActivity.subActivityStr.equals("bookstore")) {
					((StoreActivity) mActivity).addZoneDynamicFragment(uid);

				} else if (MainActivity.subActivityStr.equals("myCenter")) {
					((CenterActivity) mActivity).addZoneDynamicFragment(uid);

				}
			}
		} else {
			MyToast.makeText(mActivity, "请检查网络！", 200).show();
		}
	}

	View getFansHeadView() {
		// Inflated without a parent, so the list view attaches it as its header.
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.mycenter_fans_head, null);

		headFansNumTxt = (TextView) v.findViewById(R.id.headFansNumTxt);

		return v;
	}

	public String getZoneUid() {
		return zoneUid;
	}

	public void setZoneUid(String zoneUid) {
		this.zoneUid = zoneUid;
	}

	@Override
	public void onFooterRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		switch (pullToRefreshLayout.getId()) {
		case R.id.fansLayoutPullToRefreshView:

			// The footer pull ends at once; further pages are loaded by the scroll listener
			// instead.
			fansLayoutPullToRefreshView.finishLoadMore(0);

			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		switch (pullToRefreshLayout.getId()) {
		case R.id.fansLayoutPullToRefreshView:

			// The refresh indicator closes straight away, and the progress dialog covers the
			// reload.
			fansLayoutPullToRefreshView.finishRefresh(0);
			if (listFans.size() > 0) {
				// Cleared before the request so the handler's append starts from an empty list; no
				// page parameter is sent, as in init.
				listFans.clear();
			}
			RequestParams params = new RequestParams();
			params.put("type", "1");
			params.put("uid", zoneUid);
			progressDialog.show();
			Utils.getRequest(Utils.getLoginUid().equals(zoneUid) ? "user/friends"
					: "user/other-user-friends", params,
					personalFansHandler);

			break;

		default:
			break;
		}

	}
}
