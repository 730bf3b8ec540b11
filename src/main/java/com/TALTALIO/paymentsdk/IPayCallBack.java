/*
 * Receives a payment result code, one of the values listed below.
 */
package com.TALTALIO.paymentsdk;

//参数说明
//-1 为点击返回,不需要作任何处理
// 0 支付成功
// 1 支付失败
// 2 未知失败
public interface IPayCallBack {
	
	public void onPayReturn(final int returnType);
}
