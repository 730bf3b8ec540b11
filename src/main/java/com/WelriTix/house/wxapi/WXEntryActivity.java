/*
 * Receives WX SDK callbacks for login and share. A successful login response carries a code, which
 * a worker thread exchanges for an access token and openid. The openid response then triggers a
 * second request for the user profile. Its nickname and head image URL are passed to
 * PayController.LoginResult together with the openid and refresh token. Any other successful
 * response counts as a finished share, while cancel or denial notify both the login and share
 * listeners before the activity closes.
 */
package com.WelriTix.house.wxapi;

import WeiXin.Constants;
import WeiXin.SDK_WX_Control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.TALTALIO.paymentsdk.PayController;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity  extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Kept between the token request and the profile request, which run on separate worker threads
	 * of the same instance.
	 */
	private String sOpenID = null;
	private String sNickName = null;
	private String sHeadImageUrl = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    	
        // Hands the launching intent to the SDK, which then calls onReq or onResp on this
        // activity.
        SDK_WX_Control.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        SDK_WX_Control.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    	Toast.makeText(getApplicationContext(), "进入onReq", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResp(BaseResp resp) {
    	// Only errCode 0 is handled here; failure codes are handled by the second switch.
    	switch (resp.errCode) {		
    	case 0:
			if (resp instanceof SendAuth.Resp) {
				// The authorization code is exchanged for an access token, using the app id and
				// secret set through PayController.setWXData.
				String code = ((SendAuth.Resp)resp).code;
    			String sUrl = Constants.API_URL + "/sns/oauth2/access_token?appid=" + Constants.APP_ID + 
    					"&secret=" + Constants.AppSecret + "&code=" + code + "&grant_type=authorization_code";   			
    			SendCode(sUrl);		
			} else{
				// Any successful response that is not a login is reported as a finished share.
				PayController.ShareResult(PayController.PayResult_Succeed);
				Log.e("回调结束，返回游戏大厅","===========================errCode0");
				
			}
			break;
	    }
    	
		// The response type is not checked here, so both listeners are notified and a null one is
		// skipped. Cancel sends PayResult_Unknown (2) to the share listener; denial sends
		// PayResult_Fail (1).
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			PayController.LoginResult("","","","");
			PayController.ShareResult(PayController.PayResult_Unknown);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			PayController.ShareResult(PayController.PayResult_Fail);
			PayController.LoginResult("","","","");
			break;
		}
		
		// The activity closes right after the hand-off, but the worker thread from SendCode keeps
		// running and still uses this instance's fields.
		finish();
    }
    
	/**
	 * Fetches the URL on a new thread and routes the body by its content, so the same method
	 * serves both the token request and the profile request.
	 */
	public void SendCode(final String strUrl) {
		new Thread() {
			
			@Override
			public void run() {
				// log only the address, the query carries the app secret and tokens
				Log.e("请求回调的地址：", strUrl.split("\\?")[0]);
				BufferedReader in = null;
				StringBuffer sb = new StringBuffer();
				try {
					URL url = new URL(strUrl);
					in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
					String str;
					// readLine drops line breaks, so the body is joined into one line before JSON
					// parsing.
					while((str = in.readLine()) != null){
						sb.append(str);
					}					
				} catch (Exception e) {
					// Any network or read failure ends the login with four empty strings.
					PayController.LoginResult("","","","");
					return;
				} finally{
					if(in != null){
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
				
				String result = sb.toString();
				String nickName = null;
				try {
					// getString throws when the key is absent and leaves nickName null. A token
					// response holding only openid and access_token therefore goes to
					// AnalyticalOpenID, and so does a non-JSON body.
					nickName = new JSONObject(result).getString("nickname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// a response with a nickname is the user info, otherwise it is the token response
				if (("".equals(nickName)) || (nickName == null))
					AnalyticalOpenID(result);
				else
					AnalyticalUserInfo(result);
			}
		}.start();
	}
	
	public void AnalyticalOpenID(final String str){
		try {
			JSONObject json = new JSONObject(str);
			// optString returns an empty string for a missing key, so an error response without
			// openid takes the failure branch.
			String userID = json.optString("openid");
			// The token values are copied into PayController's static state; the refresh token is
			// later passed to the login listener.
			PayController.m_UserID = userID;
			PayController.m_TokenID = json.optString("access_token");
			PayController.m_refreshTokenID = json.optString("refresh_token");
			Log.e("得到的微信数据是openid",userID+"-----------------------------");
	    	if (!("".equals(userID))){
	    		sOpenID = userID;
	    		String sUserInfo = Constants.API_URL + "/sns/userinfo?access_token=" +
	    				json.getString("access_token") + "&openid=" + userID;	    		
	    		// This second request runs on a new thread. Its response has a nickname, so it
	    		// goes to AnalyticalUserInfo.
	    		SendCode(sUserInfo);
	    	} else{
	    		Message msgMessage = new Message();
	    		msgMessage.obj = "登录失败，错误码" + json.getInt("errcode") + " " + json.getString("errmsg");
	    		// Posted through ToastHandler because this code runs on a worker thread. If
	    		// errcode or errmsg is missing, a JSONException is caught first, so neither the
	    		// toast nor LoginResult happens.
	    		PayController.ToastHandler.sendMessage(msgMessage);
	    		PayController.LoginResult("","","","");
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}
	
	public void AnalyticalUserInfo(final String str){
		try {
			JSONObject json = new JSONObject(str);
			sNickName = json.getString("nickname");
			sHeadImageUrl = json.getString("headimgurl");
			// The listener runs on the worker thread, not the UI thread. If nickname or headimgurl
			// is missing, getString throws before this call and no result is delivered.
			PayController.LoginResult(sOpenID, sNickName, PayController.m_refreshTokenID, sHeadImageUrl);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
