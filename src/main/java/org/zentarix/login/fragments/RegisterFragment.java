/*
 * Registration screen that switches between a phone form and an email form, validates the active
 * form and posts it to the server. The two mode buttons flip isPhoneResgister and the visibility
 * of the matching layouts and underlines. resgiterCommitBtn reads that flag to choose the fields,
 * the endpoint and the response handler. Each handler parses the body as JSON and branches on its
 * statusCode field; a successful registration shows a toast and asks LoginActivity to show the
 * login fragment. onResume and onPause bracket the screen for analytics.
 */
package org.zentarix.login.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import org.zentarix.common.fragments.ZentaRixFragment;
import org.zentarix.ebook.LoginActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyEditText;
import org.zentarix.ebook.views.MyTextView;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

@EFragment(R.layout.fragment_register)
public class RegisterFragment extends ZentaRixFragment{
	//注册类型,true表示手机注册，false表示邮箱注册
	private boolean isPhoneResgister = true;
	@ViewById
	RelativeLayout resgiterBackBtn;
	@ViewById
	Button resgiterPhoneBtn;
	@ViewById
	Button resgiterEmailBtn;
	@ViewById
	View resgiterPhoneBtnUnderline;
	@ViewById
	View resgiterEmailBtnUnderline;
	@ViewById
	LinearLayout phoneResgiterLayout;
	@ViewById
	LinearLayout emailResgiterLayout;
	
	@ViewById
	MyEditText resgiterPhoneTxt;
	@ViewById
	Button resigterPhoneGetVerifyBtn;
	@ViewById
	MyEditText resigterPhoneVerifyTxt;
	@ViewById
	MyEditText resgiterPhonePasswordTxt;
	@ViewById
	MyEditText resgiterPhonePasswordAgaintTxt;
	@ViewById
	MyEditText resgiterPhoneNameTxt;
	@ViewById
	RadioButton resgiterPhoneMaleRBtn;
	@ViewById
	RadioButton resgiterPhoneFemaleRBtn;
	
	@ViewById
	MyEditText resgiterEmailTxt;
	@ViewById
	MyEditText resgiterEmailPasswordTxt;
	@ViewById
	MyEditText resgiterEmailPasswordAgaintTxt;
	@ViewById
	MyEditText resgiterEmailNameTxt;
	@ViewById
	RadioButton resgiterEmailMaleRBtn;
	@ViewById
	RadioButton resgiterEmailFemaleRBtn;

	@ViewById
	CheckBox resgiterAgreeCbx;
	@ViewById
	MyTextView resgiterAgreeBtn;
	
	@ViewById
	Button resgiterCommitBtn;
	
