/*
 * Shows the books of one category in a pull-to-refresh list, and lets the user search within that
 * category in a second list laid over it. setCategory must store the category id and title before
 * the views are bound, because init reads both to set the header and to send the first
 * "book/category-books" request. Each list has three parts: an ArrayList that grows as pages
 * arrive, a response handler that appends the parsed page and gives its adapter a copy, and a view
 * tag that holds the last loaded page. Scrolling to the bottom requests the next page, while
 * header refresh, the reload button and a new search clear the list and start again from page one.
 */
package org.zentarix.bookstore.fragments;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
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
import org.zentarix.ebook.adapter.BookstoreSearchResultAdapter;
import org.zentarix.ebook.adapter.ClassifyBookAdapter;
import org.zentarix.ebook.entity.ClassifyBook;
import org.zentarix.ebook.entity.ClassifyBookEntity;
import org.zentarix.ebook.entity.SearchBook;
import org.zentarix.ebook.entity.SearchBookEntity;
import org.zentarix.ebook.views.MyLinearLayout;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.Utils;

@EFragment(R.layout.bookstore_more)
public class MoreFragment extends BaseFragment implements OnRefreshListener {
	ClassifyBookAdapter classifyBookAdapter;
	/**
	 * Holds every category page loaded so far, in arrival order. The adapter only receives clones
	 * of it, so this list stays with the fragment.
	 */
	ArrayList<ClassifyBook> classifyBookLists;
	String categoryId, categoryTxt;
	BookstoreSearchResultAdapter searchResultAdapter;
	/**
	 * Holds search results across all loaded pages. It is created together with
	 * searchResultAdapter on the first search, and later searches clear it rather than replace it.
	 */
	ArrayList<SearchBook> searchBookLists;
	/**
	 * Last page number reported by the latest category response and the latest search response. A
	 * bottom-of-list scroll requests another page only while the stored current page is below this
	 * number.
	 */
	int pageToal = 0, searchPageToal = 0;
	/**
	 * Keyword of the search whose results are shown, used when further pages are requested.
	 */
	String searchQuery;

