package unnamed;

import android.net.Uri;
import android.os.Build;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.dispatch.Request;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one request holding every cached package as a JSON array, signs the payload and submits
 * it through the executor.
 */
public final class CpaRequestBuilder implements CpaRequestFactory {
    private final RequestQueue sender;

    public CpaRequestBuilder(RequestQueue sender) {
        this.sender = sender;
    }

    @Override
    public final Request createRequest(SuccessListener successListener, ErrorListener errorListener) {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        CpaPackageCache cpaPackageCache = app.getTrackingManager();
        Map map = cpaPackageCache.cache;
        Set set = map.keySet();
        Iterator packageNames = set.iterator();
        JSONArray jSONArray = new JSONArray();
        String imei = DeviceUtils.getImei(app);
        String macAddress = DeviceUtils.getMacAddress(app);
        String sn = "";
        // Before the version checked by isGingerbreadMr1OrLater, "sn" is sent as an empty string.
        if (DensityUtil.isGingerbreadMr1OrLater())
            sn = Build.SERIAL;

        Uri hostUri = this.hostUri;
        Uri logUri = this.logUri;
        String logUriString = logUri.toString();
        Uri addedUri = Uri.withAppendedPath(hostUri, logUriString);
        String uriString = addedUri.toString();
        ParamRequest mRequest = new ParamRequest(uriString, successListener, errorListener);
        // A JSONException ends the loop, but entries already added are still sent.
        try {
            while (packageNames.hasNext()) {
                Object next = packageNames.next();
                String packageName = (String) next;
                Object cpaPackageInfo = map.get(packageName);
                CpaPackageInfo cpaInfo = (CpaPackageInfo) cpaPackageInfo;
                JSONObject cpaPackage = new JSONObject();
                cpaPackage.put("package_name", packageName);
                String md5 = cpaInfo.md5;
                cpaPackage.put("package_md5", md5);
                // Every entry repeats the same device fields. A null imei or mac address leaves
                // that key out of the entry.
                cpaPackage.put("imei", imei);
                String channel = cpaInfo.channel;
                cpaPackage.put("channel", channel);
                String installTime = cpaInfo.installTime;
                cpaPackage.put("install_time", installTime);
                int versionCode = cpaInfo.versionCode;
                cpaPackage.put("version_code", versionCode);
                cpaPackage.put("mac_address", macAddress);
                cpaPackage.put("sn", sn);
                jSONArray.put(cpaPackage);
            }
        } catch (JSONException e) {
        }
        // This exact string is both sent as "log" and signed below; rebuilding it between the two
        // uses would make the token mismatch.
        String payload = jSONArray.toString();
        String jsonString = "log";
        mRequest.addParam(jsonString, payload);
        // The auth token is the md5 of the salt followed by the payload
        StringBuilder tokenBuilder = new StringBuilder().append("YOUR_AUTH_SALT");
        String secretKey = payload;
        StringBuilder nativeSecurity = tokenBuilder.append(secretKey);
        String secureKey = nativeSecurity.toString();
        // Uses the platform default charset, UTF-8 on Android; the token is only reproducible from
        // these same bytes.
        byte[] secretKeyBytes = secureKey.getBytes();
        String signature = PackageUtils.md5Hex(secretKeyBytes);
        String authToken = "authToken";
        mRequest.addParam(authToken, signature);
        String logFormat = "cpa soft list : %s ";
        Object[] arrayOfObjects = new Object[1];
        arrayOfObjects[0] = payload;
        VolleyLog.logDebug(logFormat, arrayOfObjects);

        RequestQueue queue = this.sender;
        Request request = queue.addRequest(mRequest);
        return request;
    }
}
