/*
 * Handles WeChat responses sent to this activity: onCreate and onNewIntent pass the intent to the
 * API's handleIntent, which calls back onResp. A static PendingPayResult, stored by
 * setPendingResult before the activity starts, supplies the callback key and payment object and
 * decides whether the payment list opens afterward.
 */
package com.elraria.nmarket.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.teltenor.pay.activity.BaseActivity;
import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.teltenor.pay.thirdparty.wechat.WXApiProvider;
import com.elraria.nmarket.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static PendingPayResult pendingResult;
	public static void setPendingResult(PendingPayResult pendingResult) {
		WXPayEntryActivity.pendingResult = pendingResult;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(pendingResult!=null){
			callbackKey=pendingResult.callbackKey;
			payVo=pendingResult.payVo;
		}
		// The api field is first set here, so onNewIntent depends on onCreate having run.
		api = WXApiProvider.getApi(this);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
		//5：微信支付结果回调
		if(resp.getType()==5)
			if(code==BaseResp.ErrCode.ERR_OK){
				setPayResult(true, 0,getString(R.string.payment_success));
				finish();
				return;
			}else if(code==BaseResp.ErrCode.ERR_USER_CANCEL){
				cancelPay();
			}else{
				setPayResult(false, -6,getString(R.string.nduo_connect_server_error));
			}
		// Reached for every response except a successful payment, which returns early; opens the
		// payment list unless there is no pending result or it sets noPaymentList.
		if(pendingResult!=null&&!pendingResult.noPaymentList)
			openActivity(PaymentListActivity.class);
		else
			finish();
	}
}
