/*
 * Shows the books stored on the device as a grid or a list, both backed by one shared editList,
 * and lets the user open a book or, in edit mode, pick books to delete. init rebuilds editList
 * from the app's files/data folder, sorts it, passes it to both adapters and decides which view or
 * the empty placeholder is visible. A broadcast and updateBookrack both rerun init. Taps check
 * BookrackFragment.isEditState to choose between opening the reader and toggling a book in
 * deleteBookData, which deleteBookData() later uses behind a confirm dialog.
 */
package org.zentarix.bookrack.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.zentarix.common.fragments.ZentaRixFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.adapter.BookListAdapter;
import org.zentarix.ebook.adapter.BookRackAdapter;
import org.zentarix.ebook.entity.BookrackData;
import org.zentarix.ebook.views.GridViewForScrollView;
import org.zentarix.ebook.views.ListViewForScrollView;
import org.zentarix.ebook.views.OverScrollView;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.MyComparator;
import org.zentarix.util.Utils;

@EFragment(R.layout.gridfragment_layout)
public class BookrackGridFragment extends ZentaRixFragment {

	@ViewById(R.id.bookrackGridView)
	GridViewForScrollView bookrackGridView;

	@ViewById(R.id.bookrackRackListView)
	ListViewForScrollView bookrackRackListView;

	@ViewById
	OverScrollView gridOverscrollView, listOverscrollView;

	@ViewById
	LinearLayout bookrackNullLayout;

	BookRackAdapter rackAdapter;

	BookListAdapter listAdapter;

	/**
	 * Current display mode. setGridState stores a new value only when editList has books, so on an
	 * empty shelf the previous mode is kept.
	 */
	boolean isGridState = true;

	/**
	 * Coordinates of the last ACTION_DOWN on the grid. pointToPosition turns them into mposition,
	 * and later UP and CANCEL events reuse that position without looking it up again.
	 */
	int mDownX;

	int mDownY;

	int mposition;// 触摸按下的item位置

	/**
	 * Static, so every instance shares it. The grid's ACTION_UP opens a book only while it is
	 * READ_STATE_INIT and then sets it to READ_STATE_START. Any UP that arrives while it holds
	 * another value returns early.
	 */
	public static int READ_STATE;
	public static final int READ_STATE_INIT = 0;
	public static final int READ_STATE_START = 1;
	public static final int READ_STATE_END = 2;

	/**
	 * Books chosen for deletion in edit mode. Entries are matched against editList by book id, not
	 * by object identity.
	 */
	private ArrayList<BookrackData> deleteBookData;

	/**
	 * Sorted shelf contents. It is passed to both adapters, and item-click positions are used as
	 * indexes into it.
	 */
	private ArrayList<BookrackData> editList;

	Handler handler;

	@AfterInject
	void initInject() {
		// Registered before the views exist, so a broadcast can trigger updateBookrack at any time
		// afterwards. onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("org.zentarix.ebook.updateBookrack");
		mActivity.registerReceiver(updateRecive, filter);
	}

