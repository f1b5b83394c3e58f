/*
 * Lets a user who signed in with a third-party account either bind it to an existing account name
 * and password or skip binding. Both choices POST through Utils.postRequest, and each response
 * handler parses the body as a UserEntity. On status code 200 the handler caches the user under
 * login/userinfo, sets RESULT_OK on the host activity and closes it. Any other code shows the
 * server's message and leaves the page open. The click methods pick the request, and the two
 * handler fields hold the response logic.
 */
package org.zentarix.login.fragments;

import android.app.Activity;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.views.MyEditText;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EFragment(R.layout.fragment_bind)
public class BindFragment extends BaseFragment{

	@ViewById
	MyEditText bindAccountNameTxt;
	
	@ViewById
	MyEditText bindAccountPasswordTxt;
	
	@ViewById
	Button bindConfirmBtn;
	
	@ViewById
	Button skipBindBtn;
	
	@AfterViews
	void init() {
	}
	
	AsyncHttpResponseHandler bindHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			UserEntity userEntity = JSON.parseObject(responseBody, UserEntity.class);
			if (userEntity.getStatusCode() == 200) {
				// The password is read from the field when the response arrives, not when the
				// request was sent, and it is stored with the user info so the cached entry
				// carries it.
				userEntity.getDatas().getInfo().setPassword(bindAccountPasswordTxt.getText().toString());
				// 保存数据
				DataCache.update("", "login", "userinfo", userEntity);
				// setResult must come before finish() for the result to reach the activity that
				// started this screen.
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				MyToast.makeText(mActivity, "登录成功", 200).show();
			} else {
				MyToast.makeText(mActivity, userEntity.getMessage(), 200).show();
			} 
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			MyToast.makeText(mActivity, "绑定失败！请重新点确认绑定！", 200).show();
			progressDialog.dismiss();
		}
	};
	
	AsyncHttpResponseHandler notBindHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			UserEntity userEntity = JSON.parseObject(responseBody, UserEntity.class);
			if (userEntity.getStatusCode() == 200) {
				// Skipping binding gives the cached user a fixed avatar filename before it is
				// saved.
				userEntity.getDatas().getInfo().setAvatar("1047-1403687433.jpg");
				DataCache.update("", "login", "userinfo", userEntity);
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			} else {
				MyToast.makeText(mActivity, userEntity.getMessage(), 200).show();
			} 
		}
	};
	
	@Click
	void skipBindBtn() {
		RequestParams params = new RequestParams();
		Utils.postRequest("user/not-binding", params, this.notBindHandler);
	}
	
	
	@Click
	void bindConfirmBtn() {
		// Both fields must be non-empty, but nothing trims them, so a field holding only spaces
		// passes this check.
		if(bindAccountNameTxt.getText().toString().length() > 0 && bindAccountPasswordTxt.getText().toString().length() > 0){
			RequestParams params = new RequestParams();
			params.put("name", bindAccountNameTxt.getText().toString());
			params.put("password", bindAccountPasswordTxt.getText().toString());
			Utils.postRequest("user/binding", params, this.bindHandler);
		} else {
			MyToast.makeText(mActivity, "用户名或密码不能为空", 200).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume, so the analytics time for this page
		// covers only the time it is visible.
		MobclickAgent.onPageEnd("第三方账号绑定界面");
		MobclickAgent.onPause(mActivity);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("第三方账号绑定界面");
		MobclickAgent.onResume(mActivity);

	}
}
