/*
 * Shows one bookstore subject page: a heading, a header entry with the subject image and text, and
 * the subject's books. The caller must pass the subject through setData before the views are
 * bound, because init reads it at once. init sets up the pull layout and an empty adapter,
 * shortens the title and requests the subject detail by id. On success the handler parses the JSON
 * and hands it to initData, which puts the header entry first and fills the adapter. Tapping a
 * book row opens its detail screen, and onResume and onPause report page start and end to
 * analytics.
 */
package org.zentarix.bookstore.fragments;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.SubjectDetailAdapter;
import org.zentarix.ebook.entity.FlowImageData;
import org.zentarix.ebook.entity.SubjectDetail;
import org.zentarix.ebook.entity.SubjectDetailEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.Utils;

/**
 * 书城专题
 */
@EFragment(R.layout.fragment_subject)
public class SubjectFragment extends BaseFragment implements OnRefreshListener{
	/**
	 * Created empty in init, so by the time a response arrives initData normally takes the addAll
	 * branch.
	 */
	private SubjectDetailAdapter adapter;
	@ViewById
	RelativeLayout subjectBackBtn;
	@ViewById
	TextView subjectTitleTxt;
	@ViewById
	PullableListView subjectListView;
	@ViewById
	PullToRefreshLayout subjectPullToRefreshView;
	
	/**
	 * Set only by setData; init dereferences it without a check, so it must be assigned before the
	 * views are bound.
	 */
	FlowImageData dataFID;
	
	@AfterViews
	void init() {
		// Both pull directions stay enabled but carry no data, because the refresh callbacks below
		// finish at once.
		subjectPullToRefreshView.findViewById(R.id.headerArrow).setVisibility(LinearLayout.GONE);
		subjectPullToRefreshView.setLoadMoreVibile(false);
		subjectPullToRefreshView.setRefreshViewBackgroud(R.color.font_brown);
		subjectPullToRefreshView.setLoadmoreViewBackgroud(R.color.font_brown);
		subjectPullToRefreshView.setOnRefreshListener(this);
		subjectPullToRefreshView.setPullOrDownAble(true);
		
		adapter = new SubjectDetailAdapter(mActivity, new ArrayList<SubjectDetailEntity>());
		subjectListView.setAdapter(adapter);
		
		// Names longer than 10 characters are cut, so a 14-character name shows its first 10
		// characters plus "..." (13 in all).
		String name = dataFID.getName();
		if (name.length() > 10) {
			name = name.substring(0, 10) + "...";
		}
		subjectTitleTxt.setText(name);
		
		RequestParams params = new RequestParams();
        params.put("id", dataFID.getId()+"");
		// Dismissed by the handler in both the failure and the success path.
		progressDialog.show();
		Utils.getRequest("book/subject-detail", params, subjectDetailHandler);
	}
	
	/**
	 * Inserts a header entry at index 0 into the list returned by getBooks, so the rows are the
	 * header followed by the books in server order.
	 */
	public void initData(SubjectDetail subjectDetail) {
		ArrayList<SubjectDetailEntity> dataList = subjectDetail.getBooks();
		SubjectDetailEntity header = new SubjectDetailEntity();
		header.setSubjectImg(dataFID.getImage());
		header.setSubjectTxt(subjectDetail.getContent());
		dataList.add(0, header);
		// Only reached if initData runs before init has created the adapter.
		if(adapter == null){
			adapter = new SubjectDetailAdapter(mActivity, dataList);
			subjectListView.setAdapter(adapter);
		} else {
			adapter.addAll(dataList);
		}
	}
	
	AsyncHttpResponseHandler subjectDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "网络不给力", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The body is decoded with the platform default charset, and the code checks the
			// statusCode field inside the JSON rather than the HTTP status.
			JSONObject respObjBj = JSON.parseObject(new String(responseBody));
			if (respObjBj.getInteger("statusCode") == 200) {
				SubjectDetail detail = JSON.parseObject(respObjBj.getJSONObject("datas").toJSONString(),SubjectDetail.class);
				initData(detail);
			} else {
				MyToast.makeText(mActivity, respObjBj.getString("message"), 200).show();
			}
			// Runs after either branch, so the dialog closes whether or not the server reported
			// success.
			progressDialog.dismiss();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshLayout refreshView) {
		// Ends the load-more gesture immediately, with no paging.
		subjectPullToRefreshView.finishLoadMore(0);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout refreshView) {
		// Ends the pull-down immediately, without reloading.
		subjectPullToRefreshView.finishRefresh(0);
	}

	
	@Click
	void subjectBackBtn() {
		((StoreActivity) mActivity).getSupportFragmentManager().popBackStack();
	}
	
	@ItemClick
	void subjectListView(int position) {
		if (Utils.isNetworkAvailable(mActivity)) {
			// Position 0 is the header entry and has no book, so taps on it are ignored.
			if (position > 0) {
				int id = ((SubjectDetailEntity)adapter.getItem(position)).getId();
				// ----------书籍详情--------------
				((StoreActivity) mActivity).addBookdetailFragment(id+"");
			}
		} else {
			MyToast.makeText(mActivity, "您的网络有问题", 200).show();
		}
	}
	
	public void setData(FlowImageData flowImageData) {
		dataFID = flowImageData;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same page name, so analytics counts the time
		// spent on the page.
		MobclickAgent.onPageStart("书城专题界面");
		MobclickAgent.onResume(mActivity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("书城专题界面");
		MobclickAgent.onPause(mActivity);
	}
}
