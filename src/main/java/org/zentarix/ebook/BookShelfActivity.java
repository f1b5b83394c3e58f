/*
 * Hosts a stack of book-related pages inside the bookShelfContent container. init places a
 * BookrackFragment at the root, and each add method builds one fragment, hands it its argument
 * through a setter, and adds it on top with its own back-stack entry. Each add method checks
 * Utils.timeCompare before opening a page, and the user-info page also needs a logged-in user. The
 * back key at the root page needs two presses within two seconds to close the activity. Results
 * received through onTabActivityResult are passed on to the user-info and bookrack fragments that
 * are currently held.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.zentarix.bookrack.fragments.BookrackFragment;
import org.zentarix.bookrack.fragments.BookrackFragment_;
import org.zentarix.common.fragments.AttentionFragment;
import org.zentarix.common.fragments.AttentionFragment_;
import org.zentarix.common.fragments.BookDetailFragment;
import org.zentarix.common.fragments.BookDetailFragment_;
import org.zentarix.common.fragments.BookDetailSocialFragment;
import org.zentarix.common.fragments.BookDetailSocialFragment_;
import org.zentarix.common.fragments.DynamicDetailFragment;
import org.zentarix.common.fragments.DynamicDetailFragment_;
import org.zentarix.common.fragments.EditUserInfoFragment;
import org.zentarix.common.fragments.EditUserInfoFragment_;
import org.zentarix.common.fragments.EditUserPasswordFragment_;
import org.zentarix.common.fragments.FanFragment;
import org.zentarix.common.fragments.FanFragment_;
import org.zentarix.common.fragments.MyNotesFragment;
import org.zentarix.common.fragments.MyNotesFragment_;
import org.zentarix.common.fragments.ReadNotesFragment;
import org.zentarix.common.fragments.ReadNotesFragment_;
import org.zentarix.common.fragments.ZoneDynamicFragment;
import org.zentarix.common.fragments.ZoneDynamicFragment_;
import org.zentarix.ebook.entity.UserInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

@EActivity(R.layout.activity_book_shelf)
public class BookShelfActivity extends FragmentActivity implements
		MainActivity.OnTabActivityResultListener {

	/**
	 * Root page created in init; the setter only swaps this reference and does not change what the
	 * container shows.
	 */
	BookrackFragment bookrackFragment;

	/**
	 * Assigned in init, and every add method and onKeyDown use it, so none of them may run before
	 * init.
	 */
	FragmentManager fragmentManager;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first root
	 * back press fall outside the 2000 ms window.
	 */
	private long exitTime = 0;

	@AfterViews
	void init() {
		// The root is pushed onto the back stack too, so a back-stack count of 1 in onKeyDown
		// means only the root page is showing.
		bookrackFragment = new BookrackFragment_();
		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.add(R.id.bookShelfContent, bookrackFragment).addToBackStack(null)
				.commit();
	}

	public BookrackFragment getBookrackFragment() {
		return bookrackFragment;
	}

	public void setBookrackFragment(BookrackFragment bookrackFragment) {
		this.bookrackFragment = bookrackFragment;
	}

	/**
	 * 进入书籍详情页面
	 * 
	 * @param myBookVid
	 */
	public void addBookdetailFragment(String myBookVid) {
		// This guard applies to every add method: the page opens only when Utils.timeCompare
		// returns true for the current time, and otherwise the call silently does nothing.
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			BookDetailFragment bookdetailFragment = new BookDetailFragment_();
			bookdetailFragment.setMyBookVid(myBookVid);
			// Uses add rather than replace, so earlier pages stay in the container underneath and
			// back removes only the top one.
			transaction.add(R.id.bookShelfContent, bookdetailFragment).addToBackStack(
					null);
			transaction.commit();
		}

	}

	/**
	 * 个人专区页面
	 */
	public void addZoneDynamicFragment(String userId) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			ZoneDynamicFragment zoneDynamicFragment = new ZoneDynamicFragment_();
			zoneDynamicFragment.setZoneUid(userId);
			transaction.add(R.id.bookShelfContent, zoneDynamicFragment)
					.addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * 进入书籍讨论详情页面
	 * 
	 * @param bundle
	 */
	public void addDynamicDetailFragment(Bundle bundle) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			DynamicDetailFragment dynamicDetailFragment = new DynamicDetailFragment_();
			dynamicDetailFragment.setDynamicBundle(bundle);
			transaction.add(R.id.bookShelfContent, dynamicDetailFragment)
					.addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * 个人资料编辑
	 */
	public void addEditUserInfoFragment() {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			// The login check comes before reading the login data; a logged-out user gets a long
			// toast asking them to log in, and no page opens.
			if (Utils.isLogin()) {
				UserInfo userInfo = Utils.getLoginUserData().getInfo();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				EditUserInfoFragment editUserInfoFragment = new EditUserInfoFragment_();
				editUserInfoFragment.setUserInfo(userInfo);
				transaction.add(R.id.bookShelfContent, editUserInfoFragment)
						.addToBackStack(null);
				transaction.commit();
			} else {
				MyToast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 修改密码
	 */
	public void addEditUserPasswordFragment() {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			fragmentManager
					.beginTransaction()
					.add(R.id.bookShelfContent, new EditUserPasswordFragment_())
					.addToBackStack(null).commit();
		}
	}

	/**
	 * 我的批注页面
	 */
	public void addMyNotesFragment(Bundle bundle) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			MyNotesFragment myNotesFragment = new MyNotesFragment_();
			// Precondition: the bundle must hold a CharSequence under "uid", otherwise toString is
			// called on null and throws.
			myNotesFragment.setZoneUid(bundle.getCharSequence("uid").toString());
			myNotesFragment.setZoneBundle(bundle);
			transaction.add(R.id.bookShelfContent, myNotesFragment).addToBackStack(
					null);
			transaction.commit();
		}
	}

	/**
	 * 进入读过此书的页面
	 */
	public void addReadNotesFragment(String talkBookId,String zoneUid, Bundle bundle) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			ReadNotesFragment readNotesFragment = new ReadNotesFragment_();
			// The book id and the zone uid are passed in the same order they arrive.
			readNotesFragment.setZoneUidAndVid(talkBookId,zoneUid);
			readNotesFragment.setZoneBundle(bundle);
			transaction.add(R.id.bookShelfContent, readNotesFragment).addToBackStack(
					null);
			transaction.commit();
		}
	}

	/**
	 * 关注列表
	 * 
	 * @param zoneUid
	 */
	public void addAttentionFragment(String zoneUid) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			AttentionFragment attentionFragment = new AttentionFragment_();
			attentionFragment.setZoneUid(zoneUid);
			transaction.add(R.id.bookShelfContent, attentionFragment).addToBackStack(
					null);
			transaction.commit();
		}
	}

	/**
	 * 粉丝列表
	 * 
	 * @param zoneUid
	 */
	public void addFanFragment(String zoneUid) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			FanFragment fanFragment = new FanFragment_();
			fanFragment.setZoneUid(zoneUid);
			transaction.add(R.id.bookShelfContent, fanFragment).addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * 进入书籍评论列表详情页面
	 * 
	 * @param bundle
	 */
	public void addBookDetailSocialFragment(Bundle bundle) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			BookDetailSocialFragment bookDetailSocialFragment = new BookDetailSocialFragment_();
			bookDetailSocialFragment.setDynamicBundle(bundle);
			transaction.add(R.id.bookShelfContent, bookDetailSocialFragment)
					.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Log.v("fragmentManager.size", fragmentManager.getBackStackEntryCount()
				+ "");
		// Back at the root page, for example: first press at t=10000 with exitTime 0 gives 10000 >
		// 2000, so the toast shows and exitTime becomes 10000. A second press at t=11500 gives
		// 1500, which is not over 2000, so the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& fragmentManager.getBackStackEntryCount() == 1) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				MyToast.makeText(BookShelfActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
		}else {
			// Other keys, and back presses above the root, go to the default handling, where
			// FragmentActivity pops the top back-stack entry.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are forwarded; others are dropped. The two instanceof checks are
		// separate, so any fragment of each type gets the call, and null entries fail instanceof.
		if (resultCode == Activity.RESULT_OK) {
			for (Fragment fragment : fragmentManager.getFragments()) {
				if (fragment instanceof EditUserInfoFragment) {
					((CenterActivity.OnTabFragmentResultListener) fragment)
							.onTabFragmentResult(requestCode, resultCode, data);
				}
				if (fragment instanceof BookrackFragment) {
					((CenterActivity.OnTabFragmentResultListener) fragment)
							.onTabFragmentResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
