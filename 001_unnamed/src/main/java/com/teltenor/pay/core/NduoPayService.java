/*
 * Bound service that returns the same binder, created with this service, from every onBind.
 * isValidRequest accepts a request only when its params map holds non-null "userToken" and
 * "username" entries, both cast to String.
 */
package com.teltenor.pay.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltenor.pay.aidl.INduoPayService$Stub;
import com.teltenor.pay.aidl.NduoPayVo;

import unnamed.NduoPayServiceBinder;

public class NduoPayService extends Service {
	INduoPayService$Stub binder = new NduoPayServiceBinder(this);

	public static boolean isValidRequest(NduoPayVo vo) {
		boolean isValid = false;
		if (vo.params != null) {
			String userToken = (String) vo.params.get("userToken");
			String username = (String) vo.params.get("username");
			if (userToken != null && username != null) {
				isValid = true;
			}
		}
		return isValid;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
