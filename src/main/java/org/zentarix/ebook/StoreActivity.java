/*
 * Hosts a stack of pages in one container of the activity_center layout: init puts the bookstore
 * page at the bottom, and each add method builds one page fragment, hands it its arguments through
 * a setter, then adds it on top with its own back stack entry, so earlier pages stay under it and
 * back removes only the top one. Every add method first asks Utils.timeCompare about the current
 * time and does nothing if it answers false. The back key is caught when only the bottom page is
 * left, asking for a second press before quitting, and successful activity results are passed on
 * to the page that edits user info.
 */
package org.zentarix.ebook;

import java.util.List;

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
import org.zentarix.bookstore.fragments.ArticleFragment;
import org.zentarix.bookstore.fragments.ArticleFragment_;
import org.zentarix.bookstore.fragments.BookstoreFragment;
import org.zentarix.bookstore.fragments.BookstoreFragment_;
import org.zentarix.bookstore.fragments.MoreFragment;
import org.zentarix.bookstore.fragments.MoreFragment_;
import org.zentarix.bookstore.fragments.SubjectFragment;
import org.zentarix.bookstore.fragments.SubjectFragment_;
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
import org.zentarix.common.fragments.EditUserPasswordFragment;
import org.zentarix.common.fragments.EditUserPasswordFragment_;
import org.zentarix.common.fragments.FanFragment;
import org.zentarix.common.fragments.FanFragment_;
import org.zentarix.common.fragments.MyNotesFragment;
import org.zentarix.common.fragments.MyNotesFragment_;
import org.zentarix.common.fragments.ReadNotesFragment;
import org.zentarix.common.fragments.ReadNotesFragment_;
import org.zentarix.common.fragments.ZoneDynamicFragment;
import org.zentarix.common.fragments.ZoneDynamicFragment_;
import org.zentarix.ebook.entity.FlowImageData;
import org.zentarix.ebook.entity.UserInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

