// WeChat SDK stand-in.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	/**
	 * WeChat's ErrCode also has ERR_OK, ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT, which are
	 * absent here.
	 */
	public interface ErrCode {
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
