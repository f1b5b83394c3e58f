// Stand-in for the Umeng social SDK's SocializeConfig. Sign-in and share are not available here,
// so no SSO handler ever starts an authorize activity and none owns a request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void addFollow(SHARE_MEDIA platform, String... uids) {
	}

	public void setOauthDialogFollowListener(MulStatusListener listener) {
	}
}
