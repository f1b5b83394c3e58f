/*
 * Shows the signed-in user's collected books in a pull-to-refresh list, switching between that
 * list and an empty view with a login button. Setup either requests the first page, reads the
 * cached first page when offline, or shows the empty view when logged out. collectData holds all
 * loaded books and is shared by package access with the response, scroll and delete listeners,
 * while the adapter is handed copies of it. The last loaded page number is stored on the list view
 * as a tag for the scroll listener.
 */
package org.zentarix.bookrack.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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
import org.zentarix.common.fragments.ZentaRixFragment;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity.OnTabFragmentResultListener;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.CollectAdapter;
import org.zentarix.ebook.entity.CollectBook;
import org.zentarix.ebook.entity.CollectEntity;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.bookrack_collect)
public class BookrackCollectFragment extends ZentaRixFragment implements OnTabFragmentResultListener, OnRefreshListener {
	@ViewById(R.id.collect_book_list)
	PullableListView bookracCollectListView;

	@ViewById(R.id.collect_layout)
	PullToRefreshLayout mCollectPullToRefreshView;

	@ViewById(R.id.bookrack_collect_empty_view)
	LinearLayout bookrackCollectEmpty;

	@ViewById(R.id.collect_null_tologin)
	Button collectNullTologin;

	CollectAdapter collectAdapter;
	ArrayList<CollectBook> collectData;

	/**
	 * One handler serves both the first-page request and the scroll listener's next-page request,
	 * so every response merges into collectData the same way.
	 */
	AsyncHttpResponseHandler getCollectBookHandler = new CollectResponseHandler(this);
	OnDeleteDataFinishListener onDeleteDataFinishListener = new DeleteFinishListener(this);

	public interface OnDeleteDataFinishListener {
		public void onDeleteFinish(boolean isFinish);
	}

	/**
	 * Runs on every view binding, so collectData is recreated empty first. When logged out, no
	 * request is made and the empty view keeps its login button.
	 */
	@AfterViews
	void init() {
		collectData = new ArrayList<CollectBook>();
		collectAdapter = new CollectAdapter(mActivity, bookracCollectListView);
		collectAdapter.setOnDeleteDataFinishListener(onDeleteDataFinishListener);
		bookracCollectListView.setAdapter(collectAdapter);
		mCollectPullToRefreshView.setPullOrDownAble(true);
		mCollectPullToRefreshView.setOnRefreshListener(this);
		if (Utils.isLogin()) {
			if (Utils.isNetworkAvailable(mActivity)) {
				getRequestData();
			} else {
				loadCache();
			}
		} else {
			mCollectPullToRefreshView.setVisibility(View.GONE);
			bookrackCollectEmpty.setVisibility(View.VISIBLE);
		}
		bookracCollectListView.setOnScrollListener(new CollectScrollListener(this));
	}

