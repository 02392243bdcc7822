package com.solrovia.android.moboplay.util.net;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL split into its address and its query parameters, which can be read, changed and put
 * back together. Values are kept as they stand in the URL (encoded).
 */
public class RequestParams {

	private String base = "";
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public RequestParams(String url) {
		parse(url);
	}

	/**
	 * Takes the address and the parameters of url, in place of those held.
	 */
	public void parse(String url) {
		params.clear();
		base = "";
		if (url == null) {
			return;
		}
		int q = url.indexOf('?');
		String query;
		if (q >= 0) {
			base = url.substring(0, q);
			query = url.substring(q + 1);
		} else if (url.indexOf('=') >= 0 && url.indexOf('/') < 0) {
			query = url;
		} else {
			base = url;
			query = "";
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq >= 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			} else {
				params.put(pair, "");
			}
		}
	}

	public void put(String key, Object value) {
		params.put(key, value == null ? "" : String.valueOf(value));
	}

	public void putAll(Map<String, String> values) {
		if (values != null) {
			params.putAll(values);
		}
	}

	public boolean hasParam(String key) {
		return params.containsKey(key);
	}

	/**
	 * The value as it stands in the URL, or null.
	 */
	public String getParam(String key) {
		return params.get(key);
	}

	/**
	 * The URL-decoded value, or null.
	 */
	public String getDecodedValue(String key) {
		String value = params.get(key);
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	public int getInt(String key, int defValue) {
		try {
			return Integer.parseInt(params.get(key));
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * The address with its parameters, or only "k=v&..." when there is no address.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(base);
		boolean first = true;
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (first) {
				if (base.length() > 0) {
					sb.append(base.indexOf('?') >= 0 ? '&' : '?');
				}
				first = false;
			} else {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
