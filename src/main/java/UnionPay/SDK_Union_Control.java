/*
 * Starts a UnionPay payment for PayController's current order number in mode "00" and turns the
 * plug-in's pay_result extra into a PayController result: success, fail, or back for cancel; a
 * null intent or any other value reports nothing.
 */
package UnionPay;

import static com.TALTALIO.paymentsdk.PayController.*;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;

public class SDK_Union_Control {
	private Activity activity;

	public SDK_Union_Control(Activity activity) {
		this.activity = activity;
	}

	//订单号为交易流水号 tn
	public void pay() {
		UPPayAssistEx.startPay(activity, null, null, m_orderid, "00");
	}

	public void onUnionPayResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		String result = data.getStringExtra("pay_result");
		if ("success".equals(result))
			PayResult(PayResult_Succeed);
		else if ("fail".equals(result))
			PayResult(PayResult_Fail);
		else if ("cancel".equals(result))
			PayResult(PayResult_Back);
	}
}
