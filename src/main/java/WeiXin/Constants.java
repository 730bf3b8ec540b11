/*
 * WeChat settings read by pay and login; all but API_URL start null.
 */
package WeiXin;

public class Constants {
	public static String APP_ID;
	public static String PARTNER_ID;
	public static String AppSecret;
	public static String CreatePayOreder;
	public static String API_URL = "https://api.weixin.qq.com";
}
