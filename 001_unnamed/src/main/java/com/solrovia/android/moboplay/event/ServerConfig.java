package com.solrovia.android.moboplay.event;

/**
 * Server addresses and timings.
 */
public final class ServerConfig {

	public static String baseUrl = "http://mobo.market.example";
	public static String statServer = "http://stat.mobo.market.example";

	/** One tick of the verify-code countdown, in milliseconds. */
	public static final long TIMER_INTERVAL = 1000L;
	/** One second, in milliseconds. */
	public static final long TIME_UNIT = 1000L;
	/** Events closer together than this are folded into one refresh, in milliseconds. */
	public static int refreshDelay = 2000;

	private ServerConfig() {
	}
}
