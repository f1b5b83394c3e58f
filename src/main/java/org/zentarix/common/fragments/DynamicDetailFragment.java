/*
 * Shows one comment or annotation with its list of replies, loads the replies from the
 * "comment/replies" request and lets a logged-in user open a screen to answer a chosen reply. init
 * runs once the views are bound: it picks a header view from the bundle, sets the title and sends
 * the first request. A pull-down refresh and the "updatecomment" broadcast send the same request
 * again. All three paths share getReplyHandler, which refills dynamicReplyList, hands the adapter
 * a copy and writes the total into whichever header was built. setDynamicBundle must be called
 * before the view is created, because init and the handler both read the bundle.
 */
package org.zentarix.common.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.DynamicReplyAdapter;
import org.zentarix.ebook.entity.DynamicReply;
import org.zentarix.ebook.entity.DynamicReplyEntity;
import org.zentarix.ebook.views.DynamicNoteHeadView;
import org.zentarix.ebook.views.DynamicNoteHeadView_;
import org.zentarix.ebook.views.DynamicReviewHeadView;
import org.zentarix.ebook.views.DynamicReviewHeadView_;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.Utils;

@EFragment(R.layout.activity_dynamic_detial)
public class DynamicDetailFragment extends BaseFragment implements OnRefreshListener {

	@ViewById
	RelativeLayout dynamicBackBtn;

	@ViewById
	PullToRefreshLayout dynamicPullToRefreshView;

	@ViewById
	PullableListView dynamicListView;

	@ViewById
	TextView dynamicTitleTxt;

	/**
	 * Read from the bundle's "id" in init, sent as the "comment" request parameter and compared
	 * with the "commentId" extra of incoming broadcasts.
	 */
	public String commentId;

	/**
	 * Only one of these two headers is built, depending on whether the bundle has a "quote"; the
	 * other stays null.
	 */
	DynamicReviewHeadView dynamicReviewHeadView;
	DynamicNoteHeadView dynamicNoteHeadView;

	public DynamicReplyAdapter dynamicReplyAdapter;
	public ArrayList<DynamicReply> dynamicReplyList;
	public DynamicReplyEntity dynamicReplyEntity;

	public String touid;

	/**
	 * Supplied through setDynamicBundle; init reads "quote" and "id" from it, and it is passed
	 * whole to the header view builders.
	 */
	Bundle dynamicBundle;

