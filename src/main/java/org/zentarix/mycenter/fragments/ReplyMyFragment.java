/*
 * Shows a paged list of replies to the current user, fetched from "comment/replies-to-me". init
 * runs once the views are bound: it sets up the adapter and pull-to-refresh, shows the progress
 * dialog and requests the first page. The shared replyMeHandler parses each response into
 * replyMeEntity, appends its rows to replyMeArray and hands the list to the adapter. Scrolling to
 * rest on the last row asks for the next page while current_page is below last_page. Pulling the
 * header starts the list again from a fresh first request. onResume and onPause report page start
 * and end to Umeng analytics.
 */
package org.zentarix.mycenter.fragments;

import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.adapter.ReplyMeAdapter;
import org.zentarix.ebook.entity.ReplyMeData;
import org.zentarix.ebook.entity.ReplyMeEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

@EFragment(R.layout.my_reply_me_fragment_layout)
public class ReplyMyFragment extends BaseFragment implements
		OnRefreshListener {

	@ViewById
	PullableListView replyMyListView;
	@ViewById
	PullToRefreshLayout replyMyPullToRefreshView;
	@ViewById
	RelativeLayout replyMyBackBtn;

	/**
	 * Rows gathered across every page loaded so far; header refresh swaps in a new list, and the
	 * handler adds to it.
	 */
	ArrayList<ReplyMeData> replyMeArray;
	/**
	 * The last parsed response, null until the first success; its page counters decide whether
	 * scrolling fetches more.
	 */
	ReplyMeEntity replyMeEntity;
	ReplyMeAdapter replyMeAdapter;

	@AfterViews
	void init() {
		replyMeArray = new ArrayList<ReplyMeData>();
		replyMeAdapter = new ReplyMeAdapter(mActivity);

		replyMyPullToRefreshView.setPullOrDownAble(true);
		replyMyPullToRefreshView.setOnRefreshListener(this);
		replyMyListView.setAdapter(replyMeAdapter);

		// The first request sends no page parameter, so the list starts from the server's default
		// page; the handler dismisses the dialog on both success and failure.
		progressDialog.show();
		Utils.getRequest("comment/replies-to-me",
				replyMeHandler);

		replyMyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the list comes to rest at its last item
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (Utils.isNetworkAvailable(mActivity)) {
						// Example: with current_page 2 and last_page 5, page "3" is requested; at
						// 5 of 5 nothing is sent. The null checks also cover the case where no
						// response has arrived yet.
						if (replyMeEntity != null && replyMeEntity.getDatas() != null
								&& replyMeEntity.getDatas().getCurrent_page() < replyMeEntity
								.getDatas().getLast_page()) {
							RequestParams params = new RequestParams();
							params.put(
									"page",
									(replyMeEntity.getDatas().getCurrent_page() + 1)
											+ "");
							progressDialog.show();
							Utils.getRequest(
									"comment/replies-to-me",
									params, replyMeHandler);
						}
					} else {
						MyToast.makeText(mActivity, "请检查网络", 200)
								.show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Click
	void replyMyBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The load-more gesture is closed at once, because paging is driven by the scroll listener
		// instead.
		replyMyPullToRefreshView.finishLoadMore(0);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The refresh indicator closes before the request is sent, not when the data arrives.
		replyMyPullToRefreshView.finishRefresh(0);
		if (Utils.isNetworkAvailable(mActivity)) {
			// A new list keeps the reloaded first page from being appended after the pages already
			// shown.
			if (replyMeArray.size() > 0)
				replyMeArray = new ArrayList<ReplyMeData>();
			Utils.getRequest("comment/replies-to-me",
					replyMeHandler);
		} else
			MyToast.makeText(mActivity, "请检查网络", 200).show();
	}

	/**
	 * 对我回复列表请求
	 */
	AsyncHttpResponseHandler replyMeHandler = new AsyncHttpResponseHandler() {

		// One handler serves the first load, paging and refresh. It adds rows only when the body's
		// statusCode is 200 and otherwise toasts the server message.
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			replyMeEntity = JSON.parseObject(responseBody, ReplyMeEntity.class);
			if (replyMeEntity.getStatusCode() == 200) {
				replyMeArray.addAll(replyMeEntity.getDatas().getData());
				replyMeAdapter.update(replyMeArray);
			} else
				MyToast.makeText(mActivity, replyMeEntity.getMessage(),
						200).show();
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// replyMeEntity is left unchanged here, so the next scroll to the end asks for the
			// same page again.
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "你的网络不给力!", 200)
					.show();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one in onResume so the analytics start and end events pair
		// up.
		MobclickAgent.onPageEnd("回复我的界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("回复我的界面");
		MobclickAgent.onResume(mActivity);
	}
}
