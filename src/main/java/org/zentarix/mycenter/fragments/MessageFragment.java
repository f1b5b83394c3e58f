/*
 * Shows the user's recent contacts in a pull-to-refresh list topped by a header row. On view setup
 * it requests contacts from the server; without a network it fills the list from the cached first
 * page. Scrolling to the end while idle requests the next page until the last one. Every response
 * goes through contactsHandler, which appends items to messageList and refreshes the adapter,
 * while the shared contactsEntity keeps the page numbers the scroll listener reads. Tapping a row
 * opens a chat, and tapping the header opens the reply screen.
 */
package org.zentarix.mycenter.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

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
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.ChatActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.ContactsAdapter;
import org.zentarix.ebook.entity.ContactsEntity;
import org.zentarix.ebook.entity.RecentMessage;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.message_frg)
public class MessageFragment extends BaseFragment implements OnRefreshListener {

	@ViewById
	PullableListView messageListView;

	@ViewById
	RelativeLayout messageBackBtn;

	@ViewById
	PullToRefreshLayout messagePullToRefreshView;

	View headView;

	/**
	 * Inflates with no parent, so each call makes a new view. init adds it as list position 0,
	 * which shifts every contact position by one.
	 */
	View getHeadView() {
		headView = LayoutInflater.from(mActivity).inflate(
				R.layout.message_forum_head, null);
		return headView;
	}

	ArrayList<RecentMessage> messageList;

	ContactsAdapter myMessageAdapter;

	@AfterViews
	void init() {
		messageList = new ArrayList<RecentMessage>();
		myMessageAdapter = new ContactsAdapter(mActivity, messageListView);
		messagePullToRefreshView.setOnRefreshListener(this);
		messagePullToRefreshView.setPullOrDownAble(true);
		messageListView.addHeaderView(getHeadView());
		messageListView.setAdapter(myMessageAdapter);
		// Online, the progress dialog stays up until contactsHandler dismisses it on success or
		// failure. Offline, no request is made and contactsEntity may stay null, which also
		// disables paging below.
		if (Utils.isNetworkAvailable(mActivity)) {
			progressDialog.show();
			Utils.getRequest("user/recent-contacts", contactsHandler);
		} else {
			contactsEntity = DataCache.get(
					"", "message", "personalmessage",
					ContactsEntity.class);
			if (contactsEntity != null) {
				messageList.addAll(contactsEntity.getDatas().getData());
				// Passes a shallow copy of messageList rather than the list itself.
				myMessageAdapter.update((List<RecentMessage>) messageList.clone());
			}
		}
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page once the list is scrolled to its end
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (!pageLoading && contactsEntity != null
								&& contactsEntity.getDatas() != null) {
							RequestParams params = new RequestParams();
							// Requests the next page only while pages remain; for example, current
							// page 2 of last page 5 requests page 3. pageLoading blocks a second
							// request while one is pending.
							if (contactsEntity.getDatas().getCurrent_page() < contactsEntity
									.getDatas().getLast_page()) {
								params.put("page", (contactsEntity.getDatas().getCurrent_page() + 1) + "");
								pageLoading = true;
								Utils.getRequest("user/recent-contacts", params,
										contactsHandler);
							}
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Latest response, or the cached one when offline. It is replaced on every successful HTTP
	 * response, even one whose status code is not 200, and the scroll listener reads its page
	 * numbers.
	 */
	ContactsEntity contactsEntity;

	// True while a paging request is pending.
	boolean pageLoading;

	public AsyncHttpResponseHandler contactsHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Clears the paging flag so a later scroll to the end can retry.
			pageLoading = false;
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			pageLoading = false;
			contactsEntity = JSON.parseObject(responseBody,
					ContactsEntity.class);
			// A status other than 200 shows the server's message and leaves messageList unchanged.
			if (contactsEntity.getStatusCode() != 200) {
				MyToast.makeText(mActivity, contactsEntity.getMessage(), 200)
						.show();
			} else {
				// only the first page is cached for offline use
				if (contactsEntity.getDatas().getCurrent_page() == 1) {
					DataCache.update(
							"", "message", "personalmessage",
							contactsEntity);
				}
				// Appends rather than replaces, so pages accumulate; a reload must clear
				// messageList first, as onHeaderRefresh does.
				messageList.addAll(contactsEntity.getDatas().getData());
				myMessageAdapter.update((List<RecentMessage>)messageList.clone());
			}
			progressDialog.dismiss();
		}
	};

	@ItemClick
	void messageListView(int position) {
		if (!Utils.isNetworkAvailable(mActivity)) {
			MyToast.makeText(mActivity, "请检查网络！", 200).show();
		} else {
			String avatar = Utils.getLoginUserData().getInfo().getAvatar();
			// position 0 is the header view
			int i = position - 1;
			if (i >= 0) {
				RecentMessage rm = messageList.get(i);
				Intent intent_chat = new Intent(mActivity, ChatActivity_.class);
				intent_chat.putExtra("uid", rm.getUid());
				intent_chat.putExtra("nickname", rm.getNickname());
				intent_chat.putExtra("touid", rm.getTouid());
				intent_chat.putExtra("fromuid", rm.getFromuid());
				intent_chat.putExtra("friendavatar", rm.getAvatar());
				intent_chat.putExtra("myavatar", avatar);
				mActivity.startActivity(intent_chat);
				mActivity.getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
				// Looks the tapped row up again by its list position, header included, and hides
				// its unread marker if it is shown.
				View v = Utils.getViewByPosition(i + 1, messageListView);
				if (v.findViewById(R.id.point_hot_tv).getVisibility() == View.VISIBLE) {
					v.findViewById(R.id.point_hot_tv).setVisibility(View.GONE);
				}
			} else {
				((CenterActivity) mActivity).addReplyMyFragment();
			}
		}
	}

	@Click
	void messageBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Ends the footer gesture at once, since paging is driven by the scroll listener instead.
		messagePullToRefreshView.finishLoadMore(0);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		messagePullToRefreshView.finishRefresh(0);
		// Empties the list and the adapter first so the reloaded results, requested without a page
		// parameter, replace the old rows instead of being appended to them.
		messageList.clear();
		myMessageAdapter.update((List<RecentMessage>) messageList.clone());
		progressDialog.show();
		Utils.getRequest("user/recent-contacts", contactsHandler);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("消息界面");
		MobclickAgent.onResume(mActivity);
	}
}
