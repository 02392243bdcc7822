/*
 * Prepares uninstall reporting. startUninstalledObserver builds a statistics URL (base params, act
 * 2106, mt 4) and, when the network is available, passes it with the observer file path and
 * network type to native code; otherwise it deletes that file. reportUninstall posts a JSON device
 * summary, encrypted with the key and iv arrays, to the stat server. Library load failures are
 * printed, and the native calls then throw, which startUninstalledObserver catches.
 */
package com.solrovia.android.moboplay.util.jni;

import android.content.Context;

import com.solrovia.android.moboplay.app.ApplicationInitializer;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.event.BaseParams;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.util.net.RequestParams;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UninstalledObserver {
    
    // placeholder 8-byte IV
    private static byte[]  iv           = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
    // placeholder 24-byte key
    private static byte[]  key          = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                                           0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                                           0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
    /**
     * A fixed path inside the package's data directory, used by the native observer and deleted
     * when offline.
     */
    static final String    path = "/data/data/com.elraria.nmarket/observer.file";
    
    public static native void nativeStartObserverDirect(String tempFile, String url, int netType);
    public static native void nativeStartObserver(String tempFile, String url, int netType, int rootCode); 
    public static native void nativeExitProcess();

    /**
     * composing uninstall report url, which contains app basic information 
     */
    public static String composeUninstallReportUrl(){
        RequestParams params=new RequestParams();
        params.putAll(BaseParams.build());
        params.put("act",String.valueOf(2106));
        params.put("mt","4");
        ApplicationInitializer.addStatParams(2106,params);
        return params.toString();
    }
    
    public static void exitProcess(){
        nativeExitProcess();
    }
    
    static {
        try{
            System.loadLibrary("uninstalledobserver");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否拥有Root权限。
     * 
     * @return true 拥有Root权限, false 没有Root权限。
     */
    private static boolean hasRootPermission()
    {
        boolean rootPermission = false;
        try {
            // Checks only that an su file exists in either location, not whether su grants access;
            // any exception counts as not rooted.
            if ((new File("/system/bin/su").exists())
                    || (new File("/system/xbin/su").exists())) {
                rootPermission = true;
            }
        } catch (Exception e) {
        }
        return rootPermission;
    }
    
    //report an uninstall event together with device information
    public static void reportUninstall(){
        JSONObject json = new JSONObject();
        try {
            json.put("IMEI",AppConfig.imei);
            json.put("Platform",4);
            json.put("SoftID",2);
            json.put("SoftVersion",AppConfig.versionName);
            json.put("Fw",AppConfig.firmware);
            json.put("Model",AppConfig.model);
            json.put("IsRoot",hasRootPermission()?1:0);
            json.put("Channel",AppConfig.channel);
            // CUID is URL-encoded before going into the JSON, unlike the other fields.
            json.put("CUID",URLEncoder.encode(AppConfig.cuid));
            HttpClient.postEncrypted(null,ServerConfig.statServer + "/stat.ashx?act=1&way=3" , json.toString() , key , iv);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void startUninstalledObserver(Context context, int rootCode) {
        try {
            int netType = NetUtil.getNetType();
            if (NetUtil.isNetworkAvailable(context)) {
                // The native observer is started with rootCode fixed at 0.
                nativeStartObserver(path, composeUninstallReportUrl(), netType, 0);
            } else {
                File file = new File(path);
                // File.delete returns false when the file is absent; the result is ignored.
                file.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
