// Stand-in for the WeChat SDK's BaseResp, base of WeChat's responses, with its error codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
