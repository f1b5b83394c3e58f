/*
 * Shows the user's fans as a paged list inside a pull-to-refresh layout, with a header row that
 * shows the total count. Pulling down, or scrolling to the end and stopping, posts to
 * "user/friends" with type 1. personalFansHandler parses the reply into fansEntity, caches it,
 * appends that page's fans to listFans and passes the list to the adapter. fansEntity keeps the
 * most recent page, which decides whether a next page exists. setProgressDialog must be called
 * before any load starts, because both request paths and the response handler use that dialog.
 */
package org.zentarix.ebook.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.FansListAdapter;
import org.zentarix.ebook.entity.Fans;
import org.zentarix.ebook.entity.FansEntity;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

import java.util.ArrayList;

@EView public class PersonalFansView extends FrameLayout implements OnRefreshListener {
	public Context mContext;
	private View view;
	private ListView fansListView;
	public FansListAdapter fansListAdapter;
	public ArrayList<Fans> listFans;
	PullToRefreshLayout personalFansPullRefreshView;
	RelativeLayout noFansImg;
	public FansEntity fansEntity;
	public TextView headFansNumTxt;// 粉丝数目控件
	public View headView;
	Dialog progressDialog;

	private boolean otherZoneFan = false;

	public Handler getToOtherZoneHandler() {
		return toOtherZoneHandler;
	}

	public void setToOtherZoneHandler(Handler toOtherZoneHandler) {
		this.toOtherZoneHandler = toOtherZoneHandler;
	}

	private Handler toOtherZoneHandler;

	public PersonalFansView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public PersonalFansView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public PersonalFansView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public Dialog getProgressDialog() {
		return progressDialog;
	}

	public void init() {
		listFans = new ArrayList<Fans>();
		view = LayoutInflater.from(mContext).inflate(R.layout.person_fans_view, this);
		fansListView = (ListView) view.findViewById(R.id.personal_fans_list_view);
		fansListAdapter = new FansListAdapter(mContext, fansListView);
		// The header is inflated with no parent so that addHeaderView can attach it; it takes list
		// position 0, which moves every fan row down by one.
		headView = LayoutInflater.from(mContext).inflate(R.layout.fans_head_view, null);
		headFansNumTxt = (TextView) headView.findViewById(R.id.headFansNumTxt);
		// The header is added before setAdapter, because older ListView versions reject headers
		// added after an adapter is set.
		fansListView.addHeaderView(headView);
		fansListView.setAdapter(fansListAdapter);
		personalFansPullRefreshView = (PullToRefreshLayout) view.findViewById(R.id.personal_fans_view);
		personalFansPullRefreshView.setPullOrDownAble(true);
		personalFansPullRefreshView.setOnRefreshListener(this);
		noFansImg = (RelativeLayout) view.findViewById(R.id.no_fans_rl);
		fansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Position 0 is the header, so fan rows start at 1 and map to listFans at position
				// minus one; tapping position 3 reads listFans.get(2).
				if(position != 0){
					Bundle bundle = new Bundle();
				bundle.putCharSequence("uid", listFans.get(position - 1).getFollower_info().getUid());
				bundle.putBoolean("isFromPersonalFan", true);
			}
			}
		});
		fansListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checks only when scrolling stops. getCount includes the header, so the test
				// passes when the final row is visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 加载下一页数据
						RequestParams requestParams = new RequestParams();
						requestParams.put("type", "1");
						// Asks for more only when a page has loaded and current_page is below
						// last_page; on page 2 of 5 it requests page 3, and on page 5 of 5 it
						// sends nothing.
						if (fansEntity != null && fansEntity.getDatas() != null
								&& fansEntity.getDatas().getCurrent_page() < fansEntity.getDatas().getLast_page()) {
							requestParams.put("page", "" + (fansEntity.getDatas().getCurrent_page() + 1));
							progressDialog.show();
							Utils.postRequest("user/friends", requestParams, personalFansHandler);
						}
					}

				}
			}

			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	public void setProgressDialog(Dialog d) {
		this.progressDialog = d;
	}

	public void initMyFansMessage() {
		// Reads the same cache keys that onSuccess writes. The cached page becomes the field and
		// the start of the accumulated list.
		fansEntity = DataCache.get("", "fans", "personalfans", FansEntity.class);
		// Copying into a new list means later appends in onSuccess do not change the list held by
		// the cached page.
		listFans = new ArrayList<Fans>(fansEntity.getDatas().getData());
		fansListAdapter.update(listFans);
		fansListView.setAdapter(fansListAdapter);
	}

	@Override public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
			case R.id.personal_fans_view:
				// Pulling up only closes the footer at once; paging is driven by the scroll
				// listener instead.
				personalFansPullRefreshView.finishLoadMore(0);
				break;
		}
	}

	@Override public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
			case R.id.personal_fans_view:
				// The refresh indicator closes at once; the progress dialog shows that loading
				// continues until the reply arrives.
				personalFansPullRefreshView.finishRefresh(0);
				// Swapping in an empty list makes the reply's page start a fresh list instead of
				// being appended to the old rows.
				if (listFans.size() > 0) {
					listFans = new ArrayList<Fans>();
				}
				RequestParams requestParams = new RequestParams();
				requestParams.put("type", "1");
				progressDialog.show();
				// Unlike the scroll path, this request sends no page parameter.
				Utils.postRequest("user/friends", requestParams, personalFansHandler);
				break;
		}

	}

	public boolean isOtherZoneFan() {
		return otherZoneFan;
	}

	public void setOtherZoneFan(boolean otherZoneFan) {
		this.otherZoneFan = otherZoneFan;
	}

	public AsyncHttpResponseHandler personalFansHandler = new AsyncHttpResponseHandler() {
		@Override public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable throwable) {
			getProgressDialog().dismiss();
			MyToast.makeText(mContext, "您的网络不给力", 200).show();
		}

		@Override public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			// The reply replaces fansEntity, so its current_page and last_page drive the next
			// end-of-list check.
			fansEntity = JSON.parseObject(content, FansEntity.class);
			if (fansEntity.getStatusCode() == 200) {
				// 缓存数据
				DataCache.update("", "fans", "personalfans", fansEntity);
				// 设置粉丝数
				headFansNumTxt.setText("粉丝" + "  " + fansEntity.getDatas().getTotal());
				// A total of zero hides the list and shows the empty-state layout; otherwise the
				// page is appended and the list is shown.
				if (fansEntity.getDatas().getTotal() > 0) {
					listFans.addAll(fansEntity.getDatas().getData());
					fansListAdapter.update(listFans);
					personalFansPullRefreshView.setVisibility(View.VISIBLE);
					noFansImg.setVisibility(View.GONE);
				} else {
					personalFansPullRefreshView.setVisibility(View.GONE);
					noFansImg.setVisibility(View.VISIBLE);
				}
				getProgressDialog().dismiss();
			} else {
				// When the status code in the body is not 200, the server's message is shown in a
				// toast and the list stays as it was.
				MyToast.makeText(mContext, fansEntity.getMessage(), 200).show();
			}
			getProgressDialog().dismiss();
		}
	};

}