	@AfterViews
	void init() {
		// Both layouts report refreshes to this fragment, so onHeaderRefresh and onFooterRefresh
		// tell them apart by view id.
		morePullToRefreshView.setPullOrDownAble(true);
		morePullToRefreshView.setOnRefreshListener(this);
		moreSearchPullToRefreshView.setPullOrDownAble(true);
		moreSearchPullToRefreshView.setOnRefreshListener(this);
		classifyBookLists = new ArrayList<ClassifyBook>();
		// The adapter starts empty; rows arrive through update once classifyBookHandler parses the
		// first page.
		classifyBookAdapter = new ClassifyBookAdapter(mActivity, null);
		moreListView.setAdapter(classifyBookAdapter);
		moreHeadTxt.setText(categoryTxt);
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("category", categoryId);
		// No page parameter is sent here. classifyBookHandler stores the page the server returns
		// as a tag on moreListView, and the scroll listener below increments that tag.
		Utils.getRequest("book/category-books", params, classifyBookHandler);
		moreListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Acts only when scrolling stops with the final row visible, e.g. 20 rows with
					// the last visible position at index 19.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// The tag stays null until the first successful response, so no next page
						// is requested before page one has loaded. Paging also requires a
						// logged-in user.
						if (Utils.isLogin() && moreListView.getTag(R.id.book_store_book_more_listview) != null) {
							int page = (Integer) moreListView.getTag(R.id.book_store_book_more_listview);
							// With pageToal 5 and tag 2, page 3 is requested and the handler
							// appends it to the list; at tag 5 nothing is sent.
							if (pageToal > page) {
								RequestParams params = new RequestParams();
								params.put("category", categoryId);
								params.put("page", "" + ++page);
								progressDialog.show();
								Utils.getRequest("book/category-books", params, classifyBookHandler);
							}

						}
					}
					break;
				default:
					break;
				}

			}

			// firstVisibleItem 第一个可见Item的位置
			// visibleItemCount 可见Item数量
			// totalItemCount 所有Item的数量
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		moreSearchListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (Utils.isLogin()) {
							// The search handler stores the current page as text, so it is parsed
							// here before being compared with searchPageToal.
							int page = Integer.parseInt((String) moreSearchListView.getTag(R.id.book_store_book_search_listview));
							if (searchPageToal > page) {
								RequestParams params = new RequestParams();
								// Using searchQuery rather than the field's current text keeps
								// later pages tied to the keyword that produced page one, even if
								// the user has since edited the field.
								params.put("q", searchQuery);
								params.put("category_id", categoryId);
								params.put("page", "" + ++page);
								progressDialog.show();
								Utils.getRequest("book/search-book", params, getSearchResultHandler);
							}

						}
					}
					break;
				default:
					break;
				}

			}

			// firstVisibleItem 第一个可见Item的位置
			// visibleItemCount 可见Item数量
			// totalItemCount 所有Item的数量
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		moreSearchTxt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs for any editor action. An empty field only shows a toast and sends nothing,
				// and true is returned either way, so the action is consumed.
				if (moreSearchTxt.length() == 0) {
					MyToast.makeText(mActivity, "搜索关键字不能为空！", 200).show();
				} else {
					// The results list and adapter are built on the first search. Later searches
					// clear the old results so the new page one does not get appended after them.
					if (searchResultAdapter == null) {
						searchBookLists = new ArrayList<SearchBook>();
						searchResultAdapter = new BookstoreSearchResultAdapter(mActivity);
						moreSearchListView.setAdapter(searchResultAdapter);
					} else {
						if (searchBookLists.size() > 0) {
							searchBookLists.clear();
						}
					}
					progressDialog.show();
					RequestParams params = new RequestParams();
					searchQuery = moreSearchTxt.getText().toString();
					params.put("q", searchQuery);
					params.put("category_id", categoryId);
					Log.v("url-categoryId", categoryId);
					Log.v("url-q", moreSearchTxt.getText().toString());
					// The keyword is also written to a static field of the adapter class, so every
					// instance of that adapter shares it.
					BookstoreSearchResultAdapter.searchTxt = moreSearchTxt.getText().toString();
					Utils.getRequest("book/search-book", params, getSearchResultHandler);
					hideInput();
				}
				return true;
			}
		});
		if (categoryId.equals("-1") || categoryId.equals("-2") || categoryId.equals("-3")) {
			moreSearchBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Repeats the first-page request. classifyBookLists is cleared first, so paging starts over
	 * without duplicated rows.
	 */
	@Click
	void loadAgainBtn() {
		classifyBookLists.clear();
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("category", categoryId);
		Utils.getRequest("book/category-books", params, classifyBookHandler);
	}

	/**
	 * Opens the search overlay, focuses its text field and shows the keyboard; moreSearchCancelBtn
	 * undoes these steps.
	 */
	@Click
	void moreSearchBtn() {
		moreSearchLayout.setVisibility(View.VISIBLE);
		moreLayout.setShield(true);
		moreSearchTxt.requestFocus();
		showInput(moreSearchTxt);
	}

	@Click
	void moreSearchCancelBtn() {
		moreSearchLayout.setVisibility(View.GONE);
		moreLayout.setShield(false);
		hideInput();
	}

	@Click
	void moreBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@ItemClick
	void moreListView(int arg2) {
		// The adapter gives a numeric id, which is turned into text because addBookdetailFragment
		// takes a String. The cast requires the host activity to be a StoreActivity.
		int id = classifyBookAdapter.getItem(arg2).getId();
		String bookid = id + "";
		((StoreActivity) mActivity).addBookdetailFragment(bookid);
	}

	@ItemClick
	void moreSearchListView(int arg2) {
		String id = searchResultAdapter.getItem(arg2).getId();
		((StoreActivity) mActivity).addBookdetailFragment(id);
	}

	@ViewById
	MyLinearLayout moreLayout;
	@ViewById
	LinearLayout moreSearchNoResultLayout, moreSearchLayout, moreDarkTransparentLayoutayout, moreSearchBtn, loadDataFaileLayout;
	@ViewById
	PullToRefreshLayout morePullToRefreshView, moreSearchPullToRefreshView;
	@ViewById
	PullableListView moreListView, moreSearchListView;
	@ViewById
	RelativeLayout moreBackBtn;
	@ViewById
	Button loadAgainBtn, moreSearchCancelBtn;
	@ViewById
	TextView moreHeadTxt;
	@ViewById
	EditText moreSearchTxt;

	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		RequestParams params;
		switch (view.getId()) {
		case R.id.book_store_book_more_pull_to_refresh_view:
			// The pull indicator closes at once and the progress dialog covers the wait. The list
			// is cleared before the page-one request, so the handler's append replaces the old
			// rows instead of adding to them.
			morePullToRefreshView.finishRefresh(0);
			if (classifyBookLists.size() > 0) {
				classifyBookLists.clear();
			}
			params = new RequestParams();
			params.put("category", categoryId);
			progressDialog.show();
			Utils.getRequest("book/category-books", params, classifyBookHandler);
			break;
		case R.id.book_store_book_search_pull_to_refresh_view:
			moreSearchPullToRefreshView.finishRefresh(0);
			if (searchBookLists.size() > 0) {
				searchBookLists.clear();
			}
			progressDialog.show();
			params = new RequestParams();
			// The field's current text becomes the new searchQuery, so refreshing after editing
			// the keyword starts a new search.
			searchQuery = moreSearchTxt.getText().toString();
			params.put("q", searchQuery);
			params.put("category_id", categoryId);
			Utils.getRequest("book/search-book", params, getSearchResultHandler);
			break;

		default:
			break;
		}

	}

	/**
	 * Pulling up only closes the footer at once; further pages are loaded by the scroll listeners
	 * set in init, not here.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		switch (view.getId()) {
		case R.id.book_store_book_more_pull_to_refresh_view:
			morePullToRefreshView.finishLoadMore(0);
			break;
		case R.id.book_store_book_search_pull_to_refresh_view:
			moreSearchPullToRefreshView.finishLoadMore(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses a search-book response and records its last page. On status 200 with rows, it appends
	 * them to searchBookLists and shows the results list. An empty page 1 shows the no-result
	 * layout, while an empty later page changes nothing.
	 */
	AsyncHttpResponseHandler getSearchResultHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Log.v("url-search", new String(responseBody));
			SearchBookEntity entity = JSON.parseObject(responseBody, SearchBookEntity.class);
			// Read before the status check, so searchPageToal is updated even when the server
			// reports a non-200 status.
			searchPageToal = Integer.parseInt(entity.getDatas().getLast_page());
			if (entity.getStatusCode() == 200) {
				if (entity.getDatas().getData().size() > 0) {
					moreSearchPullToRefreshView.setVisibility(View.VISIBLE);
					moreDarkTransparentLayoutayout.setVisibility(View.GONE);
					moreSearchNoResultLayout.setVisibility(View.GONE);
					searchBookLists.addAll(entity.getDatas().getData());
					// The adapter gets a clone, so later appends to searchBookLists do not change
					// its data until the next update call.
					searchResultAdapter.update((ArrayList<SearchBook>) searchBookLists.clone());
					// The saved page is what the search scroll listener in init parses and
					// increments for the next request.
					moreSearchListView.setTag(R.id.book_store_book_search_listview, entity.getDatas().getCurrent_page());
				} else {
					if (entity.getDatas().getCurrent_page().equals("1")) {
						moreDarkTransparentLayoutayout.setVisibility(View.GONE);
						moreSearchNoResultLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
			}

			progressDialog.dismiss();
		}
	};

	/**
	 * Handles every category-books request: first load, reload, header refresh and paging. On
	 * failure it shows the reload layout, whose button calls loadAgainBtn. On status 200 it hides
	 * that layout, appends the page and stores the returned current page as the list tag.
	 */
	AsyncHttpResponseHandler classifyBookHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力!", 200).show();
			loadDataFaileLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			ClassifyBookEntity entity = JSON.parseObject(responseBody, ClassifyBookEntity.class);
			pageToal = entity.getDatas().getLast_page();
			if (entity.getStatusCode() == 200) {
				if (loadDataFaileLayout.getVisibility() == View.VISIBLE) {
					loadDataFaileLayout.setVisibility(View.GONE);
				}
				classifyBookLists.addAll(entity.getDatas().getData());
				classifyBookAdapter.update((ArrayList<ClassifyBook>) classifyBookLists.clone());
				moreListView.setTag(R.id.book_store_book_more_listview, entity.getDatas().getCurrent_page());
			} else {
				MyToast.makeText(mActivity, entity.getMessage(), 200).show();
			}
			progressDialog.dismiss();
		}

	};

	@Override
	public void onPause() {
		super.onPause();
		// Page tracking for analytics: the page is ended here and started in onResume under the
		// same name, so each visible period is counted once.
		MobclickAgent.onPageEnd("书城更多界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("书城更多界面");
		MobclickAgent.onResume(mActivity);
	}

	/**
	 * Must be called before the fragment's views are created, because init reads both values.
	 * categoryId is sent as the category filter on every request.
	 */
	public void setCategory(String categoryId, String categoryTxt) {
		this.categoryId = categoryId;
		this.categoryTxt = categoryTxt;
	}
}
