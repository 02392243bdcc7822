/*
 * Describes one API request tied to a form action, built either from an event type or from a JSON
 * block. Both paths go through a single factory that returns null for a nameless request. The JSON
 * path supplies its own default for each missing key, and getParamsJson reparses the raw params
 * string on each call.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.ApiType.EventType;

/**
 * 表單提交對應的ApiRequest
 */
public final class ApiRequest {
    public                  String    name;
    public                  String    apiVersion;
    public                  String    apiName;
    public                  String    namespace;
    public                  String    host;
    public                  String    params;
    /**
     * Holds the JSON the request came from: in fromJson this is the whole request object, not the
     * parsed params string.
     */
    public                  JSONObject    paramsJson;
    public                  String    enctype;
    public                  String    requestParam;
    public                  boolean   validate;
    /**
     * Defaults to true; fromJson stores the inverse of the configured value.
     */
    public                  boolean   https    = true;
    /****控制表單提交方式**/
    public                  boolean   formSubmit = true;

    public ApiRequest(String name) {
        this.name = name;
    }

    /***
     * 生成ApiRequest
     */
    private static ApiRequest create(String name, String host, String params,
                                    String enctype, String requestParam,
                                    boolean validate, boolean https,
                                    boolean formSubmit,String namespace,String apiVersion,String apiName ,JSONObject paramsJson) {
        ApiRequest request = null;
        // A null or empty name yields a null request, so callers of both public factories must
        // check the result.
        if (!TextUtils.isEmpty(name)) {
            request = new ApiRequest(name);
            request.name = name;
            // A null or empty host becomes null; any other host has its surrounding whitespace
            // trimmed.
            request.host = TextUtils.isEmpty(host) ? null : host.trim();
            request.params = params;
            request.enctype = enctype;
            request.requestParam = requestParam;

            request.validate = validate;
            request.https = https;

            request.formSubmit = formSubmit;
            request.namespace = namespace;
            request.apiVersion = apiVersion;
            request.apiName = apiName;
            request.paramsJson = paramsJson;
        }
        return request;
    }

    /**
     * 從ApiType.EventType中生成ApiRequest
     */
    public static ApiRequest fromAction(String resource, EventType action) {
        // The resource string becomes the request name, so an empty resource makes this return
        // null.
        return create(resource, action.getHost(), action.getParams(), action.getEnctype(),
                action.getRequestParam(), action.isValidate(), action.isHttps(), action.isFormSubmit(), action.getNamespace(),action.getApiVersion(),action.getApiName(),action.getJson());
    }

    /**
     * 從json對象中生成ApiRequest
     * @param json 解析對象
     * @param key 解析primary key
     */
    public static ApiRequest fromJson(JSONObject json, String key) {
        // A missing or non-object key leaves requestJson null; every field then takes its default,
        // and the null name makes create return null.
        JSONObject requestJson = json.optJSONObject(key);
        String name = (null != requestJson && requestJson.has("name")) ? requestJson.optString("name"):null;
        String host = (null != requestJson && requestJson.has("host")) ? requestJson.optString("host"):null;
        String params = (null != requestJson && requestJson.has("params")) ? requestJson.optString("params"):null;
        String enctype = (null != requestJson && requestJson.has("enctype")) ? requestJson.optString("enctype"):null;
        String requestParam = (null != requestJson && requestJson.has("request_param")) ? requestJson.optString("request_param"):null;
        // validate is true both when the key is absent and when its value is not a boolean.
        boolean validate = (null != requestJson && requestJson.has("validate")) ? requestJson.optBoolean("validate", true):true;
        // 配置的https值取反
        boolean https = (null != requestJson && requestJson.has("https")) ? !requestJson.optBoolean("https"):true;

        boolean formSubmit = (null != requestJson && requestJson.has("formSubmit")) ? requestJson.optBoolean("formSubmit"):true;
        // Unlike the string fields above, which default to null, namespace, apiVersion and apiName
        // default to the empty string.
        String namespace = (null != requestJson && requestJson.has("namespace")) ? requestJson.optString("namespace"):"";
        String apiVersion  = (null != requestJson && requestJson.has("apiVersion")) ? requestJson.optString("apiVersion"):"";
        String apiName = (null != requestJson && requestJson.has("apiName")) ? requestJson.optString("apiName"):"";
        return create(name, host, params, enctype, requestParam, validate, https , formSubmit,namespace,apiVersion,apiName,requestJson);
    }

    public final JSONObject getParamsJson() {
        JSONObject json = null;
        try {
            // Any exception while parsing is swallowed and null is returned, so callers cannot
            // tell malformed params from missing ones.
            json = new JSONObject(params);
        } catch (Exception e) {
            // ignore
        }
        return json;
    }

}
