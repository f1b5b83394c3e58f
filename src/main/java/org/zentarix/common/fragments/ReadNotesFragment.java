/*
 * Shows one user's reading notes for one book in a pull-to-refresh list, under a header filled
 * from zoneBundle. setZoneBundle and setZoneUidAndVid have to be called before the views are set
 * up, because init reads "bname" from zoneBundle and sends vid and uid with the first
 * "comment/book-notes" request. Every request, whether it is the first load, a next page, a
 * pull-down reload or the update broadcast, reports to readingNoteHandler. The handler appends the
 * notes to readingNoteArray and gives a copy to the adapter. A tap on a note builds a Bundle and
 * hands it to whichever host activity MainActivity.subActivityStr names.
 */
package org.zentarix.common.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.NoteEditActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.adapter.PersonalReadingNoteAdapter;
import org.zentarix.ebook.entity.ReadingNote;
import org.zentarix.ebook.entity.ReadingNoteEntty;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.util.Utils;

/**
 * 阅读笔记列表Fragment Activity 公共组件
 */
@EFragment(R.layout.fragment_read_list)
public class ReadNotesFragment extends BaseFragment implements
		OnRefreshListener {
	String noteId;
	@ViewById
	LinearLayout readNotesLayout;
	@ViewById
	RelativeLayout readNotesLayoutBackBtn;
	@ViewById
	PullToRefreshLayout readNotesPullToRefreshView;
	@ViewById
	PullableListView readNotesListView;

	public PullableListView readingNoteList;
	PersonalReadingNoteAdapter readingNoteAdapter;

	/**
	 * Notes from every page loaded so far, in list order; the reload paths clear it, and its index
	 * is the list position minus one because of the header row.
	 */
	public ArrayList<ReadingNote> readingNoteArray;
	/**
	 * Last successful response, kept for its current_page and last_page; it stays null until the
	 * first status-200 reply, and the scroll listener checks that before paging.
	 */
	ReadingNoteEntty readingNoteEntty;

	private TextView readingNotesCountTxt;
	
	String vid;// 书籍ID

	/**
	 * User id sent as "uid" with every request and given to the adapter as userId.
	 */
	String zoneUid;

	/**
	 * Book and user data from the caller; the keys read here are bname, author, count, cover,
	 * avatar, nickname and uid.
	 */
	Bundle zoneBundle;

	/**
	 * One handler serves all four request paths, so each reply is treated the same way: it is
	 * appended to whatever readingNoteArray holds at that moment.
	 */
	public AsyncHttpResponseHandler readingNoteHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// Dismisses the dialog that each request path shows, so a network failure does not
			// leave it on screen.
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "您的网络不给力", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			ReadingNoteEntty readingNoteEntty = JSON.parseObject(
					responseBody, ReadingNoteEntty.class);

			// Checks the status code inside the parsed body, not the HTTP status; any other value
			// shows the server's message and adds nothing.
			if (readingNoteEntty.getStatusCode() == 200) {
				ReadNotesFragment.this.readingNoteEntty = readingNoteEntty;
				// Appends rather than replaces, so paging grows the list: a page of 10 followed by
				// a second page of 10 gives 20 notes; the reload paths clear the list before they
				// send.
				readingNoteArray.addAll(readingNoteEntty.getDatas().getData());
				readingNoteAdapter.userId = zoneUid;
				// ArrayList.clone gives the adapter a shallow copy, so later clear and addAll
				// calls on readingNoteArray do not change the adapter's list until the next
				// update.
				readingNoteAdapter.update((ArrayList<ReadingNote>) readingNoteArray
						.clone());
			} else {
				MyToast.makeText(mActivity, readingNoteEntty.getMessage(), 200)
						.show();
			}
			// Runs in both branches, so a non-200 body also closes the dialog.
			progressDialog.dismiss();
		}

	};

	/**
	 * Receives the "org.zentarix.ebook.updatereadnotes" broadcast and reloads from the first page,
	 * because no page parameter is sent.
	 */
	private BroadcastReceiver updateReadNotes = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Shown here and dismissed by readingNoteHandler when the reply arrives.
			progressDialog.show();

			// Clears first so the reply replaces the list instead of being appended to it;
			// readingNoteEntty keeps the old paging values until the new reply comes in.
			if (readingNoteArray.size() > 0) {
				readingNoteArray.clear();
			}

			RequestParams params = new RequestParams();

			params.put("vid", vid);
			params.put("uid", zoneUid);

			Utils.getRequest("comment/book-notes", params, readingNoteHandler);
		}
	};

	@AfterViews
	void init() {

		// Created before the first request so the handler has a list to append to.
		readingNoteArray = new ArrayList<ReadingNote>();

		readingNoteAdapter = new PersonalReadingNoteAdapter(mActivity,
				readNotesListView);
		// Calls toString on the "bname" value, so zoneBundle and that key must be set before the
		// views are built.
		readingNoteAdapter.setBookNameTxt(zoneBundle.getCharSequence("bname")
				.toString());
		// The header takes position 0, which shifts every note down by one; readNotesListView(int)
		// and the scroll check allow for this.
		readNotesListView.addHeaderView(getHeadView());
		readingNoteAdapter.setOnNoteEditStateListener(onNoteEditStateListener);
		readNotesListView.setAdapter(readingNoteAdapter);

		RequestParams params = new RequestParams();

		params.put("vid", vid);
		params.put("uid", zoneUid);

		progressDialog.show();

		Utils.getRequest("comment/book-notes", params, readingNoteHandler);

		readNotesPullToRefreshView.setOnRefreshListener(this);
		readNotesPullToRefreshView.setRefreshViewBackgroud(R.color.touming);
		readNotesPullToRefreshView.setLoadmoreViewBackgroud(R.color.touming);
		readNotesPullToRefreshView.setPullOrDownAble(true);
		// The built-in load-more footer is hidden; the scroll listener below loads further pages
		// instead.
		readNotesPullToRefreshView.setLoadMoreVibile(false);

		readNotesListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == SCROLL_STATE_IDLE) {

					// getCount includes the header, so with a header and 10 notes the count is 11
					// and the last row is at position 10.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						RequestParams pageParams = new RequestParams();

						// 尚未成功加载过数据时不翻页
						if (readingNoteEntty != null
								&& readingNoteEntty.getDatas().getCurrent_page() < readingNoteEntty
								.getDatas().getLast_page()) {

							// Asks for the page after the current one: with current_page 1 and
							// last_page 3 it sends "2", and once current_page reaches last_page no
							// request is sent.
							pageParams.put("page", readingNoteEntty.getDatas()
									.getCurrent_page() + 1 + "");
							pageParams.put("uid", zoneUid);
							pageParams.put("vid", vid);
							progressDialog.show();

							Utils.getRequest("comment/book-notes", pageParams,
									readingNoteHandler);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Runs before the views exist, from ReadNotesFragment_.init_ during onCreate; the receiver
	 * goes on the host activity and is taken off again in onDestroy.
	 */
	@AfterInject
	void initInject() {
		IntentFilter mFilter = new IntentFilter("org.zentarix.ebook.updatereadnotes");
		mActivity.registerReceiver(updateReadNotes, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(updateReadNotes);
	}

	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {

		switch (view.getId()) {

		case R.id.readNotesPullToRefreshView:

			readNotesPullToRefreshView.finishRefresh(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {

		switch (view.getId()) {

		case R.id.readNotesPullToRefreshView:

			readNotesPullToRefreshView.finishLoadMore(0);

			progressDialog.show();

			if (readingNoteArray.size() > 0) {
				readingNoteArray.clear();
			}

			RequestParams params = new RequestParams();

			params.put("vid", vid);
			params.put("uid", zoneUid);

			Utils.getRequest("comment/book-notes", params, readingNoteHandler);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the header row, fills title, author, note count and cover from zoneBundle, and
	 * keeps the count view in readingNotesCountTxt.
	 */
	View getHeadView() {

		View headView = LayoutInflater.from(mActivity).inflate(
				R.layout.item_dislike_loglist_header, null);
		TextView readingBookTitleTxt = (TextView) headView
				.findViewById(R.id.readingBookTitleTxt);
		TextView readingBookAuthorTxt = (TextView) headView
				.findViewById(R.id.readingBookAuthorTxt);
		readingNotesCountTxt = (TextView) headView
				.findViewById(R.id.readingNotesCountTxt);
		ImageView headCoverImg = (ImageView) headView
				.findViewById(R.id.readingBookCoverImg);

		if (zoneBundle != null) {
			readingBookTitleTxt.setText(zoneBundle.getCharSequence("bname"));
			if (zoneBundle.getCharSequence("author") == null
					|| zoneBundle.getCharSequence("author").equals("")) {
				// A null or empty author is shown as "佚名".
				readingBookAuthorTxt.setText("佚名");
			} else {
				readingBookAuthorTxt.setText(zoneBundle
						.getCharSequence("author"));
			}
			// The count shown comes from the bundle's "count" value, not from how many notes have
			// been loaded.
			readingNotesCountTxt.setText("共"
					+ zoneBundle.getCharSequence("count") + "条批注");

			// The cover URL is a fixed prefix followed by the bundle's "cover" value.
			Utils.loadImageToView("http://covers.example/cover/w360/"
					+ zoneBundle.getCharSequence("cover"), headCoverImg);
		}

		return headView;
	}

	public Bundle getZoneBundle() {
		return zoneBundle;
	}

	public void setZoneBundle(Bundle zoneBundle) {
		this.zoneBundle = zoneBundle;
	}

	/**
	 * Must run before the views are created, since init sends both values with the first request.
	 */
	public void setZoneUidAndVid(String zoneUid, String vid) {
		this.zoneUid = zoneUid;
		this.vid = vid;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page and session tracking; onPause closes each call with its matching end call.
		MobclickAgent.onPageStart("读书笔记界面"); // 统计页面
		MobclickAgent.onResume(mActivity); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("读书笔记界面");
		MobclickAgent.onPause(mActivity);
	}

	@Click
	void readNotesLayoutBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@ItemClick
	void readNotesListView(int position) {

		// Position 0 is the header, so the first note is at position 1 and maps to index 0; the
		// upper bound skips positions that have no note behind them.
		if (position > 0 && position - 1 < readingNoteArray.size()) {
			Bundle bundle = new Bundle();

			ReadingNote r = readingNoteArray.get(position - 1);

			bundle.putCharSequence("avatar", zoneBundle.getCharSequence("avatar"));
			bundle.putCharSequence("nickname", zoneBundle.getCharSequence("nickname"));
			bundle.putCharSequence("uid", zoneBundle.getCharSequence("uid"));
			bundle.putCharSequence("vid", vid);

			bundle.putCharSequence("atime", r.getAtime());
			bundle.putCharSequence("bname", zoneBundle.getCharSequence("bname"));
			bundle.putCharSequence("info", r.getInfo());
			bundle.putCharSequence("quote", r.getQuote());
			bundle.putCharSequence("id", r.getId());
			bundle.putCharSequence("reply_cnt", r.getReply_cnt());
			bundle.putCharSequence("from_", r.getFrom_());
			bundle.putCharSequence("cid", r.getCid());
			bundle.putCharSequence("ref_start", r.getRef_start());

			// The host activity is cast by the value of MainActivity.subActivityStr; any value
			// other than the three shown does nothing.
			if (MainActivity.subActivityStr.equals("bookshelf")) {
				((BookShelfActivity) mActivity)
						.addBookDetailSocialFragment(bundle);
			} else if (MainActivity.subActivityStr.equals("bookstore")) {
				((StoreActivity) mActivity).addBookDetailSocialFragment(bundle);
			} else if (MainActivity.subActivityStr.equals("myCenter")) {
				((CenterActivity) mActivity)
						.addBookDetailSocialFragment(bundle);
			}
		}
	}

	/**
	 * Callback that the adapter uses to ask for a note to be edited.
	 */
	public interface OnNoteEditStateListener {
		public void onNoteEdit(Bundle bundle);
	}

	OnNoteEditStateListener onNoteEditStateListener = new OnNoteEditStateListener() {

		@Override
		public void onNoteEdit(Bundle bundle) {
			Intent intent = new Intent(mActivity, NoteEditActivity_.class);
			// Calls toString on "id", "info" and "quote", so the adapter's Bundle must hold all
			// three; "public" is passed through as a String.
			intent.putExtra("id", bundle.getCharSequence("id").toString());
			intent.putExtra("info", bundle.getCharSequence("info").toString());
			intent.putExtra("quote", bundle.getCharSequence("quote").toString());
			intent.putExtra("public", bundle.getString("public"));
			mActivity.startActivity(intent);
			// The transition animation is set on the parent of the host activity.
			mActivity.getParent().overridePendingTransition(R.anim.activity_in,
					R.anim.activity_hide);
		}
	};
}
