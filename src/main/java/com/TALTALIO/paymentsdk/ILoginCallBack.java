/*
 * Receives a login result: user id, name, refresh token and head image URL.
 */
package com.TALTALIO.paymentsdk;

public interface ILoginCallBack {
	
	public void onLoginResult(final String userID,final String Name, final String refreshTokenID, final String HeadImageUrl);
}
