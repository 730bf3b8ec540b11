// WeChat SDK stand-in.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public byte[] thumbData;

	/**
	 * The media object is dropped here, while WeChat's WXMediaMessage keeps it in mediaObject.
	 */
	public WXMediaMessage(Object mediaObject) {
	}
}
