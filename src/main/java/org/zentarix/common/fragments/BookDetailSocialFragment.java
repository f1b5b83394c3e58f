/*
 * Shows the replies to one comment or note and lets a logged-in user answer one of them. The
 * caller must pass a bundle to setDynamicBundle before the view is built, because init reads it.
 * In that bundle, the presence of "quote" selects note mode and its absence selects review mode,
 * and every later branch repeats the same check. init, the pull-down refresh and the update
 * broadcast all request "comment/replies" for commentId. They share getReplyHandler, which refills
 * the adapter and the header's reply count. The receiver is registered in initInject during
 * onCreate and removed in onDestroy.
 */
package org.zentarix.common.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import org.zentarix.ebook.adapter.BookDetailCommentReplyAdapter;
import org.zentarix.ebook.adapter.BookDetailRemarkReplyAdapter;
import org.zentarix.ebook.entity.DynamicReply;
import org.zentarix.ebook.entity.DynamicReplyEntity;
import org.zentarix.ebook.views.DynamicNoteHeadView;
import org.zentarix.ebook.views.DynamicNoteHeadView_;
import org.zentarix.ebook.views.DynamicReviewHeadView;
import org.zentarix.ebook.views.DynamicReviewHeadView_;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.Utils;

@SuppressWarnings("unused")
@EFragment(R.layout.dynamic)
public class BookDetailSocialFragment extends BaseFragment implements OnRefreshListener {

	@ViewById
	RelativeLayout dynamicBackBtn;
	@ViewById
	TextView dynamicTitleTxt;
	@ViewById
	PullToRefreshLayout dynamicPullToRefreshView;
	@ViewById
	PullableListView dynamicListView;
	/**
	 * Supplies "id" and the "quote" mode switch, and is passed whole to the header view builder;
	 * init dereferences it, so it must be set first.
	 */
	Bundle dynamicBundle;
	/**
	 * Only one of the two header views is built, matching the mode, and the other stays null.
	 */
	DynamicNoteHeadView dynamicNoteHeadView;
	DynamicReviewHeadView dynamicReviewHeadView;
	/**
	 * Likewise only one adapter is created, so each use repeats the "quote" test that chose it.
	 */
	BookDetailRemarkReplyAdapter remarkReplyAdapter;
	BookDetailCommentReplyAdapter commentReplyAdapter;
	DynamicReplyEntity dynamicReplyEntity;
	/**
	 * Holds the replies of the latest response. The adapters get copies, so clearing this list does
	 * not empty the screen until the next response arrives.
	 */
	ArrayList<DynamicReply> dynamicReplyList;
	/**
	 * Id of the comment shown here; it is sent as the request parameter, as the "root" extra of a
	 * reply, and compared against broadcasts.
	 */
	String commentId;
	String touid;

	@Click
	void dynamicBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@ItemClick
	void dynamicListView(int position) {
		// Row 0 is the header view added in init, so a tap on it is ignored and replies start at
		// row 1.
		if (position == 0) {
			return;
		}
		if (Utils.isLogin()) {
			DynamicReply replyEntity;
			Intent intent = new Intent(mActivity, DynamiacDetailReplyActivity_.class);
			intent.putExtra("root", commentId);
			if (dynamicBundle.getCharSequence("quote") != null) {
				// Subtracting one skips the header, so tapping row 3 opens adapter item 2.
				replyEntity = remarkReplyAdapter.getItem(position - 1);
			} else {
				replyEntity = commentReplyAdapter.getItem(position - 1);
			}
			intent.putExtra("replyToName", replyEntity.getReplynickname());
			intent.putExtra("touid", replyEntity.getUid());
			intent.putExtra("replyto", replyEntity.getId());
			mActivity.startActivity(intent);
			mActivity.getParent().overridePendingTransition(R.anim.enter_bottom_to_top, R.anim.no_change);
		} else {
			MyToast.makeText(mActivity, "请先登录", 200).show();
		}
	}

	public Bundle getDynamicBundle() {
		return dynamicBundle;
	}

