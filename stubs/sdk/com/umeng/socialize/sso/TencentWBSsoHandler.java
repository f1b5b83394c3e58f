// Stand-in for the Umeng social SDK's TencentWBSsoHandler (Tencent Weibo SSO); see UMSsoHandler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
