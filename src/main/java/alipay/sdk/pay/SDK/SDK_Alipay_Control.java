/*
 * Builds Alipay's quoted key=value order string from PayController's current order and the static
 * partner, seller and key settings. It signs the string and runs PayTask off the UI thread. The
 * reply's resultStatus becomes a PayController result, posted back on the UI thread. A signing
 * failure reports PayResult_Fail at once and never reaches PayTask.
 */
package alipay.sdk.pay.SDK;

import static com.TALTALIO.paymentsdk.PayController.*;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SDK_Alipay_Control {
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_PUBLIC;
	private Activity activity;

	public SDK_Alipay_Control(Activity activity) {
		this.activity = activity;
	}

	public void pay() {
		String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + m_orderid
				+ "\"&subject=\"" + m_GoodsName + "\"&body=\"" + m_GoodsName + "\"&total_fee=\"" + m_GoodsPrice
				+ "\"&notify_url=\"" + m_URL + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		String payInfo;
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			// RSA_PRIVATE must be a Base64 PKCS#8 key; one that fails to decode or parse throws
			// here.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, 0))));
			signature.update(orderInfo.getBytes("UTF-8"));
			payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8")
					+ "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			//订单无法签名  the order can't be signed
			PayResult(PayResult_Fail);
			return;
		}
		new Thread(() -> {
			String result = new PayTask(activity).pay(payInfo);
			// For example, a reply holding resultStatus={6001} gives PayResult_Back, and any
			// status other than 9000, 8000 or 6001 gives PayResult_Fail.
			int type = result.contains("resultStatus={9000}") ? PayResult_Succeed
					: result.contains("resultStatus={8000}") ? PayResult_Unknown
					: result.contains("resultStatus={6001}") ? PayResult_Back : PayResult_Fail;
			activity.runOnUiThread(() -> PayResult(type));
		}).start();
	}
}
