// WeChat SDK stand-in.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {
	public String imagePath;
}
