/*
 * Lets the signed-in user change their password. The submit click checks that both fields are
 * non-empty and that the trimmed old password matches the one in the stored login data, then posts
 * both trimmed values with a progress dialog shown. The response handler dismisses the dialog. On
 * a JSON statusCode of 200 it hides the keyboard, writes the new password into the cached login
 * entry and pops the back stack; otherwise it toasts the server message. Page start and end are
 * reported to the analytics agent in onResume and onPause.
 */
package org.zentarix.common.fragments;

import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.entity.UserInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

@EFragment(R.layout.mycenter_password_edit)
public class EditUserPasswordFragment extends BaseFragment {

	@ViewById
	RelativeLayout passwordEditBackBtn;

	@ViewById
	RelativeLayout passwordEditSubmitBtn;

	@ViewById
	EditText passwordEditOldPWTxt;

	@ViewById
	EditText passwordEditNewPWTxt;

	/**
	 * Runs once the views are bound; nothing further is set up here.
	 */
	@AfterViews
	void init() {

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改密码界面");
		MobclickAgent.onResume(mActivity);
	}

	@Click
	void passwordEditBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@Click
	void passwordEditSubmitBtn() {
		// Emptiness is tested on the raw text, but the comparison and the request use trimmed
		// text, so a field holding only spaces passes this test and is then handled as empty.
		if (passwordEditOldPWTxt.getText().toString().length() > 0
				&& passwordEditNewPWTxt.getText().toString().length() > 0) {
			UserInfo user = Utils.getLoginUserData().getInfo();
			// The old password is checked locally against the logged-in user's info, so a mismatch
			// never reaches the server.
			if (passwordEditOldPWTxt.getText().toString().trim()
					.equals(user.getPassword())) {

				RequestParams params = new RequestParams();
				params.put("oldpassword", passwordEditOldPWTxt.getText()
						.toString().trim());
				params.put("newpassword", passwordEditNewPWTxt.getText()
						.toString().trim());
				// Both handler callbacks dismiss this dialog.
				progressDialog.show();
				Utils.postRequest("user/change-password", params,
						changePasswordHandler);
			} else {
				MyToast.makeText(mActivity, "输入的旧密码不符", 200).show();
			}
		} else {
			MyToast.makeText(mActivity, "密码不能为空", 200).show();
		}
	}

	/**
	 * Success here means an HTTP reply arrived, so the JSON statusCode still decides between the
	 * applied and rejected branches.
	 */
	AsyncHttpResponseHandler changePasswordHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			progressDialog.dismiss();
			JSONObject info = JSON.parseObject(new String(arg2));
			if (info.getInteger("statusCode") == 200) {
				MyToast.makeText(mActivity, info.getString("message"), 200)
						.show();
				hideInput();
				// Keep the cached login data in step with the new password
				UserEntity userEntity = (UserEntity) DataCache.get("", "login",
						"userinfo", UserEntity.class);
				// The new password is read from the field again when the reply arrives, not taken
				// from the request parameters.
				userEntity.getDatas().getInfo()
						.setPassword(passwordEditNewPWTxt.getText().toString().trim());
				DataCache.update("", "login", "userinfo", userEntity);
				mActivity.getSupportFragmentManager().popBackStack();
			} else {
				MyToast.makeText(mActivity, info.getString("message"), 200)
						.show();
			}
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers,
				final byte[] response, final Throwable throwable) {
			// No cache change on failure, and the fragment stays open so the user can submit
			// again.
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "修改密码失败，请稍后重试", 200).show();
		}
	};

}