	@AfterViews
	void init() {
		// Books live under files/data/. mkdir creates only that last folder level.
		String path = mActivity.getFilesDir().getAbsolutePath() + "/data/";

		File filesPath = new File(path);
		if (!filesPath.exists()) {
			filesPath.mkdir();
		}
		ArrayList<File> filesList = Utils.getBookDbPath(path);

		// Lists that already exist are cleared, not replaced, so references returned earlier by
		// the getters still point at the live lists.
		if (deleteBookData == null) {
			deleteBookData = new ArrayList<BookrackData>();
		} else {
			deleteBookData.clear();
		}

		if (editList == null) {
			editList = new ArrayList<BookrackData>();
		} else {
			editList.clear();
		}
		for (int i = 0; i < filesList.size(); i++) {

			// Any file for which Utils.getLocalRackData returns null is skipped, so the shelf can
			// hold fewer books than filesList.
			BookrackData rackData = Utils.getLocalRackData(filesList.get(i));

			if (rackData != null) {
				editList.add(rackData);
			}

		}

		MyComparator myComparator = new MyComparator(); // 书架排序

		Collections.sort(editList, myComparator);

		// An empty shelf shows only its placeholder; books coming back show the current mode again.
		if (editList.size() == 0) {
			gridOverscrollView.setVisibility(View.GONE);
			listOverscrollView.setVisibility(View.GONE);
			bookrackNullLayout.setVisibility(View.VISIBLE);
		} else {
			bookrackNullLayout.setVisibility(View.GONE);
			setGridState(isGridState);
		}

		// Each adapter is created once and afterwards only refreshed through updateListView. Both
		// are attached to their views again on every run.
		if (rackAdapter == null) {
			rackAdapter = new BookRackAdapter(mActivity, editList, handler);
		} else {
			rackAdapter.updateListView(editList);
		}

		bookrackGridView.setAdapter(rackAdapter);

		if (listAdapter == null) {
			listAdapter = new BookListAdapter(mActivity, editList, handler);
		} else {
			listAdapter.updateListView(editList);
		}

		bookrackRackListView.setAdapter(listAdapter);

		// Every init call sets a new touch listener, replacing the old one. In edit mode it
		// returns false right away, leaving taps to the GridView's own handling.
		bookrackGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (BookrackFragment.isEditState) {
					return false;
				}
				// Only DOWN looks up the pressed position. MOVE, UP and CANCEL act on the item
				// that was found at DOWN.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mDownX = (int) event.getX();
					mDownY = (int) event.getY();
					mposition = bookrackGridView.pointToPosition(mDownX, mDownY);
				}

