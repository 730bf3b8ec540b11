/*
 * Receives a share outcome, passed as one of PayController's PayResult codes.
 */
package com.TALTALIO.paymentsdk;

public interface IShareCallBack {
	
	public void onShareCallBack(final int returnType);
}
