/*
 * Runs the login screen, offering username/password login plus WeChat, Sina Weibo and QQ sign-in,
 * each ending in a POST through Utils.postRequest. Password login is answered by loginHandler.
 * Social logins post to user/sso-login, and IsBindHandler then either caches the user and finishes
 * the activity with RESULT_OK or asks LoginActivity to show its bind screen. The WeChat
 * authorization code arrives through a broadcast receiver that is registered in initInject and
 * unregistered in onDestroy. onActivityResult forwards results to the social SDK's SSO handlers,
 * and onResume/onPause report page analytics.
 */
package org.zentarix.login.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import org.apache.http.Header;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.zentarix.common.fragments.ZentaRixFragment;
import org.zentarix.ebook.LoginActivity;
import org.zentarix.ebook.entity.UserData;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.views.MyEditText;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

import java.util.Map;
import java.util.Set;
import org.zentarix.ebook.R;

@EFragment(R.layout.loginlayout)
public class LoginFragment extends ZentaRixFragment implements IWXAPIEventHandler{
	@ViewById
	RelativeLayout loginBackBtn;
	@ViewById 
	Button loginBtn,forgetPasswordBtn,registerBtn,weixinLoginBtn,weiboLoginBtn,qqLoginBtn;
	@ViewById
	MyEditText loginUserNameTxt, loginUserPasswordTxt;
	
	/**
	 * Shared social-service controller; its config holds the SSO handlers looked up in
	 * onActivityResult.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("org.zentarix.book");
	private final String AppID = "YOUR_WECHAT_APP_ID";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initInject, so the receiver does not outlive the
		// fragment.
		mActivity.unregisterReceiver(weiChatResp);
	}

	/**
	 * The cast requires the host activity to be LoginActivity, and any other host throws
	 * ClassCastException; registerBtn and IsBindHandler cast the same way.
	 */
	@Click 
	void forgetPasswordBtn(){
		((LoginActivity)mActivity).addForgetPasswordFragment();
	}
	@AfterViews
	void init(){
		//show login user name
		UserData userData = Utils.getLoginUserData();
		// Prefills only the username from the stored login, and the password field stays empty.
		if( userData!=null ){
			loginUserNameTxt.setText(userData.getUsername());
		}
		
	}
	
