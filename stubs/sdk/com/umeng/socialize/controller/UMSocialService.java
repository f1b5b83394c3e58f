// Stand-in for the Umeng social SDK's UMSocialService. Share and SSO sign-in are not available
// here: each call starts, then reports failure on the main thread (share: an error code; sign-in:
// no authorization data; user info: an error status and no data).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

public class UMSocialService {
	// Any status other than 200 is a failure to the callers.
	private static final int NOT_AVAILABLE = -1;

	private final SocializeConfig config = new SocializeConfig();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String shareContent;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SnsPostListener listener) {
		listener.onStart();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, NOT_AVAILABLE, null);
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final UMAuthListener listener) {
		listener.onStart(platform);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(null, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final UMDataListener listener) {
		listener.onStart();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(NOT_AVAILABLE, null);
			}
		});
	}
}
