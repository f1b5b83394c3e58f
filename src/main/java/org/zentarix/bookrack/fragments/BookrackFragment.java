/*
 * Hosts the bookshelf screen, where three radio tabs switch one content container between a grid
 * child fragment, a collect child and a purchase child. Each child is created on its first
 * selection and is only hidden and shown after that. Every click goes through clickEvent, which
 * opens one child transaction, hides all existing children, runs the branch for the clicked view
 * and commits. Static flags for cover mode, edit mode and select-all are kept in step with the
 * headers and the grid child. A logout broadcast registered on the host activity clears the
 * collect and purchase children, and successful login results are forwarded to those children.
 */
package org.zentarix.bookrack.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.zentarix.ebook.CenterActivity.OnTabFragmentResultListener;
import org.zentarix.ebook.R;

/**
 * 书架主界面fragment，包含书架(BookrackGridFragment)、收藏(BookrackCollectFragment)
 * 和已购(BookrackPurchaseFragment)三个子界面
 */
@EFragment(R.layout.fragment_bookrack)
public class BookrackFragment extends Fragment implements
		OnTabFragmentResultListener {

	@ViewById(R.id.bookrack_edit_button_radio_rackf)
	RadioButton bookrackRackfBtn;
	@ViewById(R.id.bookrack_edit_button_radio_collect)
	RadioButton bookrackCollectBtn;
	@ViewById(R.id.bookrack_edit_button_radio_purchase)
	RadioButton bookrackpurchaseBtn;
	@ViewById(R.id.bookrack_edit_table)
	ImageView bookrackRackTableBtn;
	@ViewById(R.id.bookrack_edit_button)
	ImageView bookrackEditBtn;
	@ViewById(R.id.bookrack_head)
	FrameLayout bookrackHead;
	@ViewById(R.id.bookrack_edit_head)
	FrameLayout bookrackEditHead;
	@ViewById(R.id.bookrack_edit_delete_button)
	Button bookrackEditSelectOrDeleteBtn;

	/**
	 * Child fragments, each null until first created; hideFragments and the logout receiver skip
	 * the null ones.
	 */
	private BookrackGridFragment bookrackGridFragment;
	BookrackCollectFragment bookrackCollectFragment;
	BookrackPurchaseFragment bookrackPurchaseFragment;

	/**
	 * Static, so the three flags outlive any single instance and keep their values until a click
	 * branch changes them; the grid always receives the inverse of isCover, e.g. isCover false
	 * gives setGridState(true).
	 */
	public static boolean isCover = false;// 是否平铺
	public static boolean isEditState = false;// 是否是编辑状态
	public static boolean isSelectAll = false;// 是否全选
	private FragmentManager fragmentManager;
	/**
	 * Host activity, captured in onAttach; initInject registers the logout receiver on it and
	 * onDestroy unregisters it.
	 */
	protected FragmentActivity mActivity;

	@Click({ R.id.bookrack_edit_button_radio_rackf,
			R.id.bookrack_edit_button_radio_collect,
			R.id.bookrack_edit_button_radio_purchase,
			R.id.bookrack_edit_table, R.id.bookrack_edit_button,
			R.id.bookrack_edit_done, R.id.bookrack_edit_delete_button })
	void clickEvent(View v) {
		// One transaction per click, and every child is hidden first, so each branch must add or
		// re-show the child it wants visible, or the content area is left empty after commit.
		FragmentTransaction t = fragmentManager.beginTransaction();
		hideFragments(t);
		switch (v.getId()) {
		case R.id.bookrack_edit_button_radio_rackf:
			bookrackRackfBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_checked_color));
			bookrackCollectBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_unchecked_color));
			bookrackpurchaseBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_unchecked_color));
			bookrackRackTableBtn.setVisibility(View.VISIBLE);
			bookrackEditBtn.setVisibility(View.VISIBLE);
			// The first visit adds the child; later visits show it and reapply the grid mode from
			// isCover.
			if (bookrackGridFragment == null) {
				bookrackGridFragment = new BookrackGridFragment_();
				t.add(R.id.bookrack_content, bookrackGridFragment);
			} else {
				t.show(bookrackGridFragment);
				bookrackGridFragment.setGridState(isCover ? false : true);
			}
			break;
		case R.id.bookrack_edit_button_radio_collect:
			bookrackRackfBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_unchecked_color));
			bookrackCollectBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_checked_color));
			bookrackpurchaseBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_unchecked_color));
			bookrackRackTableBtn.setVisibility(View.GONE);
			bookrackEditBtn.setVisibility(View.GONE);
			if (bookrackCollectFragment == null) {
				bookrackCollectFragment = new BookrackCollectFragment_();
				t.add(R.id.bookrack_content, bookrackCollectFragment);
			} else {
				t.show(bookrackCollectFragment);
				// Data is re-requested only when the collect list exists and is empty, e.g. after
				// the logout receiver cleared it; a null list is left alone.
				if (bookrackCollectFragment.getCollectData() != null
						&& bookrackCollectFragment.getCollectData().size() == 0) {
					bookrackCollectFragment.getRequestData();
				}
			}

			break;
		case R.id.bookrack_edit_button_radio_purchase:
			bookrackRackfBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_unchecked_color));
			bookrackCollectBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_unchecked_color));
			bookrackpurchaseBtn.setTextColor(getResources().getColor(
					R.color.bookrack_tab_checked_color));
			bookrackRackTableBtn.setVisibility(View.GONE);
			bookrackEditBtn.setVisibility(View.GONE);
			if (bookrackPurchaseFragment == null) {
				bookrackPurchaseFragment = new BookrackPurchaseFragment_();
				t.add(R.id.bookrack_content, bookrackPurchaseFragment);
			} else {
				t.show(bookrackPurchaseFragment);
				if (bookrackPurchaseFragment.getPurchaseData() != null
						&& bookrackPurchaseFragment.getPurchaseData().size() == 0) {
					bookrackPurchaseFragment.getRequestData();
				}
			}

			break;
		case R.id.bookrack_edit_table:

			// Flips cover mode and the button drawable, then shows the grid in the matching mode;
			// this relies on init having already set bookrackGridFragment.
			if (isCover) {
				isCover = false;
				bookrackRackTableBtn.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bookrack_edit_table));
				t.show(bookrackGridFragment);
				bookrackGridFragment.setGridState(true);
			} else {
				isCover = true;
				bookrackRackTableBtn.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bookrack_edit_table_select));
				t.show(bookrackGridFragment);
				bookrackGridFragment.setGridState(false);
			}
			break;
		case R.id.bookrack_edit_button:
			// Each press swaps to the edit header, but the grid is refreshed only on the first
			// press, so repeated presses do not redraw it.
			bookrackHead.setVisibility(View.GONE);
			bookrackEditHead.setVisibility(View.VISIBLE);
			if (!isEditState) {
				isEditState = true;
				bookrackGridFragment.updateView();
				t.show(bookrackGridFragment);
				bookrackGridFragment.setGridState(isCover ? false : true);
			}
			break;
		case R.id.bookrack_edit_done:
			// Leaving edit mode resets all three flags, restores the normal header, sets the
			// button label back to select-all and empties the grid's pending-deletion list.
			isEditState = false;
			isSelectAll = false;
			bookrackHead.setVisibility(View.VISIBLE);
			bookrackEditHead.setVisibility(View.GONE);
			bookrackHead.setVisibility(View.VISIBLE);
			bookrackEditHead.setVisibility(View.GONE);
			isCover = false;
			bookrackGridFragment.updateView();
			t.show(bookrackGridFragment);
			bookrackGridFragment.setGridState(isCover ? false : true);
			bookrackEditSelectOrDeleteBtn.setText("全选");
			bookrackGridFragment.getDeleteBookData().clear();
			break;
		case R.id.bookrack_edit_delete_button:
			// The button label doubles as state: on select-all every book is marked and the label
			// becomes delete; on delete the marked books are removed and the label returns to
			// select-all. Any other label changes nothing here.
			if (bookrackEditSelectOrDeleteBtn.getText().equals("全选")) {
				bookrackEditSelectOrDeleteBtn.setText("删除");
				isSelectAll = true;
				bookrackGridFragment.addDeleteBookData();
			} else if (bookrackEditSelectOrDeleteBtn.getText().equals("删除")) {
				bookrackGridFragment.deleteBookData();
				bookrackEditSelectOrDeleteBtn.setText("全选");
				isSelectAll = false;
			}
			// Refreshes the grid only while editing, so it shows the new selection or the list
			// after deletion.
			if (isEditState) {
				bookrackGridFragment.updateView();
				t.show(bookrackGridFragment);
				bookrackGridFragment.setGridState(isCover ? false : true);
			}
			break;
		default:
			break;
		}
		t.commit();
	}

	/**
	 * Runs once views are bound: checks the first tab, sets fragmentManager (which clickEvent
	 * needs) and adds a grid child tagged bookrackGrid to the back stack, so the grid tab has a
	 * child before any click.
	 */
	@AfterViews
	void init() {
		Log.v("BookrackFragment", "BookrackFragment-init");
		bookrackRackfBtn.setChecked(true);
		fragmentManager = getChildFragmentManager();
		bookrackGridFragment = new BookrackGridFragment_();
		fragmentManager
				.beginTransaction()
				.add(R.id.bookrack_content, bookrackGridFragment,
						"bookrackGrid").addToBackStack(null).commit();
	}

	/**
	 * 隐藏FragmentTransaction中的所有fragment
	 * 
	 * @param t
	 */
	private void hideFragments(FragmentTransaction t) {
		// Only children that already exist are hidden; if none exist, the transaction gets no hide
		// operations.
		if (bookrackGridFragment != null) {
			t.hide(bookrackGridFragment);
		}
		if (bookrackCollectFragment != null) {
			t.hide(bookrackCollectFragment);
		}
		if (bookrackPurchaseFragment != null) {
			t.hide(bookrackPurchaseFragment);
		}
	}

	/**
	 * On the logout action, clears the collect and purchase data; children that were never created
	 * are skipped.
	 */
	private BroadcastReceiver logoutReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (bookrackCollectFragment != null) {

				bookrackCollectFragment.logoutClearCollectData();

			}

			if (bookrackPurchaseFragment != null) {

				bookrackPurchaseFragment.logoutClearPurchaseData();
			}
		}
	};

	/**
	 * 注册注销广播
	 */
	@AfterInject
	void initInject() {
		// Called from onCreate through the subclass, after onAttach has set mActivity; the
		// receiver stays registered on the activity until onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"org.zentarix.book.logout");
		mActivity.registerReceiver(logoutReciver, intentFilter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(logoutReciver);
	}

	/**
	 * Only RESULT_OK is forwarded, to every child that is a collect or purchase fragment, through
	 * the listener interface; other result codes are dropped.
	 */
	@Override
	public void onTabFragmentResult(int requestCode, int resultCode, Intent data) {
		// 处理BookrackCollectFragment/BookrackPurchaseFragment发来的登录结果
		if (resultCode == Activity.RESULT_OK) {
			// 登陆成功
			List<Fragment> fragmentList = fragmentManager.getFragments();
			for (Fragment f : fragmentList) {
				if (f instanceof BookrackCollectFragment
						|| f instanceof BookrackPurchaseFragment) {
					((OnTabFragmentResultListener) f).onTabFragmentResult(
							requestCode, resultCode, data);
				}
			}
		}

	}

	/**
	 * Accessors for the child references; replacing one changes which fragment clickEvent hides,
	 * shows and calls into.
	 */
	public BookrackGridFragment getBookrackGridFragment() {
		return bookrackGridFragment;
	}

	public void setBookrackGridFragment(
			BookrackGridFragment bookrackGridFragment) {
		this.bookrackGridFragment = bookrackGridFragment;
	}

	public BookrackPurchaseFragment getBookrackPurchaseFragment() {
		return bookrackPurchaseFragment;
	}

	public void setBookrackPurchaseFragment(
			BookrackPurchaseFragment bookrackPurchaseFragment) {
		this.bookrackPurchaseFragment = bookrackPurchaseFragment;
	}

}