	@AfterViews
	void init() {
		// Turns on pulling for both directions; the header pull reloads the replies and the footer
		// pull only closes again.
		dynamicPullToRefreshView.setPullOrDownAble(true);
		dynamicPullToRefreshView.setOnRefreshListener(this);
		dynamicReplyList = new ArrayList<DynamicReply>();
		// The "id" entry must be stored as a String, because the cast fails for any other
		// CharSequence.
		commentId = (String) dynamicBundle.getCharSequence("id");
		if (dynamicBundle.getCharSequence("quote") != null) {
			dynamicNoteHeadView = DynamicNoteHeadView_.build(mActivity, dynamicBundle);
			// The header is built from the same bundle, with its book info section hidden.
			dynamicNoteHeadView.getNoteBookInfoLayout().setVisibility(View.GONE);
			// The header is added before setAdapter, since older ListView versions reject
			// addHeaderView once an adapter is set.
			dynamicListView.addHeaderView(dynamicNoteHeadView);
			dynamicTitleTxt.setText("批注详情");
			remarkReplyAdapter = new BookDetailRemarkReplyAdapter(mActivity, commentId);
			dynamicListView.setAdapter(remarkReplyAdapter);
		} else {
			dynamicReviewHeadView = DynamicReviewHeadView_.build(mActivity, dynamicBundle);
			dynamicReviewHeadView.getReviewBookInfoLayout().setVisibility(View.GONE);
			dynamicListView.addHeaderView(dynamicReviewHeadView);
			dynamicTitleTxt.setText("评论详情");
			commentReplyAdapter = new BookDetailCommentReplyAdapter(mActivity, commentId);
			dynamicListView.setAdapter(commentReplyAdapter);
		}
		RequestParams params = new RequestParams();
		params.put("comment", commentId);
		// The dialog exists because ZentaRixFragment.onCreate ran before the views, and either
		// callback of getReplyHandler dismisses it.
		progressDialog.show();
		Utils.getRequest("comment/replies", params, getReplyHandler);
	}

	public void setDynamicBundle(Bundle dynamicBundle) {
		this.dynamicBundle = dynamicBundle;
	}

	private BroadcastReceiver updateComment = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts for the comment shown here trigger a reload. The list is cleared
			// first as well, though the handler replaces its contents.
			if (intent.getStringExtra("commentId").equals(commentId)) {
				if (dynamicReplyList.size() > 0)
					dynamicReplyList.clear();
				RequestParams params = new RequestParams();
				params.put("comment", commentId);
				progressDialog.show();
				Utils.getRequest("comment/replies", params, getReplyHandler);
			}
		}
	};

	@AfterInject
	void initInject() {
		// Registration happens from onCreate, so mActivity is already set by onAttach; any
		// broadcast with this action is delivered, and onReceive filters it by commentId.
		IntentFilter filter = new IntentFilter("org.zentarix.ebook.updatecomment");
		mActivity.registerReceiver(updateComment, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initInject; without it the activity would keep a receiver
		// that holds this fragment.
		mActivity.unregisterReceiver(updateComment);
	}

	/**
	 * One handler serves every load, so the mode it updates always follows the bundle, not the
	 * caller.
	 */
	public AsyncHttpResponseHandler getReplyHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The body's own status code is checked below, separately from the HTTP status that
			// reached onSuccess.
			dynamicReplyEntity = JSON.parseObject(responseBody, DynamicReplyEntity.class);
			if (dynamicReplyEntity.getStatusCode() == 200) {
				// This replaces the list with the latest response, so overlapping loads still
				// show each reply once.
				dynamicReplyList.clear();
				dynamicReplyList.addAll(dynamicReplyEntity.getDatas().getData());
				if (dynamicBundle.getCharSequence("quote") != null) {
					remarkReplyAdapter.update((List<DynamicReply>) dynamicReplyList.clone());
				} else {
					commentReplyAdapter.update((List<DynamicReply>) dynamicReplyList.clone());
				}
				if (dynamicBundle.getCharSequence("quote") != null) {
					// The header shows the server's total, converted to text, so a total of 12 is
					// set as "12" even if fewer replies came back.
					dynamicNoteHeadView.setReplyCountTxt(dynamicReplyEntity.getDatas().getTotal() + "");
				} else {
					dynamicReviewHeadView.setReplyCountTxt(dynamicReplyEntity.getDatas().getTotal() + "");
				}
			} else {
				// Shows the message from the response when its status code is not 200.
				MyToast.makeText(mActivity, dynamicReplyEntity.getMessage(), 200).show();
			}
			// Dismissing the dialog is harmless after a pull refresh, which never showed it.
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			// Any failed request ends here, whichever of the three paths started it.
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();
		}

	};

	@Override
	public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The indicator closes at once instead of waiting for the response, and this path shows no
		// progress dialog.
		dynamicPullToRefreshView.finishRefresh(0);
		if (dynamicReplyList.size() > 0)
			dynamicReplyList.clear();
		RequestParams params = new RequestParams();
		params.put("comment", commentId);
		Utils.getRequest("comment/replies", params, getReplyHandler);
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Footer pulls only close the indicator; no further page is requested.
		dynamicPullToRefreshView.finishLoadMore(0);

	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume for the analytics
		// page to be paired.
		MobclickAgent.onPageEnd("书籍详情-评论、批注详情界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("书籍详情-评论、批注详情界面"); // 统计页面
		MobclickAgent.onResume(mActivity);
	}
}
