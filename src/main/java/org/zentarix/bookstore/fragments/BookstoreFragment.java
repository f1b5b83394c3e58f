/*
 * Shows the bookstore screen: a home tab of recommended sections, a banner flow and two article
 * images, a category tab, and a search overlay. On setup it requests the home page and the first
 * category page, and falls back to DataCache entries when offline or when a request fails;
 * successful responses are written back to that cache. Category pages are fetched as a chain in
 * which each response requests the next page until last_page. Search runs through two handlers:
 * one replaces the list for a new query, the other appends the next page when the list is scrolled
 * to the bottom. The current page and query are kept as tags on the search list view.
 */
package org.zentarix.bookstore.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.zentarix.common.fragments.ZentaRixFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.BookClassifyAdapter;
import org.zentarix.ebook.adapter.BookstoreSearchResultAdapter;
import org.zentarix.ebook.entity.Book;
import org.zentarix.ebook.entity.BookArticles;
import org.zentarix.ebook.entity.BookClassifyEntity;
import org.zentarix.ebook.entity.BookData;
import org.zentarix.ebook.entity.BookListEntity;
import org.zentarix.ebook.entity.SearchBook;
import org.zentarix.ebook.entity.SearchBookEntity;
import org.zentarix.ebook.views.BookStoreRecommendView;
import org.zentarix.ebook.views.BookStoreSpiritualityView;
import org.zentarix.ebook.views.BookStoreUpdateView;
import org.zentarix.ebook.views.ImageFlowView;
import org.zentarix.ebook.views.ListViewForScrollView;
import org.zentarix.ebook.views.MyLinearLayout;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.OverScrollView;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.pullableview.PullableScrollView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.fragment_bookstore)
public class BookstoreFragment extends ZentaRixFragment implements OnRefreshListener {
	
	public static int ADD_BOOKDETAIL_STATE = 0;
	
	@ViewById
	LinearLayout storeSearchBtn, storeSearchNoResultLayout, storeDarkTransparentLayoutayout, loadDataFaileLayout;
	@ViewById
	EditText storeSearchTxt;
	@ViewById
	MyLinearLayout storeLayout;
	@ViewById
	LinearLayout bookstoreSearchLayout, transparentLayout, storeBookClassifyLayout;
	@ViewById
	Button storeSearchCancelBtn, recommendBtn, classifyBtn, loadAgainBtn;
	@ViewById
	OverScrollView storeClassifyOverScrollView;
	@ViewById
	PullableScrollView storeScrollView;
	@ViewById
	PullToRefreshLayout storePullToRefreshView, storeSearchPullToRefreshView;
	@ViewById
	PullableListView storeSearchListView;
	@ViewById
	ListViewForScrollView bookClassifyListview;
	@ViewById
	ImageFlowView storeFlowView;
	@ViewById
	BookStoreUpdateView storeUpdateView;
	@ViewById
	BookStoreRecommendView storeRecommendView;
	@ViewById
	BookStoreSpiritualityView storeSpiritualityView;
	@ViewById(R.id.recommendUnderline)
	View recommendUnderline;
	@ViewById(R.id.classifyUnderline)
	View classifyUnderline;
	@ViewById(R.id.article1)
	ImageView article1;
	@ViewById(R.id.article2)
	ImageView article2;
	
	/**
	 * Holds every category page in order; created in init and filled first from page one, then by
	 * appending later pages.
	 */
	BookClassifyAdapter bookClassifyAdapter;
	/**
	 * Created on the first submitted search, so the search handlers, the scroll listener and the
	 * item click all assume a search was submitted first.
	 */
	BookstoreSearchResultAdapter searchResultAdapter;
	byte[] bytes = new byte[512];
	
