/*
 * Opens a session. buildRequest sends action "connect" with thirteen device and client properties,
 * and parseResponse extracts the session string the server returns in "data". Unlike most replies
 * in this package, the HTTP status is not checked: any non-null body is parsed, and an empty or
 * missing session becomes the pair (-1, "").
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectProtocol extends ProtocolBase {

    public ConnectProtocol(){
        super(false);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair resp = (MutablePair) response;
        String cookieId = null;
        try {
            if (resp.second != null) {
                // The whole body is written to the debug log before it is parsed.
                AppLogger.logDebug("ProtocolSession", (String) resp.second);
                JSONObject object = new JSONObject((String) resp.second);
                int errcode = object.getInt("code");
                // Only server code 0 yields a value; any other code leaves cookieId null and falls
                // into the failure result below.
                if (errcode == 0) {
                    String data = object.getString("data");
                    cookieId = data;
                }
            }
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, resp.second);//统计协议错误
        }
        // Covers a non-zero code, a null body, a parse error and an empty data string alike; -1
        // replaces the HTTP status, so a failed pair carries no HTTP status.
        if (TextUtils.isEmpty(cookieId)) {
            return new MutablePair(-1, "");
        }
        return new MutablePair(resp.first, cookieId);
    }

    /**
     * action = "connect"
     * params: {client, channel, imei, manufacturer, model, deviceType, sdkVersionCode, connectType, density, cpuPlatform, resolution, marketVersionCode, macAddress}
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        // Defaults are filled only when params is itself null, as in buildRequest((Object[])
        // null); a call with no arguments passes an empty array instead, and params[0] below then
        // throws ArrayIndexOutOfBoundsException.
        if (null == params) {
            AppConfig info = AppConfig.getInstance(ElrariaMarketApp.getInstance());
            // The order of this array must match the keys written below, from index 0 for client
            // to index 12 for macAddress.
            params = new Object[]{info.clientId, info.channelId, info.deviceId, info.manufacturer, info.model, info.device
                    , info.sdkVersion, info.networkType, info.densityDpi, info.cpuAbi, AppConfig.screenResolution
                    , info.versionCode, info.macAddress};
        }
        try {
            ret.put("action", "connect");
            JSONObject info = new JSONObject();
            // Callers that pass their own array must supply all thirteen values in this same
            // order.
            info.put("client", params[0]);
            info.put("channel", params[1]);
            info.put("imei", params[2]);
            info.put("manufacturer", params[3]);//manufacturer 手机厂商
            info.put("model", params[4]);//型号
            info.put("deviceType", params[5]);//deviceType device
            info.put("sdkVersionCode", params[6]);//sdkVersion
            info.put("connectType", params[7]);//networkType
            info.put("density", params[8]);//densityDpi
            info.put("cpuPlatform", params[9]);//cpuAbi
            info.put("resolution", params[10]);//分辨率
            info.put("marketVersionCode", params[11]);//versionCode
            info.put("macAddress", params[12]);

            ret.put("params", info);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }

    @Override
    public final void closeCommunicator() {
        super.closeCommunicator();
    }

    @Override
    public final Object sendRequest(Object... params) {
        return super.sendRequest(params);
    }
}
