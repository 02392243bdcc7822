/*
 * Builds the pay_pay request to the pay API. Its eighteen constructor arguments are stored
 * positionally in args, and fillParams sends each under a fixed key. It then adds device
 * identifiers from NduoPayApp and the Android build's OS version, model and brand. The reply is
 * reduced to a pay key and a message body. Constructor order and fillParams indices must stay in
 * step, since a reordered argument would be sent under the wrong key without any error.
 */
package unnamed;

import android.os.Build;

import com.teltenor.pay.NduoPayApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求
 */
public final class PayRequest extends PayApiRequest {

    public PayRequest(String nduoUserId, String nduoUserName, int appVersion, String appPackage,
            String appKey, int appServer, String appServerName, String appTradeNo, int amount,
            String subject, String body, String payKey, int cardAmount, String cardNo,
            String cardPassword, String captcha, String captchaId, String app_channel) {
        // Passing order defines args indices 0 through 17 used in fillParams; the int values are
        // autoboxed.
        super(
                nduoUserId,
                nduoUserName,
                appVersion,
                appPackage,
                appKey,
                appServer,
                appServerName,
                appTradeNo,
                amount,
                subject,
                body,
                payKey,
                cardAmount,
                cardNo,
                cardPassword,
                captcha,
                captchaId,
                app_channel);
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        // Returns MutablePair(pay_key, body). Either is null when its key is absent, and a value that is
        // not a string makes the cast throw.
        String msg = (String)jsonresult.opt("body");
        final String payKey = (String)jsonresult.opt("pay_key");
        return new MutablePair(payKey, msg);
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        // Only app_channel and the device fields are defaulted to empty strings. For the other
        // arguments, JSONObject.put with a null value removes the key, so a null argument is
        // simply left out of the request.
        jsonobject.put("nduo_user_id", args[0]);
        jsonobject.put("nduo_user_name", args[1]);
        jsonobject.put("app_version", args[2]);
        jsonobject.put("app_package", args[3]);
        jsonobject.put("app_key", args[4]);
        jsonobject.put("app_server", args[5]);
        jsonobject.put("app_server_name", args[6]);
        jsonobject.put("app_trade_no", args[7]);
        jsonobject.put("amount", args[8]);
        jsonobject.put("subject", args[9]);
        jsonobject.put("body", args[10]);
        jsonobject.put("pay_key", args[11]);
        jsonobject.put("card_amount", args[12]);
        jsonobject.put("card_no", args[13]);
        jsonobject.put("card_password", args[14]);
        jsonobject.put("captcha", args[15]);
        // Sent under the lowercase key captchaid, unlike the captchaId key used by the captcha
        // requests.
        jsonobject.put("captchaid", args[16]);
        jsonobject.put("app_channel", args[17] == null ? "" : args[17]);
        // NduoPayApp's static fields are read when parameters are filled, not when the request is
        // built.
        jsonobject.put("device_imei",
                NduoPayApp.deviceId == null ? "" : NduoPayApp.deviceId);
        jsonobject.put("device_mac",
                NduoPayApp.macAddress == null ? "" : NduoPayApp.macAddress);
        // These come from android.os.Build, so every pay request reports the running device
        // regardless of the constructor arguments.
        jsonobject.put("client_os_version", Build.VERSION.RELEASE);
        jsonobject.put("client_model", Build.MODEL);
        jsonobject.put("client_brand", Build.BRAND);
    }

    @Override
    protected final String getAction() {
        return "pay_pay";
    }

}
