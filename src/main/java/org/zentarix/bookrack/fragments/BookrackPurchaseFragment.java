/*
 * Shows the signed-in user's purchased books in a pull-to-refresh list, and keeps each row's
 * download controls in step with download broadcasts. Once the views are bound, init takes one of
 * three paths: it posts a type 0 shelf request, shows the cached first page when offline, or shows
 * the empty panel when signed out. Every server reply goes through getPurchaseBookHandler, which
 * appends to purchaseData and hands the adapter a copy. Scrolling to the end requests the next
 * page, while pull-down refresh, tab results and logout clear purchaseData first. The broadcast
 * receiver is registered in initInject and unregistered in onDestroy.
 */
package org.zentarix.bookrack.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.common.fragments.ZentaRixFragment;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.PurchaseAdapter;
import org.zentarix.ebook.entity.CollectBook;
import org.zentarix.ebook.entity.CollectEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundProgressBar;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.bookrack_purchased)
public class BookrackPurchaseFragment extends ZentaRixFragment implements
		CenterActivity.OnTabFragmentResultListener, OnRefreshListener {

	@ViewById(R.id.purchase_empty)
	LinearLayout bookrackPurchaseEmpty;
	@ViewById(R.id.purchase_linkto_login)
	Button purchaseNullTologin;
	@ViewById(R.id.to_find_book)
	LinearLayout goBookstoreFindBookBtn;

	@ViewById(R.id.purchased_book_listview)
	PullableListView bookrackPurchaseListView;
	@ViewById(R.id.mPurchasePullToRefreshView)
	PullToRefreshLayout mPurchasePullToRefreshView;

	PurchaseAdapter purchaseAdapter;
	/**
	 * Running list of every page received so far. The handlers only append to it, so any reload
	 * must clear it first. The adapter only ever gets a shallow clone, so later appends don't
	 * change the list it is showing.
	 */
	ArrayList<CollectBook> purchaseData;

	public ArrayList<CollectBook> getPurchaseData() {
		return purchaseData;
	}

	public PurchaseAdapter getPurchaseAdapter() {
		return purchaseAdapter;
	}

	/**
	 * Opens the detail view for the tapped row's book id, taken from the adapter's copy of the
	 * data; the host activity must be a BookShelfActivity or the cast throws.
	 */
	@ItemClick(R.id.purchased_book_listview)
	void bookracCollectListView(int position) {
		((BookShelfActivity) mActivity).addBookdetailFragment(purchaseAdapter
				.getItem(position).getId());
	}

	@Click(R.id.to_find_book)
	void goBookstoreFindBookBtn() {
		// Switches the enclosing tab host to tab 1 and repaints all three tab labels and icons so
		// only tab 1 looks selected; mActivity's parent must be a MainActivity or the cast fails.
		MainActivity parent = (MainActivity) mActivity.getParent();
		parent.mTabHost.setCurrentTab(1);
		MainActivity.subActivityStr = "bookstore";
		parent.getTabNames().get(0).setTextColor(getResources()
				.getColor(R.color.RosyBrown));
		parent.getTabNames().get(2).setTextColor(getResources()
				.getColor(R.color.RosyBrown));
		parent.getTabNames().get(1).setTextColor(getResources()
				.getColor(R.color.Chocolate));
		parent.getTabImgs().get(0)
				.setImageResource(R.drawable.collect);
		parent.getTabImgs().get(1)
				.setImageResource(R.drawable.shop_on);
		parent.getTabImgs().get(2)
				.setImageResource(R.drawable.centre);
	}

	@AfterViews
	void init() {
		purchaseData = new ArrayList<CollectBook>();
		purchaseAdapter = new PurchaseAdapter(mActivity,
				bookrackPurchaseListView);
		bookrackPurchaseListView.setAdapter(purchaseAdapter);
		mPurchasePullToRefreshView.setPullOrDownAble(true);
		mPurchasePullToRefreshView.setOnRefreshListener(this);
		// Signed in and online fetches page 1; signed in and offline shows the cached page; signed
		// out hides the list and leaves the empty panel showing with its login button.
		if (Utils.isLogin()) {
			if (Utils.isNetworkAvailable(mActivity)) {
				RequestParams params = new RequestParams();
				params.put("type", "0");
				progressDialog.show();
				Utils.postRequest("user/book-shelf", params,
						getPurchaseBookHandler);
			} else {
				loadCache();
			}
		} else {
			mPurchasePullToRefreshView.setVisibility(View.GONE);
			bookrackPurchaseEmpty.setVisibility(View.VISIBLE);
		}
		// Loads the next page once the list has been scrolled to its end
		bookrackPurchaseListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (absListView.getLastVisiblePosition() == absListView
							.getCount() - 1 && Utils.isLogin()) {
						// Paging starts only once at least 10 books are loaded, so a first page
						// shorter than 10 never asks for more. The next page number comes from the
						// R.id.page tag the success handler stores; for example, a tag of "2"
						// sends page=3.
						if (purchaseData.size() >= 10) {
							RequestParams params = new RequestParams();
							int currentPage = Integer
									.valueOf(bookrackPurchaseListView
											.getTag(R.id.page)
											.toString()) + 1;
							params.put("page", currentPage + "");
							params.put("type", "0");
							progressDialog.show();
							// The reply reaches the same handler as the first page, so the new
							// books are appended after the ones already shown.
							Utils.getRequest("user/book-shelf", params,
									getPurchaseBookHandler);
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

	/**
	 * Shared by every shelf request. A 200 reply with total 0 shows the empty panel; otherwise any
	 * returned books are appended, the adapter is given a copy, and the current page is stored as
	 * the list's R.id.page tag for the next scroll. A non-200 reply keeps the list visible only
	 * when earlier pages are loaded, and toasts the server's message if it sent one.
	 */
	AsyncHttpResponseHandler getPurchaseBookHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			CollectEntity data = JSON.parseObject(responseBody,
					CollectEntity.class);
			if (data.getStatusCode() == 200) {
				if (Integer.parseInt(data.getDatas().getTotal()) == 0) {
					bookrackPurchaseEmpty.setVisibility(View.VISIBLE);
					mPurchasePullToRefreshView.setVisibility(View.GONE);
					// Signed-in users see the empty panel without the login button.
					if (Utils.isLogin()) {
						purchaseNullTologin.setVisibility(View.GONE);
					}
				} else {
					if (data.getDatas().getData().size() > 0) {
						purchaseData.addAll(data.getDatas().getData());
						purchaseAdapter.update((List<CollectBook>) purchaseData
								.clone());
						mPurchasePullToRefreshView.setVisibility(View.VISIBLE);
						bookrackPurchaseEmpty.setVisibility(View.GONE);
						bookrackPurchaseListView.setTag(
								R.id.page, data.getDatas()
										.getCurrent_page());
					}
					// Only page 1 is cached, so the offline view from loadCache never shows more
					// than the first page.
					if (data.getDatas().getCurrent_page().equals("1")) {
						DataCache.update("", "bookrack", "purchase", data);
					}
				}
			} else {
				if (purchaseData.size() > 0) {
					mPurchasePullToRefreshView.setVisibility(View.VISIBLE);
					bookrackPurchaseEmpty.setVisibility(View.GONE);
				} else {
					mPurchasePullToRefreshView.setVisibility(View.GONE);
					bookrackPurchaseEmpty.setVisibility(View.VISIBLE);
					if (Utils.isLogin()) {
						purchaseNullTologin.setVisibility(View.GONE);
					}
				}
				if (data.getMessage() != null) {
					MyToast.makeText(mActivity, data.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			error.printStackTrace();
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "网络不给力，请查看网络！",
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Offline counterpart of the success handler: it replays the cached first-page reply through
	 * the same visibility rules, and with no cache entry it shows the empty panel. It appends to
	 * purchaseData, so it relies on the list still being empty, as it is when init calls it.
	 */
	private void loadCache() {
		CollectEntity cachedata = DataCache.get("", "bookrack", "purchase",
				CollectEntity.class);
		if (cachedata == null) {
			mPurchasePullToRefreshView.setVisibility(View.GONE);
			bookrackPurchaseEmpty.setVisibility(View.VISIBLE);
			if (Utils.isLogin()) {
				purchaseNullTologin.setVisibility(View.GONE);
			}
		} else {
			if (cachedata.getStatusCode() == 200) {
				if (Integer.parseInt(cachedata.getDatas().getTotal()) == 0) {
					bookrackPurchaseEmpty.setVisibility(View.VISIBLE);
					mPurchasePullToRefreshView.setVisibility(View.GONE);
					if (Utils.isLogin()) {
						purchaseNullTologin.setVisibility(View.GONE);
					}
				} else {
					if (cachedata.getDatas().getData().size() > 0) {
						purchaseData.addAll(cachedata.getDatas().getData());
						purchaseAdapter.update((List<CollectBook>) purchaseData
								.clone());
						mPurchasePullToRefreshView.setVisibility(View.VISIBLE);
						bookrackPurchaseEmpty.setVisibility(View.GONE);
						bookrackPurchaseListView.setTag(
								R.id.page, cachedata.getDatas()
										.getCurrent_page());
					}
					// Writes the same cached entry back unchanged.
					DataCache.update("", "bookrack", "purchase", cachedata);
				}
			} else {
				if (purchaseData.size() > 0) {
					mPurchasePullToRefreshView.setVisibility(View.VISIBLE);
					bookrackPurchaseEmpty.setVisibility(View.GONE);
				} else {
					mPurchasePullToRefreshView.setVisibility(View.GONE);
					bookrackPurchaseEmpty.setVisibility(View.VISIBLE);
					if (Utils.isLogin()) {
						purchaseNullTologin.setVisibility(View.GONE);
					}
				}
				cachedata.getStatusCode();
			}
		}
	}

	@AfterInject
	void initInject() {
		// Runs from onCreate before any view exists, so the receiver stays live for the fragment's
		// whole life and must be matched by the unregister in onDestroy.
		IntentFilter filter = new IntentFilter("org.zentarix.book");
		mActivity.registerReceiver(downLoadBroadCast, filter);
	}

	/** BroadcastReceiver of downloaded book**/
	BroadcastReceiver downLoadBroadCast = new BroadcastReceiver() {
		// Row widgets are looked up afresh on each matching broadcast; they are only used within a
		// single onReceive call.
		RoundProgressBar downloadBar;
		TextView downloadTxt;
		Button readBtn;
		RelativeLayout progressBtn;
		ImageButton downBtn;

		@Override
		public void onReceive(Context context, Intent intent) {
			String myBookVid = intent.getStringExtra("myBookVid");
			// Progress arrives as a float percentage and is cut to an int string; for example,
			// 57.8 becomes "57" and is shown as "57%". A missing extra counts as 100.
			String downLoadProgress = (int) intent.getFloatExtra(
					"downLoadProgress", 100) + "";
			boolean isDownLoadFinish = intent.getBooleanExtra(
					"isDownLoadFinish", false);
			boolean isCancelDownLoad = intent.getBooleanExtra(
					"isCancelDownLoad", false);

			// Searches the adapter's list for the row whose id matches the broadcast; if that row
			// is scrolled off screen it has no view, and the broadcast is dropped.
			ArrayList<CollectBook> collectbookarr = (ArrayList<CollectBook>) purchaseAdapter
					.getData();
			if (collectbookarr != null) {
				for (int i = 0; i < collectbookarr.size(); i++) {
					CollectBook bookarray = collectbookarr.get(i);
					if (bookarray.getId().equals(myBookVid)) {
						View view = Utils.getViewByPosition(i,
								bookrackPurchaseListView);
						if (view == null) {
							return;
						}
						downloadBar = (RoundProgressBar) view
								.findViewById(R.id.downloadBar);
						downloadTxt = (TextView) view
								.findViewById(R.id.downloadTxt);
						readBtn = (Button) view
								.findViewById(R.id.readBtn);
						progressBtn = (RelativeLayout) view
								.findViewById(R.id.roundProgressBtn);
						downBtn = (ImageButton) view
								.findViewById(R.id.downBtn);
						// A cancel removes the book's id from the static
						// PurchaseAdapter.downLoadList (entries compared by toString), then
						// rebinds every row from a fresh copy so the row returns to its idle
						// state.
						if (isCancelDownLoad) {
							for (int j = 0; j < PurchaseAdapter.downLoadList
									.size(); j++) {
								if (PurchaseAdapter.downLoadList.get(j)
										.toString().equals(bookarray.getId())) {
									PurchaseAdapter.downLoadList.remove(j);
									break;
								}
							}
							purchaseAdapter.update((List<CollectBook>) purchaseData
									.clone());
							purchaseAdapter.notifyDataSetChanged();
							Log.v("isCancelDownLoad",
									isCancelDownLoad + "");
							return;
						}
						if (myBookVid.equals(bookarray.getId())) {
							// While downloading, the read button is hidden and the round progress
							// control shown in its place.
							readBtn.setVisibility(View.GONE);
							((RelativeLayout) readBtn.getParent())
									.findViewById(R.id.roundProgressBtn)
									.setVisibility(View.VISIBLE);
							// On finish, the grid shelf is refreshed, the row shows only the read
							// button, and the id leaves downLoadList so the book no longer counts
							// as downloading.
							if (isDownLoadFinish) {
								((BookShelfActivity) mActivity)
										.getBookrackFragment()
										.getBookrackGridFragment()
										.updateBookrack();
								progressBtn.setVisibility(View.GONE);
								downBtn.setVisibility(View.GONE);
								readBtn.setVisibility(View.VISIBLE);
								for (int j = 0; j < PurchaseAdapter.downLoadList
										.size(); j++) {
									if (PurchaseAdapter.downLoadList.get(j)
											.toString().equals(bookarray.getId())) {
										PurchaseAdapter.downLoadList.remove(j);
										break;
									}
								}
								return;
							}
							downloadTxt.setText(downLoadProgress + "%");
							downloadBar.setProgress(Integer
									.parseInt(downLoadProgress));
						}
						break;
					}
				}
			}
		}
	};

	@Click(R.id.purchase_linkto_login)
	void login() {
		Intent intent = new Intent(mActivity, LoginActivity_.class);
		// Login is started from the parent activity with request code 1, with a slide-left
		// transition.
		mActivity.getParent().startActivityForResult(intent, 1);
		mActivity.getParent().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Reloads page 1; callers clear purchaseData first because the handler appends.
	 */
	public void getRequestData() {
		RequestParams params = new RequestParams();
		params.put("type", "0");
		progressDialog.show();
		Utils.postRequest("user/book-shelf", params, getPurchaseBookHandler);
	}

	@Override
	public void onTabFragmentResult(int requestCode, int resultCode, Intent data) {
		purchaseData.clear();
		getRequestData();
	}

	public void setPurchaseAdapter(PurchaseAdapter purchaseAdapter) {
		this.purchaseAdapter = purchaseAdapter;
	}

	public void setPurchaseData(ArrayList<CollectBook> purchaseData) {
		this.purchaseData = purchaseData;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initInject.
		mActivity.unregisterReceiver(downLoadBroadCast);
	}

	/**
	 * Restores the signed-out look: an empty adapter, the list hidden, the empty panel shown and
	 * the login button visible again.
	 */
	public void logoutClearPurchaseData() {
		purchaseData.clear();
		purchaseAdapter.update((List<CollectBook>) purchaseData.clone());
		mPurchasePullToRefreshView.setVisibility(View.GONE);
		bookrackPurchaseEmpty.setVisibility(View.VISIBLE);
		if (purchaseNullTologin.getVisibility() == View.GONE) {
			purchaseNullTologin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		switch (view.getId()) {
		case R.id.mPurchasePullToRefreshView:
			// The pull animation is closed at once; while the reload runs, the progress dialog
			// shows it instead.
			mPurchasePullToRefreshView.finishRefresh(0);
			if (Utils.isLogin()) {
				// Cleared before the request because the success handler appends to whatever is
				// already loaded.
				if (purchaseData.size() > 0) {
					purchaseData.clear();
				}
				RequestParams params = new RequestParams();
				params.put("type", "0");
				progressDialog.show();
				Utils.postRequest("user/book-shelf", params,
						getPurchaseBookHandler);
			}
			break;

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		switch (view.getId()) {
		case R.id.mPurchasePullToRefreshView:
			// Pull-up only closes the footer; paging is driven by scrolling to the end, set up in
			// init.
			mPurchasePullToRefreshView.finishLoadMore(0);
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page-end and page-start calls are paired across onPause and onResume so the analytics
		// agent times this screen.
		MobclickAgent.onPageEnd("书架已购界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("书架已购界面");
		MobclickAgent.onResume(mActivity);
	}
}
