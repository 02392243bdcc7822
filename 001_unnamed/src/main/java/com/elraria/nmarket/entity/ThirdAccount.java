/*
 * Serializable linked-account record: type code, uid, account, OAuth token and secret, nickname
 * and icon URL.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;

public class ThirdAccount implements Serializable {
	private static final long serialVersionUID = 10023L;

	/**
	 * Codes for type; 3 and 4 are not assigned in this class, so the codes are not contiguous.
	 */
	public static final int TYPE_ELRARIA = 0;
	public static final int TYPE_WEIBO_SINA = 1;
	public static final int TYPE_WEIBO_QQ = 2;
	public static final int TYPE_QZONE = 5;

	public int type;
	public String uid;
	public String account;
	public String oauthToken;
	public String oauthTokenSecret;
	public String nickName;
	public String iconUrl;

}
