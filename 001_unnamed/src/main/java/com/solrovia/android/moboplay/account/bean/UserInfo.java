package com.solrovia.android.moboplay.account.bean;

import java.io.Serializable;

/**
 * The signed-in user: id, names, avatar address and the session token.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uid;
	public String userName;
	public String nickname;
	public String headUrl;
	public String userToken;
	public int gender;
	public String email;
	public String phone;
	public int hasPassword;
	public String expImg;
}
