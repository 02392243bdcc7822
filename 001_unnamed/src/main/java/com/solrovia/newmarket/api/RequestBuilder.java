package com.solrovia.newmarket.api;

import com.solrovia.android.moboplay.event.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the addresses and requests of the market server: an address, and for a POST its form
 * fields.
 */
public class RequestBuilder {

	private final String url;
	private final boolean post;
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public RequestBuilder(String url, boolean post) {
		this.url = url;
		this.post = post;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPost() {
		return post;
	}

	public RequestBuilder put(String name, Object value) {
		fields.put(name, value == null ? "" : String.valueOf(value));
		return this;
	}

	/**
	 * The fields as an url-encoded form body.
	 */
	public String getBody() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * The detail address of the app with the resource id.
	 */
	public static String buildUrlByResId(String resId) {
		return ServerConfig.baseUrl + "/soft/detail?resid=" + encode(resId);
	}

	/**
	 * The detail address of the app with the package name.
	 */
	public static String buildUrlByIdentifier(String identifier) {
		return ServerConfig.baseUrl + "/soft/detail?identifier=" + encode(identifier);
	}

	/**
	 * The recommended apps shown after a clean.
	 */
	public static RequestBuilder buildRecommendRequest() {
		return new RequestBuilder(ServerConfig.baseUrl + "/soft/recommend", false);
	}

	/**
	 * The guess-you-like list.
	 */
	public static RequestBuilder getRequestBuilder() {
		return new RequestBuilder(ServerConfig.baseUrl + "/soft/guesslike", false);
	}

	/**
	 * Creates the order of a game's payment.
	 */
	public static RequestBuilder buildPayOrder(String appId, String subject, String body, int price, String appKey,
			int server, String serverName, String appTradeNo, String extData, String extra, long timestamp,
			String sign) {
		return new RequestBuilder(ServerConfig.baseUrl + "/pay/order", true).put("app_id", appId)
				.put("subject", subject).put("body", body).put("price", price).put("app_key", appKey)
				.put("server", server).put("server_name", serverName).put("app_trade_no", appTradeNo)
				.put("ext_data", extData).put("extra", extra).put("timestamp", timestamp).put("sign", sign);
	}
}
