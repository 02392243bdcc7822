package com.solrovia.android.moboplay.event;

import com.solrovia.android.moboplay.core.AppConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters every statistics request carries: device and program.
 */
public final class BaseParams {

	private BaseParams() {
	}

	public static Map<String, String> build() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("imei", AppConfig.imei);
		params.put("model", AppConfig.model);
		params.put("fw", AppConfig.firmware);
		params.put("ver", AppConfig.versionName);
		params.put("chl", AppConfig.channel);
		return params;
	}
}