	private boolean checkEmail(String email) {
		if (null == email || "".equals(email))
			return false;
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 复杂匹配
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	@AfterViews
	void init(){
		
	}
	/**
	 * The page tag matches the one in onResume, so each visit is recorded as one start/end pair;
	 * onPageEnd runs before the session pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册界面");  
		MobclickAgent.onResume(mActivity);
	}
		
    /**
     * Opens the registration statement and hides the keyboard so it does not cover the new
     * fragment.
     */
    @Click
    void resgiterAgreeBtn(){
    	((LoginActivity)mActivity).addRegisterStatementFragment();
    	hideInput();
    }
    
    
    @Click
    void resgiterBackBtn(){
    	// If LoginActivity reports the login fragment first, popping the back stack returns to it;
    	// otherwise the whole activity closes with a slide-down animation.
    	if(((LoginActivity)mActivity).isFirstLoginFragment())
    		mActivity.getSupportFragmentManager().popBackStack();
    	else{
    		mActivity.finish();
    		mActivity.overridePendingTransition(R.anim.in_whiteout, R.anim.slide_out_bottom);
    	}
    	hideInput();
    }
    @Click
    void resgiterPhoneBtn(){
    	// Phone mode shows only the phone layout and underline; resgiterEmailBtn below is the
    	// exact mirror.
    	isPhoneResgister = true;
    	resgiterPhoneBtnUnderline.setVisibility(View.VISIBLE);
    	resgiterEmailBtnUnderline.setVisibility(View.GONE);
    	phoneResgiterLayout.setVisibility(View.VISIBLE);
    	emailResgiterLayout.setVisibility(View.GONE);
    }
    
    @Click
    void resgiterEmailBtn(){
    	isPhoneResgister = false;
    	resgiterPhoneBtnUnderline.setVisibility(View.GONE);
    	resgiterEmailBtnUnderline.setVisibility(View.VISIBLE);
    	phoneResgiterLayout.setVisibility(View.GONE);
    	emailResgiterLayout.setVisibility(View.VISIBLE);
    }
    
    @Click
    void resigterPhoneGetVerifyBtn(){
    	// The length is checked on the untrimmed text, while the value sent is trimmed; for
    	// example "13800000000" (11 characters) posts, and a 10-character entry only shows a
    	// toast.
    	if(resgiterPhoneTxt.getText().length()==11){
    		RequestParams params = new RequestParams();
    		params.put("tel", resgiterPhoneTxt.getText().toString().trim());
    		Utils.postRequest("user/register-veri", params, resgiterVerifyHandler);
    	}else{
    		MyToast.makeText(mActivity, "输入的手机号码位数不对！", 200).show();
    	}
    }
    
    @Click
    void resgiterCommitBtn(){
    	RequestParams params = new RequestParams();
    	if(isPhoneResgister){
    		// In phone mode the nickname is not among the required fields, so an empty name is
    		// still sent.
    		if(resgiterPhoneTxt.getText().length()!=0
    				&& resigterPhoneVerifyTxt.getText().length()!=0
    				&& resgiterPhonePasswordTxt.getText().length()!=0
    				&& resgiterPhonePasswordAgaintTxt.getText().length()!=0){
    			if(!resgiterAgreeCbx.isChecked())
    				MyToast.makeText(mActivity, "请同意注册条例！", 200).show();
    			else if(resgiterPhonePasswordTxt.getText().toString().trim().equals(resgiterPhonePasswordAgaintTxt.getText().toString().trim())){
    				params.put("tel", resgiterPhoneTxt.getText().toString().trim());
    				params.put("veri", resigterPhoneVerifyTxt.getText().toString().trim());
    				params.put("password", resgiterPhonePasswordTxt.getText().toString().trim());
    				params.put("nickname", resgiterPhoneNameTxt.getText().toString().trim());
    				// The male button maps to "0"; anything else, including neither button
    				// checked, sends "1".
    				params.put("sex", resgiterPhoneMaleRBtn.isChecked()?"0":"1");
    				Utils.postRequest("user/tel-register", params, telResgiterHandler);
    			}else{
    				MyToast.makeText(mActivity, "输入的两次密码不对！", 200).show();
    			}
    		}else{
    			MyToast.makeText(mActivity, "注册的用户信息不能为空！", 200).show();
    		}
    	}else{
    		// Format is checked first, so an empty email address shows the format toast rather
    		// than the empty-fields toast.
    		if(!checkEmail(resgiterEmailTxt.getText().toString().trim()))
    			MyToast.makeText(mActivity, "注册的邮箱格式不对！", 200).show();
    		else if(resgiterEmailTxt.getText().length()!=0
    			&& resgiterEmailNameTxt.getText().length()!=0
    			&& resgiterEmailPasswordTxt.getText().length()!=0
				&& resgiterEmailPasswordAgaintTxt.getText().length()!=0){
    			if(!resgiterAgreeCbx.isChecked())
    				MyToast.makeText(mActivity, "请同意注册条例！", 200).show();
    			else if(resgiterEmailPasswordTxt.getText().toString().equals(resgiterEmailPasswordAgaintTxt.getText().toString())){
    				params.put("email", resgiterEmailTxt.getText().toString().trim());
    				params.put("password", resgiterEmailPasswordTxt.getText().toString().trim());
    				params.put("nickname", resgiterEmailNameTxt.getText().toString().trim());
    				params.put("sex", resgiterEmailMaleRBtn.isChecked()?"0":"1");
    				Utils.postRequest("user/email-register", params, emailResgiterHandler);
    			}else{
    				MyToast.makeText(mActivity, "输入的两次密码不对！", 200).show();
    			}
    		}else{
    			MyToast.makeText(mActivity, "注册的用户信息不能为空！", 200).show();
    		}
    	}
    }
    
    
	/**
	 * Handles the verification-code request; a successful reply shows nothing, and only a non-200
	 * statusCode in the body shows the server's message.
	 */
	AsyncHttpResponseHandler resgiterVerifyHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsono = JSON.parseObject(new String(responseBody));
			// statusCode here is a field in the JSON body, separate from the HTTP status passed to
			// onSuccess.
			if(jsono.getInteger("statusCode")!=200){
				MyToast.makeText(mActivity, jsono.getString("message"), 200).show();
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			MyToast.makeText(mActivity, "请检查网络！", 200).show();
			progressDialog.dismiss();
		}
	};
	

	/**
	 * Phone registration result: statusCode 200 in the body switches to the login fragment, and
	 * any other value shows the server's message.
	 */
	AsyncHttpResponseHandler telResgiterHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsono = JSON.parseObject(new String(responseBody));
			Log.v("telResgiter", new String(responseBody));
			if(jsono.getInteger("statusCode")==200){
				MyToast.makeText(mActivity, "手机注册成功！", 200).show();
				((LoginActivity) mActivity).addloginFragment();
			}else{
				MyToast.makeText(mActivity, jsono.getString("message"), 200).show();
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			MyToast.makeText(mActivity, "手机注册失败！", 200).show();
			progressDialog.dismiss();
		}
		
	};
	/**
	 * Same flow as the phone handler, for the email endpoint.
	 */
	AsyncHttpResponseHandler emailResgiterHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject jsono = JSON.parseObject(new String(responseBody));
			Log.v("emailResgiter", new String(responseBody));
			if(jsono.getInteger("statusCode")==200){
				MyToast.makeText(mActivity, "邮箱注册成功！", 200).show();
				((LoginActivity) mActivity).addloginFragment();
			}else{
				MyToast.makeText(mActivity, jsono.getString("message"), 200).show();
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			MyToast.makeText(mActivity, "邮箱注册失败！", 200).show();
			progressDialog.dismiss();
		}
		
	};
}
