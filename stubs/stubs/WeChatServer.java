// Stand-in for the WeChat OAuth API and the merchant's order service, on 127.0.0.1.
package stubs;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatServer {
	private static String address;

	public static synchronized String start() throws Exception {
		if (address != null)
			return address;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Uri request = Uri.parse(exchange.getRequestURI().toString());
			String code = request.getQueryParameter("code"), openid = request.getQueryParameter("openid");
			JSONObject answer = new JSONObject();
			try {
				// Unlike WeChat, any non-empty code gets tokens here, with appid and secret
				// unchecked; the userinfo branch below also ignores access_token.
				if (request.getPath().endsWith("/access_token"))
					answer = code.isEmpty() ? answer.put("errcode", 40029).put("errmsg", "invalid code")
							: answer.put("openid", "openid-" + code).put("access_token", "token-" + code).put("refresh_token", "refresh-" + code);
				else if (request.getPath().endsWith("/userinfo"))
					answer.put("nickname", "nick-" + openid).put("headimgurl", address + "/head/" + openid + ".png");
				else
					answer.put("prepayid", "wx" + Integer.toHexString(request.getQuery().hashCode()))
							.put("noncestr", Long.toHexString(System.nanoTime())).put("timestamp", "" + System.currentTimeMillis() / 1000)
							.put("package", "Sign=WXPay").put("sign", Integer.toHexString(("sign" + request.getQuery()).hashCode()));
			} catch (JSONException e) {
				throw new IOException(e);
			}
			byte[] body = answer.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return address = "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
