/*
 * Handles the book-shelf response for both the first load and later pages, merging books into the
 * fragment's list and switching between the list and the empty view. A 200 status appends the page
 * and caches it when it is page 1. Any other status keeps the list only if books are already
 * loaded and shows the server's message. The progress dialog opened before each request is
 * dismissed on every path.
 */
package org.zentarix.bookrack.fragments;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.CollectBook;
import org.zentarix.ebook.entity.CollectEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

class CollectResponseHandler extends AsyncHttpResponseHandler{
	final BookrackCollectFragment fragment;

	CollectResponseHandler(BookrackCollectFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onFailure(int httpStatusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		error.printStackTrace();
		fragment.progressDialog.dismiss();
		// A failed request leaves collectData and the views as they were.
		MyToast.makeText(fragment.mActivity, "网络不给力，请查看网络！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int httpStatusCode, Header[] headers, byte[] responseBody) {
		CollectEntity bookShelfEntity = JSON.parseObject(responseBody, CollectEntity.class);
		int statusCode = bookShelfEntity.getStatusCode();
		if(statusCode == 200){
			// The total arrives as a string; a total of 0 shows the empty view even if earlier
			// pages had loaded.
			if(Integer.parseInt(bookShelfEntity.getDatas().getTotal()) == 0){
				fragment.bookrackCollectEmpty.setVisibility(View.VISIBLE);
				fragment.mCollectPullToRefreshView.setVisibility(View.GONE);
				if(Utils.isLogin()){
					fragment.collectNullTologin.setVisibility(View.GONE);
				}
			}else{
				// A page with no books but a nonzero total changes nothing on screen, though page
				// 1 is still cached.
				if(bookShelfEntity.getDatas().getData().size()>0){
					// Books the adapter dropped (取消收藏) leave collectData before the page is appended.
					fragment.collectData.retainAll(fragment.collectAdapter.getData());
					fragment.collectData.addAll(bookShelfEntity.getDatas().getData());
					// Example: 10 books kept plus a page of 10 gives 20, and the adapter gets a
					// copy of those 20.
					fragment.collectAdapter.update((List<CollectBook>) fragment.collectData.clone());
					fragment.mCollectPullToRefreshView.setVisibility(View.VISIBLE);
					fragment.bookrackCollectEmpty.setVisibility(View.GONE);
					fragment.bookracCollectListView.setTag(R.id.page, bookShelfEntity.getDatas().getCurrent_page());
				}
				// 是否为首页缓存
				if(bookShelfEntity.getDatas().getCurrent_page().equals("1")){
					DataCache.update("", "bookrack", "collect", bookShelfEntity);
				}
			}
		}else{
			if(fragment.collectData.size()>0){
				fragment.mCollectPullToRefreshView.setVisibility(View.VISIBLE);
				fragment.bookrackCollectEmpty.setVisibility(View.GONE);
			}else{
				fragment.mCollectPullToRefreshView.setVisibility(View.GONE);
				fragment.bookrackCollectEmpty.setVisibility(View.VISIBLE);
				if(Utils.isLogin()){
					fragment.collectNullTologin.setVisibility(View.GONE);
				}
			}
			if(bookShelfEntity.getMessage() !=null){
				MyToast.makeText(fragment.mActivity, bookShelfEntity.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		fragment.progressDialog.dismiss();
	}

}
