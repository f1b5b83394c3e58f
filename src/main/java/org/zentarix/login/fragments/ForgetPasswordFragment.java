/*
 * A password-recovery screen with two modes switched by tabs. In phone mode the user requests a
 * verification code, then submits the code, the number and a new password typed twice. In email
 * mode the user submits only an address. isPhoneFoundBack records the chosen mode, and
 * phoneFoundCommitBtn reads it to decide which fields to validate and which endpoint to POST to
 * through Utils.postRequest. Each request has its own handler field, which parses the body as JSON
 * and checks statusCode. A 200 on either submission pops this fragment off the back stack, and any
 * other code shows the server's message.
 */
package org.zentarix.login.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyEditText;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

@EFragment(R.layout.fragment_forget_password)
public class ForgetPasswordFragment extends BaseFragment {

	@ViewById
	RelativeLayout foundPasswordBackBtn;
	
	@ViewById
	Button foundPasswordPhoneBtn;
	
	@ViewById
	View foundPasswordPhoneBtnUnderline;
	
	@ViewById
	Button foundPasswordEmailBtn;
	
	@ViewById
	View foundPasswordEmailBtnUnderline;
	
	/**
	 * The fragment starts in phone mode. Only the two tab click methods change this flag, and
	 * phoneFoundCommitBtn reads it.
	 */
	private boolean isPhoneFoundBack = true;
	
	@ViewById
	LinearLayout phoneFoundBackLayout;
	
	@ViewById
	MyEditText phoneFoundTelTxt;
	
	@ViewById
	MyEditText phoneFoundVerifyTxt;
	
	@ViewById
	MyEditText phoneFoundNewPasswordTxt;
	
	@ViewById
	MyEditText phoneFoundNewPasswordAgaintTxt;
	
	@ViewById
	Button phoneFoundCommitBtn;
	
	@ViewById
	Button phoneFoundVerifyBtn;
	
	@ViewById
	LinearLayout emailFoundBackLayout;
	
	@ViewById
	MyEditText emailFoundEmailTxt;
	
	@AfterViews
	void init() {
		
	}
	
	AsyncHttpResponseHandler resgiterVerifyHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject obj = JSON.parseObject(new String(responseBody));
			// Only a non-200 reply is reported. When the code request succeeds, this handler shows
			// nothing.
			if(obj.getInteger("statusCode") != 200){
				MyToast.makeText(mActivity, obj.getString("message"), 200).show();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
		}
	};
	
	
	
	@Click
	void phoneFoundVerifyBtn() {
		// The length test runs on the text as typed, before trimming, and requires exactly 11
		// characters before a code is requested.
		if(phoneFoundTelTxt.getText().length() == 11) {
			RequestParams params = new RequestParams();
			params.put("tel", phoneFoundTelTxt.getText().toString().trim());
			params.put("type", "1");
			Utils.postRequest("user/register-veri", params, resgiterVerifyHandler);
		} else {
			MyToast.makeText(mActivity, "输入的手机号码位数不对！", 200).show();
		}
	}
	
	@Click
	void foundPasswordBackBtn() {
		// Returns to the previous entry on the back stack, then calls hideInput.
		mActivity.getSupportFragmentManager().popBackStack();
		hideInput();
	}
	
	@Click
	void foundPasswordPhoneBtn() {
		isPhoneFoundBack = true;
		// Switching tabs swaps which underline and which form are visible. The hidden form's
		// fields keep their text.
		foundPasswordPhoneBtnUnderline.setVisibility(View.VISIBLE);
		foundPasswordEmailBtnUnderline.setVisibility(View.GONE);
		emailFoundBackLayout.setVisibility(View.GONE);
		phoneFoundBackLayout.setVisibility(View.VISIBLE);
	}
	
	@Click
	void foundPasswordEmailBtn() {
		isPhoneFoundBack = false;
		foundPasswordPhoneBtnUnderline.setVisibility(View.GONE);
		foundPasswordEmailBtnUnderline.setVisibility(View.VISIBLE);
		emailFoundBackLayout.setVisibility(View.VISIBLE);
		phoneFoundBackLayout.setVisibility(View.GONE);
	}
	
	AsyncHttpResponseHandler telFoundHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			final JSONObject obj = JSON.parseObject(new String(responseBody));
			if(obj.getInteger("statusCode") == 200) {
				MyToast.makeText(mActivity, "手机号找回密码提交成功，请重新登录！", 200).show();
				// The pop happens only on a 200 reply, so a rejected submission keeps the form and
				// its entries on screen for correction.
				mActivity.getSupportFragmentManager().popBackStack();
			} else {
				MyToast.makeText(mActivity, obj.getString("message"), 200).show();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			MyToast.makeText(mActivity, "手机找回密码失败！", 200).show();
			progressDialog.dismiss();
		}
	};
	
	AsyncHttpResponseHandler emailFoundHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			final JSONObject obj = JSON.parseObject(new String(responseBody));
			if(obj.getInteger("statusCode") == 200) {
				MyToast.makeText(mActivity, "邮箱找回密码提交成功，请查阅邮箱并重新登录！", 200).show();
				mActivity.getSupportFragmentManager().popBackStack();
			} else {
				MyToast.makeText(mActivity, obj.getString("message"), 200).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			MyToast.makeText(mActivity, "邮箱找回密码失败！", 200).show();
			progressDialog.dismiss();
		}
	};
	
	private  boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	@Click
	void phoneFoundCommitBtn() {
		final RequestParams params = new RequestParams();
		if(isPhoneFoundBack) {
			final String verify = phoneFoundVerifyTxt.getText().toString().trim();
			final String newPswd = phoneFoundNewPasswordTxt.getText().toString().trim();
			final String newPswdAgain = phoneFoundNewPasswordAgaintTxt.getText().toString().trim();
			final String tel = phoneFoundTelTxt.getText().toString().trim();
			// Phone mode needs, after trimming, a 6-character code, an 11-character number and two
			// non-empty password fields. Only then are the passwords compared. For example, the
			// code 12345 fails here and shows the generic message before the passwords are
			// checked.
			if(verify.length() == 6 && newPswd.length() != 0 && newPswdAgain.length() != 0 && tel.length() == 11){
				if(newPswd.equals(newPswdAgain)) {
					params.put("tel", tel);
					params.put("veri", verify);
					params.put("password", newPswd);
					Utils.postRequest("user/tel-forgot-passwd", params, telFoundHandler);
				} else {
					MyToast.makeText(mActivity, "输入的两次新密码不对！", 200).show();
				}
			} else {
				MyToast.makeText(mActivity, "手机号找回密码填入的信息不对，请检查！", 200).show();
			}
		} else {
			final String email = emailFoundEmailTxt.getText().toString().trim();
			// Email mode checks only the address format before sending, and a failing address
			// produces a toast with no request.
			if(!checkEmail(email)) {
				MyToast.makeText(mActivity, "请检查填入的用户名和邮箱地址！", 200).show();
			} else {
				params.put("email", email);
				Utils.postRequest("user/email-forgot-passwd", params, emailFoundHandler);
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume, so analytics count this page only while it
		// is visible.
		MobclickAgent.onPageEnd("忘记密码界面");
		MobclickAgent.onPause(mActivity);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("忘记密码界面");
		MobclickAgent.onResume(mActivity);

	}
}
