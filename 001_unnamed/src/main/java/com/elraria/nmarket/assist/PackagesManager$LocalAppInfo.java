package com.elraria.nmarket.assist;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;

import com.elraria.nmarket.entity.UpdateAppInfo;

/**
 * An update record extended with the locally installed version, package MD5 and icon.
 */
public class PackagesManager$LocalAppInfo extends UpdateAppInfo {
	
    public int localVersionCode;
    public String localVersionName;
    public String packageMd5;
    public Drawable icon;
    /**
     * Changing this breaks reading instances serialized with the current value.
     */
    private static final long serialVersionUID = 7082743789318389168L;

    /**
     * The keys are the stored column names. Local version, MD5 and icon are not included, and the
     * flags are stored as Boolean.
     */
    final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("icon_url", iconUrl);
        values.put("signature", signature);
        values.put("package_name", packageName);
        values.put("apk_name", apkName);
        values.put("apk_id", Integer.valueOf(apkID));
        values.put("package_id", Integer.valueOf(packageID));
        values.put("version_code", Integer.valueOf(versionCode));
        values.put("version_name", versionName);
        values.put("updatable_url", downloadUrl);
        values.put("isupdatable", Boolean.valueOf(isUpdate));
        values.put("isignored", Boolean.valueOf(isIgnored));
        return values;
    }

    public int getLocalVersionCode() {
        return localVersionCode;
    }

    public String getLocalVersionName() {
        return localVersionName;
    }

    public String getPackageMd5() {
        return packageMd5;
    }
    
}
