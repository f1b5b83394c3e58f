package org.zentarix.ebook;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.zentarix.login.fragments.BindFragment_;
import org.zentarix.login.fragments.ForgetPasswordFragment_;
import org.zentarix.login.fragments.LoginFragment;
import org.zentarix.login.fragments.LoginFragment_;
import org.zentarix.login.fragments.RegisterFragment_;
import org.zentarix.login.fragments.RegisterStatementFragment_;

/**
 * Hosts the login pages in R.id.include_center_fragment. The first page stays off the back stack,
 * so Back on it closes the activity; every later page is added on top and pushed onto the back
 * stack.
 */
@EActivity(R.layout.login_layout)
public class LoginActivity extends FragmentActivity {

	FragmentManager fragmentManager;

	/**
	 * From the "isLoginFragment" extra: true (the default) starts on the login page, false on the
	 * register page.
	 */
	boolean isLoginFragment;

	@AfterViews
	void init() {
		fragmentManager = getSupportFragmentManager();
		isLoginFragment = getIntent().getBooleanExtra("isLoginFragment", true);
		Fragment firstFragment;
		if (isLoginFragment) {
			firstFragment = new LoginFragment_();
		} else {
			firstFragment = new RegisterFragment_();
		}
		if (fragmentManager.findFragmentById(R.id.include_center_fragment) == null) {
			fragmentManager.beginTransaction()
					.add(R.id.include_center_fragment, firstFragment).commit();
		}
	}

	private void addFragment(Fragment fragment) {
		fragmentManager.beginTransaction()
				.add(R.id.include_center_fragment, fragment)
				.addToBackStack(null).commit();
	}

	// 忘记密码
	public void addForgetPasswordFragment() {
		addFragment(new ForgetPasswordFragment_());
	}

	// 注册
	public void addRegisterFragment() {
		addFragment(new RegisterFragment_());
	}

	// 第三方登录后绑定账号
	public void addBindFragment() {
		addFragment(new BindFragment_());
	}

	// 注册条例
	public void addRegisterStatementFragment() {
		addFragment(new RegisterStatementFragment_());
	}

	/**
	 * After registering: when the login page is the first page it lies under the register page,
	 * so popping returns to it; otherwise a login page is added.
	 */
	public void addloginFragment() {
		if (isLoginFragment) {
			fragmentManager.popBackStack();
		} else {
			addFragment(new LoginFragment_());
		}
	}

	/**
	 * True when the activity started on the login page.
	 */
	public boolean isFirstLoginFragment() {
		return isLoginFragment;
	}

	/**
	 * SSO results come to the activity with the request code the SDK chose, which the support
	 * library does not route to a fragment, so they are passed on to the login page here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment fragment : fragmentManager.getFragments()) {
			if (fragment instanceof LoginFragment) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
