/*
 * Turns a server "detail" reply into an AppDetail record and builds the matching request.
 * buildRequest encodes one app as JSON under action "detail", keyed by a package name or a numeric
 * package id plus an aid. parseResponse takes the (status, body) pair returned for that request
 * and fills the record from the "data" object. It then passes the record, with the download
 * manager held since construction, to PackageUtils.updateAppState. Any parse failure yields null
 * and records the raw body as statistics event 9.
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppDetail;
import com.elraria.nmarket.entity.ScreenShot;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppDetailProtocol extends ProtocolBase {

    /**
     * Fetched once in the constructor from the application singleton, so the app instance must
     * exist before this protocol is created; the same manager is reused for every parsed reply.
     */
    private DownloadManager appService;

    public AppDetailProtocol() {
        super(true);
        this.appService = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
    }

    /**
     * 返回 code 0 data:相关 apk信息 错误非0值
     */
    @Override
    public final MutablePair parseResponse(Object response) {
        // Stays null unless the HTTP status is 200 and the body is non-null, so callers get
        // (status, null) for every other reply.
        AppDetail info = null;
        MutablePair resp = (MutablePair) response;
        if (200 == (Integer) resp.first) {
            try {
                if (resp.second != null) {
                    JSONObject object = new JSONObject((String) resp.second);
                    info = new AppDetail();
                    // The server code is stored before it is checked, so a reply with a non-zero
                    // code still yields an AppDetail whose only meaningful field is code; callers
                    // must read code before trusting any other field.
                    info.code = object.getInt("code");
                    if (object.getInt("code") == 0) {
                        String data = object.getString("data");
                        JSONObject jsonObj = new JSONObject(data);
                        // Each getX call throws when its key is missing or has the wrong type,
                        // which jumps to the catch below and discards the whole record; only the
                        // opt-read and has-guarded keys may be absent.
                        info.packageID = jsonObj.getInt("pkgId");
                        info.apkID = jsonObj.getInt("aid");
                        info.packageName = jsonObj.getString("packageName");
                        info.devName = jsonObj.getString("devName");
                        info.apkName = jsonObj.getString("label");
                        info.stars = (float) jsonObj.getDouble("stars");
                        info.createTime = jsonObj.getInt("releaseTime");
                        info.versionName = jsonObj.getString("versionName");
                        info.versionCode = jsonObj.getInt("versionCode");
                        info.iconUrl = jsonObj.getString("iconUrl");
                        info.downloadUrl = jsonObj.getString("downloadUrl");
                        info.downloadNum = jsonObj.getInt("downloadCount");
                        info.totalDownloadNum = jsonObj.getInt("totalDownloadCount");
                        info.isMatch = jsonObj.getBoolean("isMatch");
                        info.isFav = jsonObj.getBoolean("isFav");
                        info.signature = jsonObj.getString("apkSignature");
                        info.shortDesc = jsonObj.getString("shortDesc");
                        info.description = jsonObj.getString("description");
                        // apkSize arrives in units of 1024 bytes and is shifted into bytes, e.g.
                        // 2048 becomes 2,097,152; the shift is int arithmetic, so the server value
                        // must stay below 2,097,152 for the result to stay positive.
                        info.apkSize = jsonObj.getInt("apkSize") << 10;
                        info.formatAppSize = FormatUtils.formatSize(info.apkSize);
                        info.isRatable = jsonObj.getBoolean("isRatable");
                        // An isadv of 0 maps to true; any other number maps to false.
                        info.isAdvSafe = (jsonObj.getInt("isadv") == 0);
                        // optInt returns 0 for an absent key, so these six rating fields default
                        // to 0 instead of failing the parse.
                        info.m360Safe = jsonObj.optInt("is360SafeNew");        //360安全等级
                        info.mTrendSafe = jsonObj.optInt("isTrendSafeNew");    //趋势安全等级
                        info.mQqSafe = jsonObj.optInt("isqqSafeNew");        //qq安全等级
                        info.mNetqinSafe = jsonObj.optInt("netqinAq");        //netqin安全等级
                        info.mSafeTele = jsonObj.optInt("isTrendEnergySavingNew");        //趋势省电
                        info.mSafeStream = jsonObj.optInt("isTrendNettrafficLowNew");    //趋势省流量
                        if (jsonObj.has("fileMd5")) {
                            info.serverMd5 = jsonObj.getString("fileMd5");    //服务器端MD5值
                        }

                        info.featureDesc = jsonObj.getString("featureDesc");
                        info.screenshotRotate = jsonObj.getInt("screenshotRotate");

                        //add permission
                        String syncPsermissionListString = jsonObj.getString("permission");
                        // The literal strings "null" and "NULL" are treated like an empty value;
                        // otherwise "a;b;c" adds three entries, and "a;;b" adds an empty string
                        // between a and b.
                        if (!TextUtils.isEmpty(syncPsermissionListString)
                                && !syncPsermissionListString.equals("null")
                                && !syncPsermissionListString.equals("NULL")) {
                            String[] permissionsList = syncPsermissionListString.split(";");
                            info.permissions.addAll(Arrays.asList(permissionsList));
                        }

                        // screenshots is required: an empty array just leaves the list empty, but
                        // a missing key fails the whole parse.
                        JSONArray jsonArray = jsonObj.getJSONArray("screenshots");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject shotJson = jsonArray.getJSONObject(i);
                            ScreenShot screenShot = new ScreenShot();
                            screenShot.preview = shotJson.getString("preview");
                            screenShot.large = shotJson.getString("large");
                            info.screenShots.add(screenShot);
                        }
                        // The activity block is optional; its id and type are stored in the
                        // record's versionCode and rank fields.
                        if (jsonObj.has("activity")) {
                            AppInfoRecord activity = new AppInfoRecord();
                            JSONObject actionObj = jsonObj.getJSONObject("activity");
                            activity.versionCode = actionObj.getInt("activity_id");
                            activity.rank = actionObj.getInt("activity_type");
                            activity.title = actionObj.getString("title");
                            info.actionInfo = activity;
                        }
                        // Runs only on a fully parsed record; if any earlier getter throws, this
                        // call is skipped and the record is discarded.
                        PackageUtils.updateAppState(info, appService);
                    }
                }
            } catch (Exception e) {
                // 解析失败时不返回部分填充的数据
                info = null;
                // The catch covers any Exception, including a body that is not a String, and
                // records the raw body rather than the error.
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        // The original status is kept even after a parse failure, so a 200 status may come with a
        // null record.
        return new MutablePair(resp.first, info);
    }

    /**
     * action = "detail"
     * params: {pkgId 或 packageName, aid}
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "detail");
            JSONObject info = new JSONObject();
            // params[0] picks the lookup key: a String such as "com.example.app" is sent as
            // packageName, any other object such as Integer 42 as pkgId. Both forms need a second
            // element for aid; fewer than two elements throws ArrayIndexOutOfBoundsException,
            // which is not caught here.
            if (params[0] instanceof String)
                info.put("packageName", params[0]);
            else
                info.put("pkgId", params[0]);
            info.put("aid", params[1]);
            ret.put("params", info);
        } catch (JSONException e) {
            // On a JSONException the partly built object is still serialised and returned, so the
            // request may lack its params.
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