				View downV = Utils.getViewByPosition(mposition, bookrackGridView);
				if (downV == null) {
					return false;
				}
				ImageView cover = (ImageView) downV.findViewById(R.id.book_grid_cover_src);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Shows the pressed overlay on the cover. It is hidden again on CANCEL, or on
					// UP once the open attempt has run.
					cover.setVisibility(View.VISIBLE);
					Log.v("item-cover", "cover-down");
					return true; // 确定还需要接收以后的行为
				case MotionEvent.ACTION_UP:
					if (BookrackGridFragment.READ_STATE == BookrackGridFragment.READ_STATE_INIT) {
						BookrackGridFragment.READ_STATE = BookrackGridFragment.READ_STATE_START;
					} else {
						return false;
					}
					Log.v("item-cover", "cover-up");
					String bookId;
					String bookname;
					// mposition is checked against the adapter for the current mode before that
					// adapter is read. A position out of range stops the handling.
					if (isGridState) {
						if (mposition < (rackAdapter.getCount())) {
							bookId = ((BookrackData) rackAdapter.getItem(mposition)).getBookId();
							bookname = ((BookrackData) rackAdapter.getItem(mposition)).getBookName();
						} else {
							return false;
						}
					} else {
						if (mposition < (listAdapter.getCount())) {
							bookId = ((BookrackData) listAdapter.getItem(mposition)).getBookId();
							bookname = ((BookrackData) listAdapter.getItem(mposition)).getBookName();
						} else {
							return false;
						}
					}
					// The reader opens only if the book's data/book<id>/ folder exists; for
					// example, id "12" gives .../data/book12/. The id is also passed through
					// Integer.parseInt, so it must be numeric.
					String path = mActivity.getFilesDir().getAbsolutePath() + "/data/book" + bookId + "/";
					if (new File(path).exists()) {
						TouchPageView.setFilePath(path, Integer.parseInt(bookId), 0, 0);
						Intent intent = new Intent(mActivity, ReadInterfaceActivity_.class);
						intent.putExtra("vid", bookId);
						intent.putExtra("filePath", path);
						intent.putExtra("bookname", bookname);
						startActivity(intent);
						// The transition is applied to mActivity's parent activity, so mActivity
						// must be hosted inside one here.
						mActivity.getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
					cover.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					Log.v("item-cover", "cover-move");
					break;
				case MotionEvent.ACTION_CANCEL:
					if (cover.getVisibility() == View.VISIBLE) {
						cover.setVisibility(View.GONE);
					}
					break;
				}
				return false;
			}
		});
	}

	@ItemClick(R.id.bookrackGridView)
	void bookrackGridView(int position) {
		// In edit mode a tap toggles the book's selection, and only positions below the grid's
		// child count are handled. The item view's Boolean tag records whether it is selected, and
		// the cast requires that tag to be set.
		if (BookrackFragment.isEditState && position < bookrackGridView.getChildCount()) {

			View convertView = Utils.getViewByPosition(position, bookrackGridView);

			boolean selected = (Boolean) convertView.getTag();
			if (selected) {// 当前处于选中状态
				ImageView imageView = (ImageView) convertView.findViewById(R.id.book_grid_cover_src);
				ImageView selectImageView = (ImageView) convertView.findViewById(R.id.book_grid_select);
				imageView.setVisibility(View.VISIBLE);
				selectImageView.setImageResource(R.drawable.checkbox_nc);
				convertView.setTag(false); // 改为未选中状态
				// Removes the first entry whose book id matches. The loop breaks right after the
				// removal, so the size read before the loop is never used past it.
				int size = deleteBookData.size();
				for (int i = 0; i < size; i++) {
					if (editList.get(position).getBookId().equals(deleteBookData.get(i).getBookId())) {
						deleteBookData.remove(i);
						break;
					}
				}
				// When the last selection is removed, the shared button shows 全选. Any new
				// selection sets it back to 删除.
				if (deleteBookData.size() == 0) {
					Button deleteButton = (Button) mActivity.findViewById(R.id.bookrack_edit_delete_button);
					deleteButton.setText("全选");
				}
			} else {
				deleteBookData.add(editList.get(position));
				ImageView imageView = (ImageView) convertView.findViewById(R.id.book_grid_cover_src);
				ImageView selectImageView = (ImageView) convertView.findViewById(R.id.book_grid_select);
				imageView.setVisibility(View.GONE);
				selectImageView.setImageResource(R.drawable.checkbox_c);
				convertView.setTag(true); // 改为选中状态
				Button deleteButton = (Button) mActivity.findViewById(R.id.bookrack_edit_delete_button);
				deleteButton.setText("删除");
			}

		}
	}

	@ItemClick(R.id.bookrackRackListView)
	void bookrackRackListView(int position) {
		// Works the same way as the grid handler but uses the list row's view ids. Outside edit
		// mode the tap opens the book directly, without the READ_STATE check the grid's touch
		// listener applies.
		if (BookrackFragment.isEditState) { // 如果是编辑状态
			if (position < bookrackRackListView.getChildCount()) {

				View convertView = Utils.getViewByPosition(position, bookrackRackListView);

				boolean selected = (Boolean) convertView.getTag();
				if (selected) {// 当前处于选中状态
					ImageView imageView = (ImageView) convertView.findViewById(R.id.book_list_cover_src);
					ImageView selectImageView = (ImageView) convertView.findViewById(R.id.book_list_select);
					imageView.setVisibility(View.VISIBLE);
					selectImageView.setImageResource(R.drawable.checkbox_nc);
					convertView.setTag(false); // 改为未选中状态
					int size = deleteBookData.size();
					for (int i = 0; i < size; i++) {
						if (editList.get(position).getBookId().equals(deleteBookData.get(i).getBookId())) {
							deleteBookData.remove(i);
							break;
						}
					}
					if (deleteBookData.size() == 0) {
						Button deleteButton = (Button) mActivity.findViewById(R.id.bookrack_edit_delete_button);
						deleteButton.setText("全选");
					}
				} else {
					deleteBookData.add(editList.get(position));
					ImageView imageView = (ImageView) convertView.findViewById(R.id.book_list_cover_src);
					ImageView selectImageView = (ImageView) convertView.findViewById(R.id.book_list_select);
					imageView.setVisibility(View.GONE);
					selectImageView.setImageResource(R.drawable.checkbox_c);
					convertView.setTag(true); // 改为选中状态

					Button deleteButton = (Button) mActivity.findViewById(R.id.bookrack_edit_delete_button);
					deleteButton.setText("删除");
				}
			}
		} else {
			if (position < listAdapter.getCount()) {
				String bookId;
				String bookname;
				bookId = ((BookrackData) listAdapter.getItem(position)).getBookId();
				bookname = ((BookrackData) listAdapter.getItem(position)).getBookName();

				String path = mActivity.getFilesDir().getAbsolutePath() + "/data/book" + bookId + "/";
				if (new File(path).exists()) {
					TouchPageView.setFilePath(path, Integer.parseInt(bookId), 0, 0);
					Intent intent = new Intent(mActivity, ReadInterfaceActivity_.class);
					intent.putExtra("vid", bookId);
					intent.putExtra("filePath", path);
					intent.putExtra("bookname", bookname);
					startActivity(intent);
					mActivity.getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		}
	}

	/**
	 * Any broadcast with the updateBookrack action reloads the whole shelf from disk.
	 */
	private BroadcastReceiver updateRecive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateBookrack();
		}

	};

	public boolean isGridState() {
		return isGridState;
	}

	public void setGridState(boolean isGridState) {
		// On an empty shelf the requested mode is ignored and only the placeholder is shown. For
		// example, setGridState(false) on an empty shelf leaves isGridState true.
		if (editList.size() == 0) {
			gridOverscrollView.setVisibility(View.GONE);
			listOverscrollView.setVisibility(View.GONE);
			bookrackNullLayout.setVisibility(View.VISIBLE);
		} else {
			this.isGridState = isGridState;
			if (isGridState) {
				gridOverscrollView.setVisibility(View.VISIBLE);
				listOverscrollView.setVisibility(View.GONE);
			} else {
				gridOverscrollView.setVisibility(View.GONE);
				listOverscrollView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Full reload: reads the disk again, sorts, refreshes both adapters and clears deleteBookData.
	 */
	public void updateBookrack() {
		init();
	}

	/**
	 * 更新视图
	 */
	public void updateView() {
		// Redraws both views from the current editList without reading the disk.
		rackAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加删除内容
	 */
	public void addDeleteBookData() {
		// Selects every shelf book for deletion. It does not change the selected tags on the item
		// views.
		deleteBookData.clear();
		deleteBookData.addAll(editList);
	}

	/**
	 * 删除书籍
	 */
	public void deleteBookData() {
		// After confirmation, each selected id is removed from editList and its data/book<id>
		// folder is deleted. The screen shows nothing selected from here on, so the selection is
		// taken out now and 取消 leaves none.
		final ArrayList<BookrackData> selected = new ArrayList<BookrackData>(deleteBookData);
		deleteBookData.clear();
		new AlertDialog.Builder(mActivity).setTitle("删除").setIcon(R.drawable.icon).setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Matches books by id. For example, selected ids {3,7} against editList ids
				// {1,3,7} remove 3 and then 7, and delete data/book3 and data/book7.
				int deleSize = selected.size();
				for (int i = 0; i < deleSize; i++) { // 待删除集合
					String deleteId = selected.get(i).getBookId();

					int size = getEditList().size(); // 书架集合
					for (int j = 0; j < size; j++) {
						String nonulId = getEditList().get(j).getBookId();
						if (deleteId.equals(nonulId)) {
							getEditList().remove(j);
							Utils.deleteFile(new File(mActivity.getApplicationContext().getFilesDir().getAbsolutePath() + "/data/book" + nonulId));
							break;
						}
					}
				}
				getDeleteBookData().clear(); // 删除后清空待删除集合
				// Rebuilds editList from what is left on disk and refreshes both views.
				init();

				// The parent fragment must be a BookrackFragment for this cast. Its purchase list
				// is refreshed only when that fragment exists.
				if (((BookrackFragment) getParentFragment()).getBookrackPurchaseFragment() != null) {
					((BookrackFragment) getParentFragment()).getBookrackPurchaseFragment().getPurchaseAdapter().notifyDataSetChanged();
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and resume calls here are paired with the matching end and pause calls in
		// onPause, under the same page name.
		MobclickAgent.onPageStart("书架界面");
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("书架界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(updateRecive);
	}

	public ArrayList<BookrackData> getDeleteBookData() {
		return deleteBookData;
	}

	public ArrayList<BookrackData> getEditList() {
		return editList;
	}

	/**
	 * A list set here reaches the adapters only when init next runs, and init clears it first.
	 */
	public void setDeleteBookData(ArrayList<BookrackData> deleteBookData) {
		this.deleteBookData = deleteBookData;
	}

	public void setEditList(ArrayList<BookrackData> editList) {
		this.editList = editList;
	}

	public BookRackAdapter getRackAdapter() {
		return rackAdapter;
	}

	public void setRackAdapter(BookRackAdapter rackAdapter) {
		this.rackAdapter = rackAdapter;
	}

}
