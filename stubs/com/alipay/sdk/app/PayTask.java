// Alipay stand-in: Alipay can't run here, so every payment answers unpaid, as when the user cancels.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		// payInfo is ignored here, while Alipay's PayTask pays with it.
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
