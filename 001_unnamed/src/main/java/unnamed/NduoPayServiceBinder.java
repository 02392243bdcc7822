package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import com.elraria.nmarket.R;
import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.teltenor.pay.activity.user.AutoLoginActivity;
import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.INduoPayService$Stub;
import com.teltenor.pay.aidl.NduoPayVo;
import com.teltenor.pay.core.NduoPayService;

/**
 * The pay service's binder: a valid request opens the login ("option_login") or the payment list
 * ("option_pay"); the screen hands the result to the registered callback when it finishes. A
 * request without userToken and username, or with another option, is answered -5 at once.
 */
public final class NduoPayServiceBinder extends INduoPayService$Stub {
    final NduoPayService service;

    public NduoPayServiceBinder(NduoPayService service) {
        this.service = service;
    }

    @Override
    public final void process(NduoPayVo vo, INduoPayCallback callback) throws RemoteException {
        Class target = null;
        if (vo != null && NduoPayService.isValidRequest(vo)) {
            if ("option_login".equals(vo.optionName)) {
                target = AutoLoginActivity.class;
            } else if ("option_pay".equals(vo.optionName)) {
                target = PaymentListActivity.class;
            }
        }
        if (target == null) {
            if (vo == null) {
                vo = new NduoPayVo();
            }
            vo.success = false;
            vo.status = -5;
            vo.message = service.getString(R.string.nduo_params_error);
            if (callback != null) {
                callback.onCallback(vo);
            }
            return;
        }
        Intent intent = new Intent(service, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nduopay_vo", vo);
        if (callback != null) {
            intent.putExtra("nduopay_callback_key", UserSessionHelper.registerCallback(callback));
        }
        service.startActivity(intent);
    }
}
