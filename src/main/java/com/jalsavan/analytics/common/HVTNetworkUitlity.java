/*
 * Blocking HTTP helpers built on HttpURLConnection. open applies the SDK's connect and read
 * timeouts and turns off caching. get returns the body or an error text in a MyMessage, while Post
 * sends a JSON body and reports whether the status was 200. Both disconnect in finally whenever a
 * connection was opened and log exceptions through HVTCommonUtil.printLog. On Android they must
 * run off the main thread.
 */
package com.jalsavan.analytics.common;

import com.jalsavan.analytics.objects.MyMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK 的网络请求（在调用线程上同步执行）
 */
public class HVTNetworkUitlity {

	private static final String TAG = HVTNetworkUitlity.class.getSimpleName();

	/** GET：成功时 msg 为返回内容，失败时为错误信息 */
	public static MyMessage get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, is a failure with text such as
			// "http 404".
			if (code != HttpURLConnection.HTTP_OK) {
				return new MyMessage(false, "http " + code);
			}
			return new MyMessage(true, read(conn.getInputStream()));
		} catch (Exception e) {
			HVTCommonUtil.printLog(TAG, e.toString());
			return new MyMessage(false, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** POST JSON 数据，返回 200 即成功 */
	public static boolean Post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// The response body is read and discarded. For an error status getInputStream throws,
			// so the method returns false through the catch.
			read(conn.getInputStream());
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			HVTCommonUtil.printLog(TAG, e.toString());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(HVTConstants.CONNECT_TIME_OUT);
		conn.setReadTimeout(HVTConstants.READ_TIME_OUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// Decodes as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
