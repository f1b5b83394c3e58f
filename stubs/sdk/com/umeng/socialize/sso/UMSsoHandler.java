// Stand-in for the Umeng social SDK's UMSsoHandler, base of the platform SSO handlers. Sign-in is
// not available here: adding a handler registers nothing and no authorize result ever arrives.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