@EActivity(R.layout.activity_center)
public class StoreActivity extends FragmentActivity implements
		MainActivity.OnTabActivityResultListener {

 /**
  * Set in init and used by every add method and by onKeyDown, so none of them may run before init
  * has run.
  */
 FragmentManager fragmentManager;// __fragment 管理器
	BookstoreFragment bookstoreFragment;// 商城fragment
	/**
	 * Zero makes the first back press on the bottom page always show the prompt, since the current
	 * time in milliseconds is far above 2000.
	 */
	private long exitTime=0;// 存储第一次点击退出时的时间
	@AfterViews
	void init() {

        bookstoreFragment = new BookstoreFragment_();
       
		fragmentManager = getSupportFragmentManager();
		// The bookstore page gets its own back stack entry, so the entry count is 1 while it is
		// the only page; onKeyDown relies on that count.
		fragmentManager.beginTransaction()
				.add(R.id.include_center_fragment, bookstoreFragment)
				.addToBackStack(null).commit();
		// A home grid opens one book per tap while ADD_BOOKDETAIL_STATE is 0 and sets it to 1;
		// the next page change (the book added, or a page left) lets taps through again.
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				BookstoreFragment.ADD_BOOKDETAIL_STATE = 0;
			}
		});

	}

	// 添加专题页面fragment
	public void addSubjectFragment(FlowImageData data) {
		// When Utils.timeCompare returns false the call is dropped before any fragment is built or
		// any transaction begins; every add method below opens with this same check.
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		SubjectFragment extras = new SubjectFragment_();
		extras.setData(data);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();

	}

	// 添加更多页面fragment
	public void addMoreFragment(String id, String category) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}

		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		// Each add method instantiates the underscore subclass, while the plain type is only used
		// for the variable and its setter.
		MoreFragment extras = new MoreFragment_();
		extras.setCategory(id, category);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();
	}

	// 添加动态详情页面fragment
	public void addDynamicDetailFragment(Bundle bundle) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		DynamicDetailFragment extras = new DynamicDetailFragment_();
		extras.setDynamicBundle(bundle);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();
	}

	// 添加关注列表
	public void addAttentionFragment(String data) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		AttentionFragment extras = new AttentionFragment_();
		extras.setZoneUid(data);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();
	}

	// 添加粉丝列表fragment
	public void addFanFragment(String data) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		FanFragment extras = new FanFragment_();
		extras.setZoneUid(data);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();
	}

	// 添加关注或者粉丝动态详情fragment
	public void addZoneDynamicFragment(String uid) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		ZoneDynamicFragment extras = new ZoneDynamicFragment_();
		extras.setZoneUid(uid);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();

	}

	// 添加修改个人信息fragment
	public void addEditUserInfoFragment() {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		// Checked after the time check, so a dropped call never shows the toast; a user who is not
		// logged in gets a long toast asking to log in and no page is added.
		if (!Utils.isLogin()) {
			MyToast.makeText(StoreActivity.this, "请先登录", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Read only once the login check has passed, from the logged-in user's data, and handed to
		// the page before it is added.
		UserInfo info = Utils.getLoginUserData().getInfo();
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		EditUserInfoFragment extras = new EditUserInfoFragment_();
		extras.setUserInfo(info);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();

	}
	
	// 添加修改密码fragment
	public void addEditUserPasswordFragment() {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}

		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		// Unlike the other pages, this one is added with no argument set on it.
		EditUserPasswordFragment userpwdFragment = new EditUserPasswordFragment_();
		beginTransaction
				.add(R.id.include_center_fragment, userpwdFragment)
				.addToBackStack(null).commit();

	}

	// 添加他人笔记列表fragment
	public void addMyNotesFragment(Bundle bundle) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		MyNotesFragment extras = new MyNotesFragment_();
		// The bundle must hold a non-null "uid" CharSequence, since toString is called on it; the
		// whole bundle is then passed along as well.
		extras.setZoneUid(bundle.getCharSequence("uid").toString());
		extras.setZoneBundle(bundle);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();

	}

	// 添加别人阅读笔记详情fragment
	public void addReadNotesFragment(String uid, String bookmid, Bundle bundle) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		ReadNotesFragment extras = new ReadNotesFragment_();
		extras.setZoneUidAndVid(uid, bookmid);
		extras.setZoneBundle(bundle);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();
	}

	// 添加书本墙详情fragment
	public void addBookdetailFragment(String bookmid) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}

		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();

		BookDetailFragment bookDetailFragment = new BookDetailFragment_();
		// The book id passed in is the only argument the detail page gets.
		bookDetailFragment.setMyBookVid(bookmid);
		beginTransaction
				.add(R.id.include_center_fragment, bookDetailFragment)
				.addToBackStack(null).commit();

	}

	// 添加文章列表fragment
	public void addArticleFragment(String uid, String zoneUid) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}

		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();

		ArticleFragment extras = new ArticleFragment_();
		extras.setData(uid, zoneUid);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();

	}

	// 添加书本墙详情社交页面fragment
	public void addBookDetailSocialFragment(Bundle bundle) {
		if (!Utils.timeCompare(System.currentTimeMillis())) {
			return;
		}
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		BookDetailSocialFragment extras = new BookDetailSocialFragment_();
		extras.setDynamicBundle(bundle);
		beginTransaction
				.add(R.id.include_center_fragment, extras)
				.addToBackStack(null).commit();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
		 Log.v("fragmentManager.size", fragmentManager.getBackStackEntryCount()+"");
		// A count of 1 means only the bookstore page added in init is left; with more pages the
		// key falls through to the default handling, which takes the top page off.
		if (keyCode == KeyEvent.KEYCODE_BACK&&
				  fragmentManager.getBackStackEntryCount()==1 ) { // 拦截退出
			
			// Example: a press at time t shows the prompt and stores t; a second press at t+1500
			// gives 1500, not above 2000, so the activity finishes; a press at t+2500 instead
			// shows the prompt again and stores the new time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {// 间隔大于两秒,提示再按一次退出
				MyToast.makeText(StoreActivity.this,
						"再按一次退出程序", Toast.LENGTH_SHORT).show();;
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			// Consuming the key keeps the default handling from popping the bookstore page and
			// leaving the container empty.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent Intent) {
		// Only RESULT_OK goes on to the fragments; any other result code ends the call here.
		if (resultCode==RESULT_OK) {
			
		}else {
			return;
		}
		// Every fragment the manager holds is scanned, so each EditUserInfoFragment in the stack
		// gets the same request code, result code and intent through the listener interface
		// declared on CenterActivity.
		List<Fragment> fragments = fragmentManager
				.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof EditUserInfoFragment) {
				((CenterActivity.OnTabFragmentResultListener) fragment).onTabFragmentResult(requestCode,
						resultCode, Intent);
			}
		}

	}
}
