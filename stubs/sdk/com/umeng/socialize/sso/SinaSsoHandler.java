// Stand-in for the Umeng social SDK's SinaSsoHandler (Sina Weibo SSO); see UMSsoHandler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
