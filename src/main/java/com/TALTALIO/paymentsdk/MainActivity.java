/*
 * Payment screen opened by PayController.pay. It registers itself through setActivity, queues a
 * WXPay request at once, and lets its buttons queue an Alipay or WXPay request or close the
 * screen. Each request goes through PayController.PayHandler, which builds the matching SDK
 * control against this activity. Activity results are handed to the UnionPay control.
 */
package com.TALTALIO.paymentsdk;

import UnionPay.SDK_Union_Control;

import WeiXin.SDK_WX_Control;

import alipay.sdk.pay.SDK.SDK_Alipay_Control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.WelriTix.house.R;

public class MainActivity extends Activity implements View.OnClickListener{
	public static SDK_WX_Control wxPay;
	public static SDK_Alipay_Control alipay;
	public static SDK_Union_Control unionPay;
	private ImageButton BtWeixin;
	private ImageButton BtAlipay;
	private ImageButton BtUnionPay;
	private ImageButton BtBack;
	private TextView TextGoodsName;
	private TextView TextMoneyValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		(BtBack = findViewById(R.id.bt_back)).setOnClickListener(this);
		(BtAlipay = findViewById(R.id.bt1)).setOnClickListener(this);
		(BtWeixin = findViewById(R.id.bt2)).setOnClickListener(this);
		// Must run before any message is sent, because PayHandler builds each SDK control with
		// PayController.PayActivity and PayResult finishes that same activity.
		PayController.setActivity(this);
	
		wxPay = new SDK_WX_Control(this);

		Log.e("---------------------------","protected void onCreate");

		// The message is queued rather than handled inline, so the WXPay flow starts without a tap
		// as soon as the screen opens.
		Message msg=new Message();
		msg.arg1 = PayController.PayType_WXPay;	
		PayController.PayHandler.sendMessage(msg);	
		
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.bt_back) {
			// Closing here sends nothing through IPayCallBack; only PayController.PayResult
			// notifies the listener.
			finish();
		}
		else if( view.getId() == R.id.bt1) {
			
			Message msg=new Message();
			msg.arg1 = PayController.PayType_Alipay;
			PayController.PayHandler.sendMessage(msg);	
		}

		else if( view.getId() == R.id.bt2) {
			Message msg=new Message();
			msg.arg1 = PayController.PayType_WXPay;	
			PayController.PayHandler.sendMessage(msg);	
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to the SDK_Union_Control that PayHandler built for a
		// PayType_UnionPay request.
		PayController.unionPay.onUnionPayResult(requestCode, resultCode, data);
	}
	
	

}
