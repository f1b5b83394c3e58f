/*
 * Shows a paged list of note books for the user in zoneUid, fetched by POST to
 * "comment/note-books" and displayed through PersonalMyNoteAdapter. init runs once the views are
 * bound. It requests page 1 when the network is up, otherwise it reads the cached first page, and
 * it installs a scroll listener that asks for the next page when the list stops on its last row.
 * Every response goes to myNoteHandler, which appends rows to arrayMyNote and switches between the
 * list and the empty layout. setZoneUid is expected before init runs, and setZoneBundle before any
 * item click, because both paths read those fields.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.PersonalMyNoteAdapter;
import org.zentarix.ebook.entity.MyNote;
import org.zentarix.ebook.entity.MyNoteEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.mynotes)
public class MyNotesFragment extends BaseFragment implements OnRefreshListener {
	public final static String TAG = "Fragment";
	/**
	 * Holds the rows of every page loaded so far, in load order; the adapter gets a shallow clone,
	 * so later appends do not change the list it is showing.
	 */
	ArrayList<MyNote> arrayMyNote;
	public PersonalMyNoteAdapter myNoteAdapter;
	Bundle zoneBundle;
	
	/**
	 * Latest parsed response or cached page; its current_page and last_page decide whether
	 * scrolling requests another page.
	 */
	MyNoteEntity myNoteEntity;
	
