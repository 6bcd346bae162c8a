/*
 * Fetches a URL with a plain GET and returns the body as UTF-8 text, giving null instead of
 * throwing when the status is not 200, when a timeout hits or when any other exception occurs.
 */
package tv.le123.com.dianxin.utitls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * GETs the URL and returns the body as UTF-8 text, or null on any failure.
	 */
	public static String getJSONStr(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each blocking read give up after 10 s rather than hanging the calling
			// thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status but 200, such as 404 or 500, returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			// The whole body is buffered before decoding, so a multi-byte character split across
			// two 4096-byte reads still decodes whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return and the exception path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
