package org.zentarix.ebook.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

/**
 * 微信登录与分享回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public static int fromWhere = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the launching intent to the shared WeChat API object, which calls back onReq or
		// onResp on this activity. WeChat may start this page in a new process, before the login
		// page has made that object.
		if (Utils.api == null) {
			Utils.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		}
		Utils.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every code other than ERR_OK, including a user cancel, takes the failure branch.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp instanceof SendMessageToWX.Resp) {
				if(Utils.sharedialog != null) {
					Utils.sharedialog.dismiss();
				}
				Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
			} else if(resp instanceof SendAuth.Resp) {
				// 将授权码广播给登录页面
				SendAuth.Resp mResp = (SendAuth.Resp) resp;
				Intent intent = new Intent();
				intent.setAction("org.zentarix.book.EnterActivity");
				// Limiting the broadcast to this package means only receivers inside this app get
				// the auth code.
				intent.setPackage(getPackageName());
				intent.putExtra("code", mResp.code);
				sendBroadcast(intent, "org.zentarix.book.permission.WEIXIN_CODE");
			}
			// Both share and auth results close this page; any other OK response type also just
			// closes.
			finish();
			break;
		default:
			finish();
			MyToast.makeText(WXEntryActivity.this,
					"登录失败 错误码（" + resp.errCode + ")", 200).show();
			Log.v("weixin", "登录失败 错误码（" + resp.errCode + ")");
			break;
		}
	}

}