// 空间
	String zoneUid;

	@ViewById
	LinearLayout myNoteLayout;
	@ViewById
	RelativeLayout myNoteNullLayout;
	@ViewById
	RelativeLayout myNoteBackBtn;
	@ViewById
	TextView myNoteTitleTxt;
	@ViewById
	PullableListView myNoteListView;
	@ViewById
	PullToRefreshLayout myNotePullToRefreshView;

	@AfterViews
	void init() {
		myNotePullToRefreshView.setOnRefreshListener(this);
		myNotePullToRefreshView.setRefreshViewBackgroud(R.color.book_background);
		myNotePullToRefreshView.setLoadmoreViewBackgroud(R.color.book_background);
		myNotePullToRefreshView.setPullOrDownAble(true);
		myNotePullToRefreshView.setLoadMoreVibile(false);
		// Dismissed again by loadCache or by either callback of myNoteHandler.
		progressDialog.show();

		arrayMyNote = new ArrayList<MyNote>();
		myNoteAdapter = new PersonalMyNoteAdapter(getActivity(), myNoteListView);
		myNoteListView.setAdapter(myNoteAdapter);

		if (Utils.isNetworkAvailable(mActivity)) {
			RequestParams params = new RequestParams();
			params.put("uid", zoneUid);
			Utils.postRequest("comment/note-books", params, myNoteHandler);

		} else {
			loadCache();
		}

		myNoteListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						RequestParams params = new RequestParams();
						// Asks for a page only after some response has arrived and more pages
						// remain: on page 2 of 3 it sends "3", and on page 3 of 3 it sends
						// nothing.
						if (myNoteEntity != null && myNoteEntity.getDatas() != null
								&& myNoteEntity.getDatas().getCurrent_page() < myNoteEntity.getDatas().getLast_page()) {
							params.put("page", (myNoteEntity.getDatas().getCurrent_page() + 1)+"");
							params.put("uid", zoneUid);
							progressDialog.show();
							Utils.postRequest("comment/note-books", params, myNoteHandler);
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}
	
	
	private void loadCache(){
		// The cache is only read when viewing the logged-in user's own notes; for another uid the
		// entity is still null on this first load, so the network toast is shown.
		if(Utils.getLoginUid().equals(zoneUid)){		
			myNoteEntity=DataCache.get("", "mynotes", "personalNotes", MyNoteEntity.class);		
		}	
		if (myNoteEntity != null) {
			if (myNoteEntity.getDatas().getData().size() > 0) {
				arrayMyNote.addAll(myNoteEntity.getDatas().getData());
				// A copy is passed so the adapter's list and arrayMyNote can change independently.
				myNoteAdapter.update((ArrayList<MyNote>) arrayMyNote.clone());
				myNotePullToRefreshView.setVisibility(View.VISIBLE);
				myNoteNullLayout.setVisibility(View.GONE);
			} else {
				myNotePullToRefreshView.setVisibility(View.GONE);
				myNoteNullLayout.setVisibility(View.VISIBLE);
			}		
		}else{
			MyToast.makeText(mActivity, "请检查网络！", 200).show();
		}
		progressDialog.dismiss();
	}
	
	public AsyncHttpResponseHandler myNoteHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// The raw bytes are parsed straight into MyNoteEntity, and the parsed object replaces
			// any earlier page state.
			myNoteEntity = JSON.parseObject(arg2, MyNoteEntity.class);
			if (myNoteEntity.getStatusCode() == 200) {
				if(Utils.getLoginUid().equals(zoneUid)){
				// Only page 1 of the user's own notes is cached, which is what loadCache restores
				// when the fragment starts offline.
				if(myNoteEntity.getDatas().getCurrent_page() == 1){
					DataCache.update("", "mynotes", "personalNotes", myNoteEntity);
				}
				}
					// Rows are appended to those already loaded; an empty data array instead hides
					// the list and shows myNoteNullLayout.
					if (myNoteEntity.getDatas().getData().size()>0) {
					arrayMyNote.addAll(myNoteEntity.getDatas().getData());
					myNoteAdapter.update((ArrayList<MyNote>) arrayMyNote.clone());
					myNotePullToRefreshView.setVisibility(View.VISIBLE);
					myNoteNullLayout.setVisibility(View.GONE);
				}else{
					myNotePullToRefreshView.setVisibility(View.GONE);
					myNoteNullLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// When the status is not 200, the server message is shown and the list is left as
				// it was.
				MyToast.makeText(mActivity, myNoteEntity.getMessage(), 200).show();
			}
			// The title is set after each response, whether or not it succeeded.
			setMyNoteTitleTxt();
			progressDialog.dismiss();
		}
	};

	@Click
	void myNoteBackBtn() {
		Utils.fragmentBack(getActivity());
	}

	@ItemClick
	void myNoteListView(int position) {
		if (!Utils.isNetworkAvailable(mActivity)) {
			MyToast.makeText(mActivity, "请检查网络！", 200).show();
		} else {
			// position indexes arrayMyNote, which is in the same order as the adapter's rows; the
			// selected note's fields are copied into the shared zoneBundle before it is handed on.
			zoneBundle.putCharSequence("id", arrayMyNote.get(position).getId());
			zoneBundle.putCharSequence("bname", arrayMyNote.get(position).getBname());
			zoneBundle.putCharSequence("author", arrayMyNote.get(position).getAuthor());
			zoneBundle.putCharSequence("cover", arrayMyNote.get(position).getCover());
			zoneBundle.putCharSequence("count", arrayMyNote.get(position).getCount());
			// The hosting activity is picked by MainActivity.subActivityStr; any other value opens
			// nothing.
			if(MainActivity.subActivityStr.equals("bookshelf")){
				((BookShelfActivity) getActivity()).addReadNotesFragment(zoneUid, arrayMyNote.get(position).getId(), zoneBundle);
			}
			else if(MainActivity.subActivityStr.equals("bookstore")){
				((StoreActivity) getActivity()).addReadNotesFragment(zoneUid, arrayMyNote.get(position).getId(), zoneBundle);
			}
			else if(MainActivity.subActivityStr.equals("myCenter")){
				((CenterActivity) getActivity()).addReadNotesFragment(zoneUid, arrayMyNote.get(position).getId(), zoneBundle);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
		case R.id.myNotePullToRefreshView:

			// The load-more footer is hidden in init, and paging is driven by the scroll listener,
			// so this only closes the footer at once.
			myNotePullToRefreshView.finishLoadMore(0);

			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout pullToRefreshLayout) {
		switch (pullToRefreshLayout.getId()) {
		case R.id.myNotePullToRefreshView:
			// Pull-down closes the header at once, drops the rows already loaded and requests page
			// 1 again with no page parameter.
			myNotePullToRefreshView.finishRefresh(0);
			progressDialog.show();
			if (arrayMyNote.size() > 0) {
				// The adapter keeps showing its old copy until the handler calls update with the
				// new rows.
				arrayMyNote = new ArrayList<MyNote>();
			}
			RequestParams params = new RequestParams();
			params.put("uid", zoneUid);
			progressDialog.show();
			Utils.postRequest("comment/note-books", params, myNoteHandler);

			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page timing started in onResume, so each visible period is counted
		// once.
		MobclickAgent.onPageEnd("我的笔记界面");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的笔记界面");
		MobclickAgent.onResume(getActivity());
	}

	void setMyNoteTitleTxt() {
		// Picks the "other user" title when zoneUid is not the logged-in uid, and the "my" title
		// otherwise.
		if (!Utils.getLoginUid().equals(zoneUid)) {
			myNoteTitleTxt.setText("TA的批注");
		} else {
			myNoteTitleTxt.setText("我的批注");
		}
	}
	
	public void setZoneBundle(Bundle bundle) {
		zoneBundle = bundle;
	}

	public Bundle getZoneBundle() {
		return zoneBundle;
	}

	
	public void setZoneUid(String uid) {
		zoneUid = uid;
	}

	public String getZoneUid() {
		return zoneUid;
	}
}
