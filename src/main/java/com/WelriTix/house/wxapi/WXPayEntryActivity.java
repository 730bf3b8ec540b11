/*
 * Activity that receives WeChat's payment answer. It passes its intent to the shared wxApi, which
 * calls onResp; errCode 0 maps to success, user cancel to back and anything else to fail, and then
 * the activity finishes.
 */
package com.WelriTix.house.wxapi;

import static com.TALTALIO.paymentsdk.PayController.*;

import WeiXin.SDK_WX_Control;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// wxApi is null until SDK_WX_Control.WXinit has run.
		SDK_WX_Control.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		PayResult(resp.errCode == 0 ? PayResult_Succeed
				: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PayResult_Back : PayResult_Fail);
		finish();
	}
}