	/**
	 * Applies the network handler's visibility rules to the cached response. A null cache or a
	 * total of 0 shows the empty view, and hides the login button for a signed-in user.
	 */
	private void loadCache() {
		CollectEntity bookShelfEntity = DataCache.get("", "bookrack", "collect", CollectEntity.class);
		if (bookShelfEntity == null) {
			mCollectPullToRefreshView.setVisibility(View.GONE);
			bookrackCollectEmpty.setVisibility(View.VISIBLE);
			if (Utils.isLogin()) {
				collectNullTologin.setVisibility(View.GONE);
			}
		} else {
			int statusCode = bookShelfEntity.getStatusCode();
			if (statusCode == 200) {
				if (Integer.parseInt(bookShelfEntity.getDatas().getTotal()) == 0) {
					bookrackCollectEmpty.setVisibility(View.VISIBLE);
					mCollectPullToRefreshView.setVisibility(View.GONE);
					if (Utils.isLogin()) {
						collectNullTologin.setVisibility(View.GONE);
					}
				} else {
					if (bookShelfEntity.getDatas().getData().size() > 0) {
						collectData.addAll(bookShelfEntity.getDatas().getData());
						collectAdapter.update((List<CollectBook>) collectData.clone());
						mCollectPullToRefreshView.setVisibility(View.VISIBLE);
						bookrackCollectEmpty.setVisibility(View.GONE);
						// Stores the page string, e.g. "1", which the scroll listener turns into 2
						// for its next request.
						bookracCollectListView.setTag(R.id.page, bookShelfEntity.getDatas().getCurrent_page());
					}
					// 是否为首页缓存
					if (bookShelfEntity.getDatas().getCurrent_page().equals("1")) {
						DataCache.update("", "bookrack", "collect", bookShelfEntity);
					}
				}
			} else {
				if (collectData.size() > 0) {
					mCollectPullToRefreshView.setVisibility(View.VISIBLE);
					bookrackCollectEmpty.setVisibility(View.GONE);
				} else {
					mCollectPullToRefreshView.setVisibility(View.GONE);
					bookrackCollectEmpty.setVisibility(View.VISIBLE);
					if (Utils.isLogin()) {
						collectNullTologin.setVisibility(View.GONE);
					}
				}
				statusCode = bookShelfEntity.getStatusCode();
			}
		}
	}

	@Click(R.id.collect_null_tologin)
	void login() {
		Intent loginIntent = new Intent(mActivity, LoginActivity_.class);
		// Started from the parent activity with request code 1, so Android delivers the result to
		// the parent rather than to this fragment.
		mActivity.getParent().startActivityForResult(loginIntent, 1);
		mActivity.getParent().overridePendingTransition(R.anim.up_in, R.anim.up_out);
	}

	/**
	 * The position indexes the adapter's copy, which can differ from collectData while a refresh
	 * is pending; the cast requires the host to be a BookShelfActivity.
	 */
	@ItemClick(R.id.collect_book_list)
	void bookracCollectListView(int position) {
		((BookShelfActivity) mActivity).addBookdetailFragment(collectAdapter.getData().get(position).getId());
	}

	public ArrayList<CollectBook> getCollectData() {
		return collectData;
	}

	public void setCollectData(ArrayList<CollectBook> collectData) {
		this.collectData = collectData;
	}

	/*
	 * 获取收藏数据
	 */
	public void getRequestData() {
		// Sends no page parameter; the dialog stays up until the shared handler dismisses it.
		RequestParams params = new RequestParams();
		params.put("type", "1");
		progressDialog.show();
		Utils.postRequest("user/book-shelf", params, getCollectBookHandler);
	}

	/*
	 * 注销后清除数据
	 */
	public void logoutClearCollectData() {
		// Clears the data, hands the adapter an empty copy and shows the empty view with the login
		// button again for the next sign-in.
		collectData.clear();
		collectAdapter.update((List<CollectBook>) collectData.clone());
		mCollectPullToRefreshView.setVisibility(View.GONE);
		bookrackCollectEmpty.setVisibility(View.VISIBLE);
		if (collectNullTologin.getVisibility() == View.GONE) {
			collectNullTologin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTabFragmentResult(int requestCode, int resultCode, Intent data) {
		// Cleared first so the refetched page replaces the old rows instead of being appended to
		// them.
		collectData.clear();
		getRequestData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("书架收藏界面");
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("书架收藏界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		switch (view.getId()) {
		case R.id.collect_layout:
			// The pull indicator closes at once; the dialog opened by getRequestData shows
			// progress instead.
			mCollectPullToRefreshView.finishRefresh(0);
			if (collectData.size() > 0) {
				// With collectData empty, the handler's retainAll keeps nothing and the list is
				// rebuilt from the response.
				collectData.clear();
			}
			getRequestData();
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		switch (view.getId()) {
		case R.id.collect_layout:
			// Paging is driven by the scroll listener, so a pull from the bottom only closes the
			// indicator.
			mCollectPullToRefreshView.finishLoadMore(0);
			break;
		}
	}
}
