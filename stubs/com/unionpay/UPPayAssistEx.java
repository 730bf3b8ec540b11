// UnionPay plug-in stand-in: the plug-in can't run here, so startPay starts its activity for a result
// (request code 10), which the host answers; unpaid is pay_result "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent().setClassName("com.unionpay.uppay", "com.unionpay.uppay.PayActivity")
				.putExtra("tn", tn).putExtra("mode", mode), 10);
	}
}
