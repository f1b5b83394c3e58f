/*
 * Requests the next page when the list comes to rest with its last row visible, but only for a
 * signed-in user with at least ten books loaded.
 */
package org.zentarix.bookrack.fragments;

import android.widget.AbsListView;

import com.loopj.android.http.RequestParams;

import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

class CollectScrollListener implements AbsListView.OnScrollListener{
	final BookrackCollectFragment fragment;

	CollectScrollListener(BookrackCollectFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部后自动加载，判断listview已经停止滚动并且最后可视的条目等于adapter的条目
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1  && Utils.isLogin() &&fragment.collectData.size() >=10 ){
			int page;
			RequestParams params = new RequestParams();
			// The page tag left by the last loaded page, e.g. "2", becomes 3 here; the shared
			// handler appends the results.
			page = Integer.valueOf(fragment.bookracCollectListView.getTag(R.id.page).toString())+1;
			params.put("page", page+"");
			fragment.progressDialog.show();
			params.put("type", "1");
			Utils.getRequest("user/book-shelf", params, fragment.getCollectBookHandler);
		}
	}

}