	@Click
	void dynamicBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@ItemClick
	void dynamicListView(int index) {
		// position 0 is the header view
		if (index != 0) {
			if (Utils.isLogin()) {
				// The reply screen receives the root comment id plus the chosen reply's nickname,
				// user id and reply id.
				Intent intent = new Intent(mActivity, DynamiacDetailReplyActivity_.class);
				intent.putExtra("root", commentId);
				intent.putExtra("replyToName", dynamicReplyAdapter.getItem(index - 1).getReplynickname());
				intent.putExtra("touid", dynamicReplyAdapter.getItem(index - 1).getUid());
				intent.putExtra("replyto", dynamicReplyAdapter.getItem(index - 1).getId());
				mActivity.startActivity(intent);
				mActivity.getParent().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_no_anim);
			} else {
				MyToast.makeText(mActivity, "请先登录", 200).show();
			}
		}
	}

	@AfterViews
	void init() {
		dynamicPullToRefreshView.setPullOrDownAble(true);
		dynamicPullToRefreshView.setOnRefreshListener(this);
		dynamicReplyAdapter = new DynamicReplyAdapter(mActivity);
		dynamicReplyList = new ArrayList<DynamicReply>();

		// The "quote" test picks the note or review header and the title; onSuccess repeats the
		// same test, so the reply count goes to the header that exists.
		if (dynamicBundle.getCharSequence("quote") != null) {
			dynamicNoteHeadView = DynamicNoteHeadView_.build(mActivity, dynamicBundle);
			dynamicListView.addHeaderView(dynamicNoteHeadView);
			dynamicTitleTxt.setText("批注详情");
		} else {
			dynamicReviewHeadView = DynamicReviewHeadView_.build(mActivity, dynamicBundle);
			dynamicListView.addHeaderView(dynamicReviewHeadView);
			dynamicTitleTxt.setText("评论详情");
		}

		// getCharSequence returns a CharSequence, which is cast to String here.
		commentId = (String) dynamicBundle.getCharSequence("id");
		dynamicListView.setAdapter(dynamicReplyAdapter);

		RequestParams params = new RequestParams();
		params.put("comment", commentId);
		// The handler dismisses this dialog in both onFailure and onSuccess.
		progressDialog.show();
		Utils.getRequest("comment/replies", params, getReplyHandler);
	}

	/**
	 * Reloads only when the broadcast's commentId matches this fragment. The list is cleared first;
	 * onSuccess replaces its contents in any case.
	 */
	private BroadcastReceiver updateComment = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("commentId").equals(commentId)) {
				if (dynamicReplyList.size() > 0) {
					dynamicReplyList.clear();
				}
				RequestParams params = new RequestParams();
				params.put("comment", commentId);
				progressDialog.show();
				Utils.getRequest("comment/replies", params, getReplyHandler);
			}
		}
	};

	/**
	 * Shared by all three reload paths. onSuccess replaces the contents of dynamicReplyList, so
	 * overlapping reloads do not show replies twice.
	 */
	public AsyncHttpResponseHandler getReplyHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The whole response body is parsed into DynamicReplyEntity; any status code other
			// than 200 shows the server's message and leaves the list as it was.
			dynamicReplyEntity = JSON.parseObject(responseBody, DynamicReplyEntity.class);
			if (dynamicReplyEntity.getStatusCode() == 200) {
				dynamicReplyList.clear();
				dynamicReplyList.addAll(dynamicReplyEntity.getDatas().getData());
				// The adapter gets a shallow copy, so a later clear() on dynamicReplyList before a
				// reload does not change what the adapter holds until update is called again.
				dynamicReplyAdapter.update((List<DynamicReply>) dynamicReplyList.clone());
				if (dynamicBundle.getCharSequence("quote") != null) {
					// The server's total is turned into text by concatenation, so 12 becomes "12".
					dynamicNoteHeadView.setReplyCountTxt(dynamicReplyEntity.getDatas().getTotal() + "");
				} else {
					dynamicReviewHeadView.setReplyCountTxt(dynamicReplyEntity.getDatas().getTotal() + "");
				}
			} else {
				MyToast.makeText(mActivity, dynamicReplyEntity.getMessage(), 200).show();
			}
			progressDialog.dismiss();
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		// The pull indicator is closed at once, not when the response arrives; this path shows no
		// progress dialog, but the handler still dismisses it.
		dynamicPullToRefreshView.finishRefresh(0);
		if (dynamicReplyList.size() > 0) {
			dynamicReplyList.clear();
		}
		RequestParams params = new RequestParams();
		params.put("comment", commentId);
		Utils.getRequest("comment/replies", params, getReplyHandler);
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		// No further page is requested; the load-more gesture is simply closed.
		dynamicPullToRefreshView.finishLoadMore(0);
	}

	@AfterInject
	void initInject() {
		// Registered during onCreate, through the subclass's init_, and unregistered in onDestroy,
		// so the receiver spans the fragment's whole life rather than only its visible time.
		IntentFilter filter = new IntentFilter("org.zentarix.ebook.updatecomment");
		mActivity.registerReceiver(updateComment, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(updateComment);
	}

	public Bundle getDynamicBundle() {
		return dynamicBundle;
	}

	public void setDynamicBundle(Bundle dynamicBundle) {
		this.dynamicBundle = dynamicBundle;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page end and pause here pair with the start and resume in onResume under
		// the same page name.
		MobclickAgent.onPageEnd("动态详情界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("动态详情界面");
		MobclickAgent.onResume(mActivity);
	}

}
