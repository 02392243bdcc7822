package com.teltenor.pay.activity.components;

import com.solrovia.android.moboplay.account.model.AccountRecord;
import com.solrovia.commonlib.CryptoConstants;
import com.solrovia.commonlib.crypto.CryptoUtil;

import unnamed.SavedAccount;

/**
 * One row of a saved-accounts list: the account, its password and the name shown. type: 0 saved
 * by the pay SDK, 1 by the moboplay login, 2 by both (merged).
 */
public class AccountItem {

	public String account;
	public String password;
	public String userName;
	public int type;
	public boolean merged;

	public AccountItem(SavedAccount entry) {
		account = entry.username;
		password = entry.password;
		userName = entry.username;
		type = 0;
	}

	public AccountItem(AccountRecord record) {
		account = record.account;
		userName = record.loginType == 3 ? record.nickName : record.loginType == 2 ? record.userName : record.account;
		type = 1;
		try {
			password = new String(CryptoUtil.decrypt(record.encryptedPassword, record.encryptedPassword.length,
					CryptoConstants.getDeviceKey()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
