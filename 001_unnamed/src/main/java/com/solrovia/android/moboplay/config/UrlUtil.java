package com.solrovia.android.moboplay.config;

import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.util.net.RequestParams;

/**
 * Addresses of the server's services.
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	/**
	 * The channel list of the entertainment screen.
	 */
	public static String getDefaultUrl() {
		return ServerConfig.baseUrl + "/theone/channels";
	}

	/**
	 * Where the suggestions for startup items are asked (POST).
	 */
	public static String getQueryUrl() {
		return ServerConfig.baseUrl + "/startup/query";
	}

	/**
	 * Where changes of startup items are reported (POST); the caller adds its signature.
	 */
	public static RequestParams getReportUrl() {
		return new RequestParams(ServerConfig.baseUrl + "/startup/report");
	}

	/**
	 * The list for the search screen when nothing matches.
	 */
	public static String getGuessListUrl() {
		return ServerConfig.baseUrl + "/search/guess";
	}
}
