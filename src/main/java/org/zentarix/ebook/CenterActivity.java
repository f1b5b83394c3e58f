/*
 * Hosts the personal-center pages in the centerContent container. init places a UserZoneFragment
 * at the root, and each add method creates a page, sets its arguments and stacks it with a
 * back-stack entry, each behind a Utils.timeCompare check. A broadcast receiver registered after
 * injection and removed in onDestroy refreshes the user-zone and settings pages when the user-info
 * update action arrives. Tab results with RESULT_OK, and every touch event, are passed on to
 * fragments of particular types. The back key at the root needs two presses within two seconds to
 * finish the activity.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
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
import org.zentarix.common.fragments.OnDispatchFragmentTouchListener;
import org.zentarix.common.fragments.ReadNotesFragment;
import org.zentarix.common.fragments.ReadNotesFragment_;
import org.zentarix.common.fragments.ZoneDynamicFragment;
import org.zentarix.common.fragments.ZoneDynamicFragment_;
import org.zentarix.ebook.entity.UserInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.mycenter.fragments.AboutUsFragment_;
import org.zentarix.mycenter.fragments.MessageFragment_;
import org.zentarix.mycenter.fragments.ReplyMyFragment_;
import org.zentarix.mycenter.fragments.SettingFragment;
import org.zentarix.mycenter.fragments.SettingFragment_;
import org.zentarix.mycenter.fragments.UserZoneFragment;
import org.zentarix.mycenter.fragments.UserZoneFragment_;
import org.zentarix.util.Utils;

@EActivity(R.layout.activity_center)
public class CenterActivity extends FragmentActivity implements
		MainActivity.OnTabActivityResultListener {
	/**
	 * Root page created in init; the setter changes only this reference, not the container.
	 */
	UserZoneFragment userZoneFragment;

	/**
	 * Time of the last root back press that showed the exit toast; starting at 0 makes the first
	 * press fall outside the 2000 ms window.
	 */
	private long exitTime = 0;

	FragmentManager fragmentManager;

	/**
	 * Public constant of 1; inside onTabActivityResult the parameter of the same name hides it.
	 */
	public static final int requestCode = 1;

	@AfterViews
	void init() {
		// The manager must be set before any add method, the receiver or dispatchTouchEvent uses
		// it. The root goes onto the back stack, so a count of 1 means only the root is showing.
		fragmentManager = getSupportFragmentManager();
		userZoneFragment = new UserZoneFragment_();
		fragmentManager.beginTransaction()
				.add(R.id.centerContent, userZoneFragment).addToBackStack(null)
				.commit();
	}

	/**
	 * 设置 关于我们页面
	 */
	public void addAboutUsFragment() {
		// This guard applies to every add method: the page opens only when Utils.timeCompare
		// returns true for the current time, and otherwise nothing happens.
		if (Utils.timeCompare(System.currentTimeMillis())) {
			fragmentManager.beginTransaction()
					.add(R.id.centerContent, new AboutUsFragment_())
					.addToBackStack(null).commit();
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
			// Uses add, not replace, so earlier pages stay beneath and back removes only the top
			// one.
			transaction.add(R.id.centerContent, zoneDynamicFragment).addToBackStack(
					null);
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
			transaction.add(R.id.centerContent, bookDetailSocialFragment)
					.addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * 进入书籍详情页面
	 * 
	 * @param myBookVid
	 */
	public void addBookdetailFragment(String myBookVid) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			BookDetailFragment bookdetailFragment = new BookDetailFragment_();
			bookdetailFragment.setMyBookVid(myBookVid);
			transaction.add(R.id.centerContent, bookdetailFragment).addToBackStack(
					null);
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
			transaction.add(R.id.centerContent, dynamicDetailFragment)
					.addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * 个人资料编辑
	 */
	public void addEditUserInfoFragment() {
		// The login data is read before the time check, and getLoginUserData must not return null.
		// A null UserInfo opens nothing and shows no message, unlike the login toast in
		// BookShelfActivity.
		UserInfo userInfo = Utils.getLoginUserData().getInfo();
		if(userInfo!=null){
			if (Utils.timeCompare(System.currentTimeMillis())) {
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				EditUserInfoFragment editUserInfoFragment = new EditUserInfoFragment_();
				editUserInfoFragment.setUserInfo(userInfo);
				transaction.add(R.id.centerContent, editUserInfoFragment)
						.addToBackStack(null);
				transaction.commit();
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
					.add(R.id.centerContent, new EditUserPasswordFragment_())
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
			// Precondition: the bundle must hold a CharSequence under "uid", or toString is called
			// on null and throws.
			myNotesFragment.setZoneUid(bundle.getCharSequence("uid").toString());
			myNotesFragment.setZoneBundle(bundle);
			transaction.add(R.id.centerContent, myNotesFragment).addToBackStack(
					null);
			transaction.commit();
		}
	}

	/**
	 * 读过此书
	 * 
	 * @param talkBookId
	 * @param zoneUid
	 * @param bundle
	 */
	public void addReadNotesFragment(String talkBookId, String zoneUid,
			Bundle bundle) {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			ReadNotesFragment readNotesFragment = new ReadNotesFragment_();
			// The book id and the zone uid are forwarded in the order received.
			readNotesFragment.setZoneUidAndVid(talkBookId, zoneUid);
			readNotesFragment.setZoneBundle(bundle);
			transaction.add(R.id.centerContent, readNotesFragment).addToBackStack(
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
			transaction.add(R.id.centerContent, attentionFragment).addToBackStack(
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
			transaction.add(R.id.centerContent, fanFragment).addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * 消息
	 */
	public void addMessageFragment() {
		// The message, settings and reply pages take no arguments; each call stacks a new
		// instance.
		if (Utils.timeCompare(System.currentTimeMillis())) {
			fragmentManager.beginTransaction()
					.add(R.id.centerContent, new MessageFragment_())
					.addToBackStack(null).commit();
		}
	}

	/**
	 * 设置页面
	 */
	public void addSettingFragment() {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			fragmentManager
					.beginTransaction()
					.add(R.id.centerContent, new SettingFragment_())
					.addToBackStack(null).commit();
		}
	}

	/**
	 * 回复我的
	 */
	public void addReplyMyFragment() {
		if (Utils.timeCompare(System.currentTimeMillis())) {
			fragmentManager.beginTransaction()
					.add(R.id.centerContent, new ReplyMyFragment_())
					.addToBackStack(null).commit();
		}
	}

	public UserZoneFragment getUserZoneFragment() {
		return userZoneFragment;
	}

	public void setUserZoneFragment(UserZoneFragment userZoneFragment) {
		this.userZoneFragment = userZoneFragment;
	}

	/**
	 * Runs after injection and before views are set up. The receiver field is already built at
	 * construction, so it can be registered here, and its single registration is undone in
	 * onDestroy.
	 */
	@AfterInject
	void initInject() {
		IntentFilter filter = new IntentFilter(
				"org.zentarix.book.updateUserInfo");
		registerReceiver(updateUserInfo, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the one registration in initInject, so the receiver does not
		// outlive the activity.
		unregisterReceiver(updateUserInfo);
	}

	/**
	 * Any UserZoneFragment in the manager re-runs its head view's init, and any SettingFragment
	 * re-runs init; other pages are left alone, and null entries fail instanceof.
	 */
	BroadcastReceiver updateUserInfo = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (Fragment fragment : fragmentManager.getFragments()) {
				if (fragment instanceof UserZoneFragment) {
					((UserZoneFragment) fragment).getUserZoneHeadView().init();
				}
				if (fragment instanceof SettingFragment) {
					((SettingFragment) fragment).init();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Log.v("fragmentManager.size", fragmentManager.getBackStackEntryCount()
				+ "");
		// Back at the root, for example: first press at t=5000 with exitTime 0 gives 5000 > 2000,
		// so the toast shows and exitTime becomes 5000. A press at t=6000 gives 1000, so the
		// activity finishes. Deeper pages fall to the default back handling, which pops the top
		// entry.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& fragmentManager.getBackStackEntryCount() == 1) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				MyToast.makeText(CenterActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is forwarded, to the edit-info, settings and user-zone fragments. Each of
		// these is cast to OnTabFragmentResultListener, so each must implement it.
		if (resultCode == Activity.RESULT_OK) {
			for (Fragment fragment : fragmentManager.getFragments()) {
				if (fragment instanceof EditUserInfoFragment
						|| fragment instanceof SettingFragment
						|| fragment instanceof UserZoneFragment) {
					((OnTabFragmentResultListener) fragment)
							.onTabFragmentResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches ZoneDynamicFragment and UserZoneFragment instances first, including
		// ones covered by later pages; their handling does not change the result, which comes from
		// the normal dispatch.
		for (Fragment fragment : fragmentManager.getFragments()) {
			if (fragment instanceof ZoneDynamicFragment
					|| fragment instanceof UserZoneFragment) {
				((OnDispatchFragmentTouchListener) fragment)
						.dispatchFragmentTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Implemented by fragments that receive tab results forwarded from onTabActivityResult in both
	 * activities.
	 */
	public interface OnTabFragmentResultListener {
		public void onTabFragmentResult(int requestCode, int resultCode, Intent data);
	}
}
