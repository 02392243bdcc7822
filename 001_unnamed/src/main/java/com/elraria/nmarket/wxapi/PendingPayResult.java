package com.elraria.nmarket.wxapi;

import com.teltenor.pay.aidl.NduoPayVo;

/**
 * The order a WeChat payment was started for: WXPayEntryActivity reports WeChat's answer to its
 * callback, then reopens the payment list unless noPaymentList is set.
 */
public class PendingPayResult {
	public String callbackKey;
	public NduoPayVo payVo;
	public boolean noPaymentList;
}
