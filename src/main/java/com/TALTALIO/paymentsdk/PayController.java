/*
 * Static hub between the host app and the payment SDK controls. The host sets credentials with
 * setAlipayData and setWXData, then calls pay, which stores the order in static fields and opens
 * MainActivity. That screen registers itself through setActivity and sends a pay-type message to
 * PayHandler, which builds and starts the matching control. Results come back through PayResult,
 * LoginResult and ShareResult. Each of these forwards to the listener registered last, so only one
 * request of each kind is tracked at a time.
 */
package com.TALTALIO.paymentsdk;

import UnionPay.SDK_Union_Control;

import WeiXin.Constants;
import WeiXin.SDK_WX_Control;

import alipay.sdk.pay.SDK.SDK_Alipay_Control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class PayController {
	/**
	 * Context for toasts and the activity that pay launches from; setActivity replaces it with the
	 * payment screen.
	 */
	public static Activity operationActivity;
	/**
	 * The payment screen: SDK controls are built against it and PayResult finishes it.
	 */
	public static Activity PayActivity;
	/**
	 * One listener slot per kind; each new pay, login or share call overwrites the previous
	 * listener.
	 */
	public static IPayCallBack PayCallBack = null;
	public static ILoginCallBack loginCallBack = null;
	public static IShareCallBack shareCallBack = null;
	public static SDK_Alipay_Control alipay;
	public static SDK_WX_Control wxPay;
	public static SDK_Union_Control unionPay;
	public static String m_UserID;
	public static String m_GameID;
	public static String m_GoodsName;
	public static String m_channelID;
	public static int m_GoodsID;
	public static float m_GoodsPrice;
	public static String m_orderid;
	/**
	 * Set after the chosen control's pay() call returns, to the PayType value that was handled.
	 */
	public static int CurrentPayType;
	/**
	 * Callback address stored by setAlipayData; it stays empty until that method is called.
	 */
	public static String m_URL = "";
	public static String m_TokenID;
	public static String m_refreshTokenID;
	
	//参数说明
	//-1 为点击返回,不需要作任何处理
	// 0 支付成功
	// 1 支付失败
	// 2 未知失败
	public static final int PayResult_Back = -1;
	public static final int PayResult_Succeed = 0;
	public static final int PayResult_Fail = 1;
	public static final int PayResult_Unknown = 2;
	
	/**
	 * These are not final, so PayHandler compares them with if/else. msg.arg1 must be 0, 1 or 2;
	 * any other value is ignored.
	 */
	public static int PayType_Alipay = 0;
	public static int PayType_WXPay = 1;
	public static int PayType_UnionPay = 2;
	
	
	/**
	 * Lets worker threads show a toast. Because the no-argument Handler constructor is used, it
	 * runs on the looper of the thread that first loads PayController. msg.obj is turned into text
	 * by concatenation, so a null obj shows as null.
	 */
	public static Handler ToastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(operationActivity.getApplicationContext() , ""+msg.obj, Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Every message creates a fresh control for the requested type, replaces the previous instance
	 * in the static field, and starts its pay flow.
	 */
	public static Handler PayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == PayType_Alipay){
				alipay = new SDK_Alipay_Control(PayActivity);
				alipay.pay();
				CurrentPayType = PayType_Alipay;
			}
			else if(msg.arg1 == PayType_WXPay){
				wxPay = new SDK_WX_Control(PayActivity);
				Log.e("---------------------------","启动微信支付");
				wxPay.pay();	
				CurrentPayType = PayType_WXPay;
			}
			else if(msg.arg1 == PayType_UnionPay)
			{
				unionPay = new SDK_Union_Control(PayActivity);
				unionPay.pay();
				CurrentPayType = PayType_UnionPay;
			}
		}
	};
	
	/**
	 * Records the host activity and initialises the WX SDK. An instance must exist before pay,
	 * because pay is an instance method.
	 */
	public PayController(Activity operation) {
		operationActivity = operation;
		WXinit();

	}
	
	public void WXinit() {
		SDK_WX_Control.WXinit();
	}
	
	/**
	 * Called by MainActivity.onCreate. It points both activity fields at the payment screen and
	 * initialises the WX SDK again.
	 */
	public static void setActivity(Activity payActivity) {
		PayActivity = payActivity;
		operationActivity = payActivity;
		SDK_WX_Control.WXinit();
	}
	
	//支付宝数据填充  Alipay Data filling
	public static void setAlipayData(String PartnerID,String RSA_private,String RSA_public, String callback_uri){
		// The same PartnerID is stored as both partner and seller.
		SDK_Alipay_Control.PARTNER = PartnerID;
		SDK_Alipay_Control.SELLER = PartnerID;
		SDK_Alipay_Control.RSA_PRIVATE = RSA_private;
		SDK_Alipay_Control.RSA_PUBLIC = RSA_public;
		m_URL = callback_uri;
	}
	
	//微信支付数据 WXPay Data Filling    AppID AppSecritID MerchantID
	public static void setWXData(String AppID, String AppSecret, String PartnerID, String sCreatePayOreder){
		// These values go into shared static fields of WeiXin.Constants, which WXEntryActivity
		// reads when it builds the token request URL.
		Constants.APP_ID = AppID;
		Constants.PARTNER_ID = PartnerID;
		Constants.AppSecret = AppSecret;
		Constants.CreatePayOreder = sCreatePayOreder; 
	}
	
	//微信登录  WeixinAccount Login
	public static void WeixinLogin(ILoginCallBack CallBack){
		// The listener is stored before login starts, because the result arrives later from
		// WXEntryActivity through LoginResult.
		loginCallBack = CallBack;
		SDK_WX_Control.Login();
	}
	
	//微信分享web
	public static void WebShare(String productStr, String URI, 
			Bitmap thumb, String Key1, String Key2, String Key3, IShareCallBack callBack){
		// The outcome arrives later from WXEntryActivity.onResp through ShareResult.
		shareCallBack = callBack;
		SDK_WX_Control.ShareWeb(productStr, URI, thumb, Key1, Key2, Key3);
		
	}
	
	//分享网页图片
	public static void PictureShareWeb(String imgPath, boolean isTimeline, IShareCallBack callBack){
		shareCallBack = callBack;
		SDK_WX_Control.ShareImg(imgPath,isTimeline);
	}
	
	//提供接口给游戏大厅,支付
	public void pay(String UserID, String GameID, String GoodsName, String channelID,
			 String OrderID, final int GoodsID, final float price,IPayCallBack PayCallBack) {

		// Order fields stay in static state until the next pay call overwrites them; the listener
		// is replaced the same way.
		m_UserID = UserID;
		m_GameID = GameID;
		m_GoodsName = GoodsName;
		m_GoodsID = GoodsID;
		m_GoodsPrice = price;
		m_channelID = channelID;
		m_orderid = OrderID;
		PayController.PayCallBack = PayCallBack;
		Log.e("---------------------------","public void pay");
		// Only opens the payment screen; the pay flow itself starts in MainActivity.onCreate.
		Intent intent = new Intent(operationActivity,MainActivity.class);
		operationActivity.startActivity(intent);
	}
	
	public static void LoginResult(String userID, String Name, String refreshTokenID, String sHeadImageUrl){
		// WXEntryActivity calls this with four empty strings on cancel, denial or failure. A null
		// listener means the result is dropped.
		if(loginCallBack != null){
			loginCallBack.onLoginResult(userID, Name, refreshTokenID, sHeadImageUrl);
		}
	}
	
	public static void PayResult(int type) {
		// Back, success and fail close the payment screen. PayResult_Unknown (2) and any other
		// value leave it open. The listener is told in every case, so type 2 keeps the screen and
		// still calls onPayReturn(2).
		switch(type) {
		case PayResult_Succeed:
			PayActivity.finish();
			break;
		case PayResult_Fail:
			PayActivity.finish();
			break;
		case PayResult_Back:
			PayActivity.finish();
			break;
		}
		
		if(PayCallBack != null) {
			PayCallBack.onPayReturn(type);
		}
	}
	
	public static void ShareResult(int Result){
		// WXEntryActivity passes PayResult codes here: Succeed, Fail or Unknown.
		if(shareCallBack != null)
		{
			 shareCallBack.onShareCallBack(Result);
		}
	
	}
}