	/**
	 * Runs after view injection, so every bound view is non-null here; sets up both refresh
	 * layouts, loads data and installs the search listeners.
	 */
	@AfterViews
	void init() {
		
		storePullToRefreshView.setRefreshViewBackgroud(R.color.detail_bg);// 下拉刷新
		storePullToRefreshView.setLoadmoreViewBackgroud(R.color.bottom_bg);// 上拉加载更多
		storePullToRefreshView.setPullOrDownAble(true);
		// Load-more footers stay hidden on both layouts; search paging comes from the scroll
		// listener instead, and onFooterRefresh only closes the footer.
		storePullToRefreshView.setLoadMoreVibile(false);
		storePullToRefreshView.setOnRefreshListener(this);
		storeSearchPullToRefreshView.setRefreshViewBackgroud(R.color.bottom_bg);// 下拉刷新背景色
		storeSearchPullToRefreshView.setLoadmoreViewBackgroud(R.color.bottom_bg);// 上拉加载更多背景色
		storeSearchPullToRefreshView.setPullOrDownAble(true);// 上拉、下拉是否可用
		storeSearchPullToRefreshView.setLoadMoreVibile(false);// 加载更多是否显示，
		storeSearchPullToRefreshView.setOnRefreshListener(this);
		
		storeUpdateView.setFocusable(false);
		storeRecommendView.setFocusable(false);
		storeSpiritualityView.setFocusable(false);
		
		bookClassifyAdapter = new BookClassifyAdapter(mActivity);
		bookClassifyListview.setAdapter(bookClassifyAdapter);
		
		// Online, the progress dialog stays up until bookstoreHandler dismisses it; offline, the
		// last cached home page is drawn, or the error layout is shown if none exists.
		if (Utils.isNetworkAvailable(mActivity)) {
			progressDialog.show();
			Utils.getRequest("book/home-page", bookstoreHandler);
		} else {
			MyToast.makeText(mActivity, "请检查网络", 200).show();
			loadBookstoreCache();
		}
		
		if (Utils.isNetworkAvailable(mActivity)) {
			// The category request is skipped when the adapter already reports cached items, which
			// avoids fetching the chain again.
			if (bookClassifyAdapter.getMyDataCache().size() == 0)
				Utils.getRequest("book/book-category", bookClassifyHandler);
		} else {
			MyToast.makeText(mActivity, "请检查网络", 200).show();
			// Only page one is ever cached (see bookClassifyHandler), so offline the category list
			// shows just that page.
			BookClassifyEntity entity = DataCache.get("", "bookclassify", "bookclass",
					BookClassifyEntity.class);
			if (entity != null)
				bookClassifyAdapter.update(entity.getDatas().getData());
		}
		
		storeSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// An empty box only shows a toast; returning true consumes every editor action,
				// this one included.
				if (storeSearchTxt.length() == 0) {
					MyToast.makeText(mActivity, "搜索关键字不能为空！", 200).show();
				} else {
					
					if (searchResultAdapter == null) {
						searchResultAdapter = new BookstoreSearchResultAdapter(mActivity);
						storeSearchListView.setAdapter(searchResultAdapter);
					}
					
					progressDialog.show();
					RequestParams params = new RequestParams();
					params.put("q", storeSearchTxt.getText().toString());
					// The query is kept in two places: the list tag for later page requests, and
					// the adapter's static field for the adapter's own use.
					storeSearchListView.setTag(R.id.store_search_txt, storeSearchTxt.getText().toString());
					BookstoreSearchResultAdapter.searchTxt = storeSearchTxt.getText().toString();
					Utils.getRequest("book/search-book", params, getSearchResultHandler);
					hideInput();
				}
				return true;
			}
		});
		
		// 栏目滑动时加载更多
		storeSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (Utils.isNetworkAvailable(mActivity)) {
							progressDialog.show();
							RequestParams params = new RequestParams();
							// The tag holds current_page from the last non-empty search response,
							// so after page 2 this requests page 3; before any such response the
							// tag is unset.
							int curpage = Integer.valueOf(storeSearchListView.getTag(R.id.store_search_list).toString()) + 1;
							String q = storeSearchListView.getTag(R.id.store_search_txt).toString();
							params.put("page", (curpage) + "");
							params.put("q", q);
							Utils.getRequest("book/search-book", params, getRefreshSearchResultHandler);
						} else
							MyToast.makeText(mActivity, "请检查网络", 200).show();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
	}
	
	AsyncHttpResponseHandler bookstoreHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The body is parsed twice: first as a generic object to read statusCode and message,
			// then its datas member is serialized again and bound to BookListEntity.
			JSONObject jsonObject = JSON.parseObject(new String(responseBody));
			if (jsonObject.getInteger("statusCode") == 200) {
				BookListEntity entity = JSON.parseObject(jsonObject.getJSONObject("datas").toJSONString().getBytes(),
						BookListEntity.class);
				
				// Each successful home page replaces the cached copy that loadBookstoreCache
				// reads.
				DataCache.update("", "bookstore", "booklist", entity);
				
				initBookStoreData(entity.getRecommendBooks());
				storeFlowView.setFlowImage(entity.getSubjects());
				initSubject(entity.getArticles());
				
				if (loadDataFaileLayout.getVisibility() == View.VISIBLE) {
					loadDataFaileLayout.setVisibility(View.GONE);
				}
			} else
				MyToast.makeText(mActivity, jsonObject.getString("message"), 200).show();
			
			// The cover layout is removed after any successful callback, including a non-200
			// status, whose message is only toasted.
			transparentLayout.setVisibility(View.GONE);
			progressDialog.dismiss();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// On failure with the network up, the error layout with its retry button is shown;
			// with the network down, the cached home page is tried instead.
			progressDialog.dismiss();
			if (Utils.isNetworkAvailable(mActivity))
				loadDataFaileLayout.setVisibility(View.VISIBLE);
			else
				loadBookstoreCache();
			
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
		}
	};
	
	AsyncHttpResponseHandler bookClassifyHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Unlike the home page, the category body is bound straight to the entity, whose top
			// level carries statusCode and message.
			BookClassifyEntity entity = JSON.parseObject(responseBody, BookClassifyEntity.class);
			if (entity.getStatusCode() == 200) {
				// Caching only page one keeps the offline copy to the first page, whatever the
				// total number of pages.
				if (entity.getDatas().getCurrent_page() == 1)
					DataCache.update("", "bookclassify", "bookclass", entity);
				
				bookClassifyAdapter.update(entity.getDatas().getData());
				
				// Requests the next category page. refreshBookClassifyHandler appends it and then
				// requests the page after it, so the pages are appended in order.
				int i = Integer.valueOf(entity.getDatas().getCurrent_page()) + 1;
				// For example, with current_page 1 and last_page 3, page 2 is requested here; its
				// handler requests page 3 and then stops, because 4 is greater than 3.
				if (i <= entity.getDatas().getLast_page()) {
					RequestParams params = new RequestParams();
					params.put("page", i + "");
					Utils.getRequest("book/book-category", params, refreshBookClassifyHandler);
				}
				
			} else
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Falls back to the cached first page so the category tab is not left empty.
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
			BookClassifyEntity entity = DataCache.get("", "bookclassify", "bookclass",
					BookClassifyEntity.class);
			if (entity != null)
				bookClassifyAdapter.update(entity.getDatas().getData());
		}
	};
	
	AsyncHttpResponseHandler refreshBookClassifyHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
			BookClassifyEntity entity = JSON.parseObject(responseBody, BookClassifyEntity.class);
			if (entity.getStatusCode() == 200) {
				// An empty page is neither appended nor recorded in the tag, but the chain still
				// moves on to the next page number.
				if (entity.getDatas().getData().size() != 0) {
					bookClassifyAdapter.add(entity.getDatas().getData());
					bookClassifyListview.setTag(R.id.bookclassifylistview, entity.getDatas().getCurrent_page());
				}
				// This is the same next-page rule as in bookClassifyHandler, applied again on
				// every appended page until last_page is reached.
				int next = Integer.valueOf(entity.getDatas().getCurrent_page()) + 1;
				if (next <= entity.getDatas().getLast_page()) {
					RequestParams params = new RequestParams();
					params.put("page", next + "");
					Utils.getRequest("book/book-category", params, refreshBookClassifyHandler);
				}
			} else
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failed page ends the chain: no later pages are requested, and the pages already
			// appended stay in the list.
			progressDialog.dismiss();
			error.printStackTrace();
		}
	};
	
	AsyncHttpResponseHandler getSearchResultHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			SearchBookEntity entity = JSON.parseObject(responseBody, SearchBookEntity.class);
			if (entity.getStatusCode() == 200) {
				
				// A non-empty result replaces the old rows and reveals the result list; an empty
				// one shows the no-result layout and leaves the previous rows and page tag as they
				// were.
				if (entity.getDatas().getData().size() > 0) {
					if (searchResultAdapter.getCount() > 0)
						searchResultAdapter.getData().clear();
					
					storeSearchPullToRefreshView.setVisibility(View.VISIBLE);
					storeDarkTransparentLayoutayout.setVisibility(View.GONE);
					storeSearchNoResultLayout.setVisibility(View.GONE);
					
					searchResultAdapter.update(entity.getDatas().getData());
					
					// Records the page number of the new first batch so that scrolling to the
					// bottom asks for the page after it.
					storeSearchListView.setTag(R.id.store_search_list, entity.getDatas().getCurrent_page());
				} else {
					storeDarkTransparentLayoutayout.setVisibility(View.GONE);
					storeSearchNoResultLayout.setVisibility(View.VISIBLE);
				}
			} else
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
			
			progressDialog.dismiss();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
		}
	};
	
	AsyncHttpResponseHandler getRefreshSearchResultHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			SearchBookEntity entity = JSON.parseObject(responseBody, SearchBookEntity.class);
			if (entity.getStatusCode() == 200) {
				
				// An empty page leaves the tag unchanged, so the next scroll to the bottom asks
				// for the same page number again.
				if (entity.getDatas().getData().size() > 0) {
					searchResultAdapter.add(entity.getDatas().getData());
					// Rows are appended to the adapter and the list is then told to redraw.
					searchResultAdapter.notifyDataSetChanged();
					storeSearchListView.setTag(R.id.store_search_list, entity.getDatas().getCurrent_page());
				}
			} else
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
			
			progressDialog.dismiss();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			progressDialog.dismiss();
		}
	};
	
	/**
	 * Routes each section to its view by category_id: -1 to the update view, -2 to the recommend
	 * view and -3 to the spirituality view. Other ids are ignored, and a repeated id is
	 * overwritten by its later entry.
	 */
	public void initBookStoreData(ArrayList<BookData> bookDatas) {
		
        int size = bookDatas.size();
        for (int i = 0; i < size; i++) {
            switch (bookDatas.get(i).getCategory_id()) {
                case -1:
                    ArrayList<Book> updateBooks = bookDatas.get(i).getBooks();
                    storeUpdateView.setBookData(updateBooks, bookDatas.get(i).getCategory_name());
                    break;
                case -2:
                    ArrayList<Book> recommendBooks = bookDatas.get(i).getBooks();
                    storeRecommendView.setBookData(recommendBooks, bookDatas.get(i).getCategory_name());
                    // Only the recommend and spirituality views also receive their id and name
                    // through setCategory; the update view gets the books and the name alone.
                    storeRecommendView.setCategory(bookDatas.get(i).getCategory_id() + "",
                            bookDatas.get(i).getCategory_name());
                    break;
                case -3:
                    ArrayList<Book> spiritualityBooks = bookDatas.get(i).getBooks();
                    storeSpiritualityView.setBookData(spiritualityBooks, bookDatas.get(i).getCategory_name());
                    storeSpiritualityView.setCategory(bookDatas.get(i).getCategory_id() + "",
                            bookDatas.get(i).getCategory_name());
                    break;
                default:

                    break;
            }

        }

	}
	
	/**
	 * Draws the cached home page the same way the success path does; with no cache the error
	 * layout is shown, which gives the user the retry button.
	 */
	public void loadBookstoreCache() {
		BookListEntity entity = DataCache.get("", "bookstore", "booklist", BookListEntity.class);
		if (entity != null) {
			initBookStoreData(entity.getRecommendBooks());
			
			storeFlowView.setFlowImage(entity.getSubjects());
			initSubject(entity.getArticles());
			
			transparentLayout.setVisibility(View.GONE);
		} else
			loadDataFaileLayout.setVisibility(View.VISIBLE);
	}
	
	@Click
	void storeSearchBtn() {
		bookstoreSearchLayout.setVisibility(View.VISIBLE);
		storeLayout.setShield(true);
		storeFlowView.StopLockWindowTimer();
		storeSearchTxt.requestFocus();
		showInput(storeSearchTxt);
	}
	
	@Click
	void classifyBtn() {
		recommendBtn.setTextColor(getResources().getColor(R.color.withe_s));
		classifyBtn.setTextColor(getResources().getColor(R.color.withe));
		classifyUnderline.setVisibility(View.VISIBLE);
		recommendUnderline.setVisibility(View.GONE);
		storeBookClassifyLayout.setVisibility(View.VISIBLE);
		storePullToRefreshView.setVisibility(View.GONE);
	}
	
	@Click
	void recommendBtn() {
		recommendBtn.setTextColor(getResources().getColor(R.color.withe));
		classifyBtn.setTextColor(getResources().getColor(R.color.withe_s));
		recommendUnderline.setVisibility(View.VISIBLE);
		classifyUnderline.setVisibility(View.GONE);
		storeBookClassifyLayout.setVisibility(View.GONE);
		storePullToRefreshView.setVisibility(View.VISIBLE);
	}
	
	@Click
	void loadAgainBtn() {
		if (Utils.isNetworkAvailable(mActivity)) {
            progressDialog.show();
            Utils.getRequest("book/home-page", bookstoreHandler);
		} else {
			MyToast.makeText(mActivity, "请检查网络", 200).show();
            loadBookstoreCache();
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		switch (view.getId()) {
			case R.id.storePullToRefreshView:
				storePullToRefreshView.finishRefresh(0);
				progressDialog.show();
				Utils.getRequest("book/home-page", bookstoreHandler);
				break;
			case R.id.storeSearchPullToRefreshView:
				storeSearchPullToRefreshView.finishRefresh(0);
				progressDialog.show();
				RequestParams params = new RequestParams();
				params.put("q", storeSearchTxt.getText().toString());
				storeSearchListView.setTag(R.id.store_search_txt, storeSearchTxt.getText().toString());
				BookstoreSearchResultAdapter.searchTxt = storeSearchTxt.getText().toString();
				Utils.getRequest("book/search-book", params, getSearchResultHandler);
				break;
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		switch (view.getId()) {
			case R.id.storePullToRefreshView:
				storePullToRefreshView.finishLoadMore(0);
				break;
			case R.id.storeSearchPullToRefreshView:
				storeSearchPullToRefreshView.finishLoadMore(0);
				break;
		}
	}
	
	@ItemClick
	void storeSearchListView(int position) {
		SearchBook book = searchResultAdapter.getItem(position);
		((StoreActivity) mActivity).addBookdetailFragment(book.getId());
	}
	
	@Click
	void storeSearchCancelBtn() {
		bookstoreSearchLayout.setVisibility(View.GONE);
		storeLayout.setShield(false);
		storeFlowView.StartLockWindowTimer();
		hideInput();
	}
	
	@ItemClick
	void bookClassifyListview(int position) {
		String classifyId = bookClassifyAdapter.getItem(position).getId() + "";
		String classifyName = bookClassifyAdapter.getItem(position).getName();
		((StoreActivity) mActivity).addMoreFragment(classifyId, classifyName);
	}
	
	/**
	 * Reads elements 0 and 1, so the list must hold at least two articles. Each article is stored
	 * as its image's tag for articleEvent to read.
	 */
	public void initSubject(ArrayList<BookArticles> articles) {
        Utils.loadImageToView("http://images.example/other/w480/" + articles.get(0).getImage(), article1, 20);
		article1.setTag(articles.get(0));

        Utils.loadImageToView("http://images.example/other/w480/" + articles.get(1).getImage(), article2, 20);
        article2.setTag(articles.get(1));
	}
	
	@Click({ R.id.article1, R.id.article2 })
	void articleEvent(View view) {
		switch (view.getId()) {
			case R.id.article1:
				BookArticles article = (BookArticles) article1.getTag();
				if (article != null)
					((StoreActivity) mActivity).addArticleFragment(article.getTitle(), article.getHref());
				break;
			case R.id.article2:
				BookArticles secondArticle = (BookArticles) article2.getTag();
				if (secondArticle != null)
					((StoreActivity) mActivity).addArticleFragment(secondArticle.getTitle(), secondArticle.getHref());
				break;
			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("书城界面");
		MobclickAgent.onPause(mActivity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("书城界面");
		MobclickAgent.onResume(mActivity);
	}
}