	@AfterInject
	void initInject(){
		// The action must match the broadcast that carries the WeChat code, which weiChatResp
		// reads.
		IntentFilter intent = new IntentFilter("org.zentarix.book.EnterActivity");
		// Only a sender holding this app's signature permission (WXEntryActivity) reaches it.
		mActivity.registerReceiver(weiChatResp, intent, "org.zentarix.book.permission.WEIXIN_CODE", null);
	}
	@Click
	void loginBackBtn() {
		mActivity.finish();
		mActivity.overridePendingTransition(R.anim.motionless, R.anim.exit_left_to_right);
	}
	@Click
	void loginBtn(){
		// Sends the request only when both trimmed fields are non-empty; otherwise loginInfoVerify
		// has already shown the prompt.
		if( loginInfoVerify() ){//login
			String loginPinod = loginUserPasswordTxt.getText().toString().trim();
			String loginUserName = loginUserNameTxt.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("name", loginUserName);
			params.put("password", loginPinod);
			params.put("remember","1");
			Utils.postRequest("user/login", params, loginHandler);
		}
	}
	AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "登入失败",200).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// Success is decided by the statusCode inside the parsed JSON body, not by the HTTP
			// status arg0.
			UserEntity userEntity = JSON.parseObject(arg2, UserEntity.class);
			if( userEntity.getStatusCode()==200 ){
				// The typed password is written into the parsed info before caching, so the cached
				// userinfo entry carries it along with the server data.
				userEntity.getDatas().getInfo().setPassword(loginUserPasswordTxt.getText().toString().trim());
				DataCache.update("", "login", "userinfo", userEntity);
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				mActivity.overridePendingTransition(R.anim.motionless, R.anim.exit_left_to_right);
				MyToast.makeText(mActivity, "登录成功", 200).show();
				hideInput();
			}else{
				MyToast.makeText(mActivity, userEntity.getMessage(),200).show();
			}
		}
	};
	//verify the information validity
	private Boolean loginInfoVerify(){
		// Because of trim, input made only of spaces counts as empty, e.g. "  " has length 0 and
		// fails the check.
		String loginPassword = loginUserPasswordTxt.getText().toString().trim();
		String loginUserName = loginUserNameTxt.getText().toString().trim();
		if( loginUserName.length()>0 && loginPassword.length()>0 ){
			return true;
		}else{
			MyToast.makeText(mActivity, "请输入用户名和密码！",200).show();
			return false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a request code that belongs to a registered SSO handler is forwarded, so that
		// handler can finish authorization and reach the listener given to doOauthVerify.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Click
	void registerBtn(){
		((LoginActivity)mActivity).addRegisterFragment();
	}
	@Click
	void weixinLoginBtn(){
		// The API is stored in the static Utils.api shared across the app, and it is rebuilt and
		// re-registered on every click.
		Utils.api = WXAPIFactory.createWXAPI(mActivity, AppID, true);
		Utils.api.registerApp(AppID);
		// Passes the activity's intent so that, if it carries a WeChat message, it is dispatched
		// to this fragment's onReq or onResp.
		Utils.api.handleIntent(mActivity.getIntent(),this);
		// send oauth request
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo requests user-info scope, and state is returned with the authorization
		// response.
		req.scope = "snsapi_userinfo";
		req.state = "org.zentarix.ebook";
		Utils.api.sendReq(req);
	}
	@Click
	void weiboLoginBtn(){
		// config is captured as final so the auth callback can add a follow on it after a
		// successful authorization.
		final SocializeConfig config = mController.getConfig();
		mController.doOauthVerify(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A missing or empty uid counts as failed authorization; otherwise uid and
				// access_key go to user/sso-login and IsBindHandler handles the reply.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					String uid = value.getString("uid");
					String access_key = value.getString("access_key");
					RequestParams params = new RequestParams();
					params.put("uid", uid);
					params.put("access_key", access_key);
					progressDialog.show();
					Utils.postRequest("user/sso-login", params, IsBindHandler);
					config.addFollow(SHARE_MEDIA.SINA,value.getString("uid"));
				} else {
					MyToast.makeText(mActivity, "授权失败",200).show() ;
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {}
		});
		
		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() { 
			@Override
			public void onStart() {}
			@Override
			public void onComplete(MultiStatus multiStatus, int stCode,
					SocializeEntity entity) {
			}
		});

		/**获取微博平台授权用户信息**/		
		mController.getPlatformInfo(mActivity, SHARE_MEDIA.SINA, new UMDataListener() {
			@Override
			public void onStart() {}
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if(status == 200 && info != null){
					StringBuilder sb = new StringBuilder();
					Set<String> keys = info.keySet();
					for(String key : keys){
						sb.append(key+"="+info.get(key).toString()+"\r\n");
					}
				}
			}
		});
	}
	@Click
	void qqLoginBtn(){
		// The QQ handler is added to the social SDK before authorizing, so doOauthVerify and
		// onActivityResult can find it.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		/**授权登陆**/
		mController.doOauthVerify(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Success is judged by a non-empty uid, while the request carries openid and
				// access_token.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					String openid = value.getString("openid");
					String access_token = value.getString("access_token");
					RequestParams params = new RequestParams();
					params.put("openid", openid);
					params.put("access_token", access_token);
					// The dialog is shown only while an activity is attached, but the request is
					// sent either way.
					if(mActivity!=null){
						progressDialog.show();
					}
					Utils.postRequest("user/sso-login", params, IsBindHandler);
					MyToast.makeText(mActivity, "授权成功.",200).show() ;
				} else {
					MyToast.makeText(mActivity, "授权失败",200).show() ;
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {}
		});
	}

	AsyncHttpResponseHandler IsBindHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			// A failure only dismisses the dialog and shows no message.
			if( progressDialog!=null ){
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			progressDialog.dismiss();
			UserEntity userEntity = JSON.parseObject(arg2, UserEntity.class);
			// Any body status other than 200 means the social account is not linked, so
			// LoginActivity adds the bind screen instead of finishing.
			if( userEntity.getStatusCode()==200 ){
				if( userEntity.getStatusCode()==200 ){
					DataCache.update("", "login", "userinfo", userEntity);
					mActivity.setResult(Activity.RESULT_OK);
					MyToast.makeText(mActivity, "登录成功", 200).show();
				}else{
					MyToast.makeText(mActivity, userEntity.getMessage(),200).show();
				}
				mActivity.finish();
			}else{//bind
				((LoginActivity)mActivity).addBindFragment();
			}
		}
	};
	
	BroadcastReceiver weiChatResp = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Posts the received code straight to user/sso-login, so WeChat sign-in shares
			// IsBindHandler with the Weibo and QQ paths.
			progressDialog.show();
			String code = intent.getStringExtra("code");
			RequestParams params = new RequestParams();
			params.put("code", code);
			Utils.postRequest("user/sso-login", params, IsBindHandler);
		}
	};

	@Override
	public void onReq(BaseReq arg0) {}
	
	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as success, and its code is saved under "code" in the private "binds"
		// preferences; every other errCode is shown in a toast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			SendAuth.Resp sresp = (SendAuth.Resp) resp;
			SharedPreferences binds = mActivity.getSharedPreferences("binds", Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = binds.edit();
			edit.putString("code", sresp.code);
			// commit writes synchronously and returns only after the code is stored.
			edit.commit();
			break;
		default:
			MyToast.makeText(mActivity, "登录失败 "+ "错误吗（"+resp.errCode+")", 200).show();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket the time spent on this screen, so the
		// two calls must stay paired.
		MobclickAgent.onPageStart("登录界面");
		MobclickAgent.onResume(mActivity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录界面");
		MobclickAgent.onPause(mActivity);
	}
}
