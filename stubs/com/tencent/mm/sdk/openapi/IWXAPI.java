// WeChat SDK and app stand-in: sendReq answers as the app would, by starting the app's entry activity
// with the response in the intent's extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing here, while WeChat's registerApp registers the id with the WeChat app and
	 * returns a boolean.
	 */
	public void registerApp(String appId) {
	}

	public void sendReq(BaseReq req) {
		boolean pay = req instanceof PayReq;
		Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi." + (pay ? "WXPayEntryActivity" : "WXEntryActivity"));
		answer.putExtra("errCode", pay ? BaseResp.ErrCode.ERR_USER_CANCEL : 0);
		if (req instanceof SendAuth.Req)
			answer.putExtra("code", Long.toHexString(System.nanoTime()));
		context.startActivity(answer);
	}

	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		BaseResp resp = new BaseResp();
		if (intent.hasExtra("code")) {
			resp = new SendAuth.Resp();
			((SendAuth.Resp) resp).code = intent.getStringExtra("code");
		}
		resp.errCode = intent.getIntExtra("errCode", 0);
		handler.onResp(resp);
	}
}
