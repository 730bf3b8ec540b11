/*
 * Drives the WeChat API for payment, login and sharing. WXinit must run first, because every other
 * method, and WXPayEntryActivity, goes through the static wxApi it creates with PayController's
 * operationActivity. pay asks the merchant order URL for prepay fields on a worker thread, then
 * hands a PayReq to WeChat. The payment's outcome arrives later in WXPayEntryActivity, while only
 * a failed order request is reported here.
 */
package WeiXin;

import static com.TALTALIO.paymentsdk.PayController.*;
import static com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.sdk.modelmsg.*;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class SDK_WX_Control {
	public static IWXAPI wxApi;
	private Activity activity;

	public SDK_WX_Control(Activity activity) {
		this.activity = activity;
	}

	public static void WXinit() {
		wxApi = WXAPIFactory.createWXAPI(operationActivity, Constants.APP_ID);
		wxApi.registerApp(Constants.APP_ID);
	}

	//商户下单, 微信支付  order, then WeChat pay
	public void pay() {
		new Thread(() -> {
			try {
				// Every order field from PayController goes into the query, and
				// appendQueryParameter percent-encodes each value.
				Uri order = Uri.parse(Constants.CreatePayOreder).buildUpon().appendQueryParameter("userid", m_UserID)
						.appendQueryParameter("gameid", m_GameID).appendQueryParameter("goodsid", "" + m_GoodsID)
						.appendQueryParameter("goodsname", m_GoodsName).appendQueryParameter("price", "" + m_GoodsPrice)
						.appendQueryParameter("channelid", m_channelID).appendQueryParameter("orderid", m_orderid).build();
				// The \A delimiter makes next() read the whole response as one token; an empty
				// body throws there and, like a network or JSON error, ends as PayResult_Fail.
				JSONObject json = new JSONObject(new Scanner(new URL(order.toString()).openStream(), "UTF-8").useDelimiter("\\A").next());
				PayReq req = new PayReq();
				req.appId = Constants.APP_ID;
				req.partnerId = Constants.PARTNER_ID;
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
				activity.runOnUiThread(() -> wxApi.sendReq(req));
			} catch (Exception e) {
				// Both outcomes are posted to the UI thread, so neither sendReq nor PayResult runs
				// on this worker.
				activity.runOnUiThread(() -> PayResult(PayResult_Fail));
			}
		}).start();
	}

	public static void Login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		wxApi.sendReq(req);
	}

	public static void ShareWeb(String productStr, String URI, Bitmap thumb, String Key1, String Key2, String Key3) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = URI + "?key1=" + Key1 + "&key2=" + Key2 + "&key3=" + Key3;
		WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = productStr;
		ByteArrayOutputStream thumbData = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, thumbData);
		msg.thumbData = thumbData.toByteArray();
		// Web pages always go to a chat session; only ShareImg can pick the timeline.
		send(msg, WXSceneSession);
	}

	public static void ShareImg(String imgPath, boolean isTimeline) {
		WXImageObject img = new WXImageObject();
		img.imagePath = imgPath;
		send(new WXMediaMessage(img), isTimeline ? WXSceneTimeline : WXSceneSession);
	}

	private static void send(WXMediaMessage msg, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}
}
