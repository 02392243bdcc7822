/*
 * Holds one app's metadata, counters and file paths, and can be sent as a Parcelable or by Java
 * serialization. The two extract methods turn the record into an ApkWrapper through
 * MarketStorage.createItem: one for the full package and one for a patch. Parceling writes only a
 * subset of the fields, so a parcel round trip keeps far fewer fields than serialization does.
 */
package com.elraria.nmarket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.download.Download;

import java.io.Serializable;

import unnamed.AppBaseInfoCreator;
import unnamed.ApkWrapper;
import unnamed.MarketStorage;

public class AppBaseInfo implements Parcelable, Serializable {

    public static final int PUBLISH_TYPE_FIRST = 1;
    public static final int PUBLISH_TYPE_EXCLUSIVE = 2;
    
    public static final Parcelable.Creator CREATOR = new AppBaseInfoCreator();
    public int apkID;
    public int packageID;
    public String packageName;
    public String signature;
    public String apkName;
    /**
     * Defaults before any assignment are versionCode 1, stars 2.5, tags empty and appMode -1.
     */
    public int versionCode = 1;
    public String versionName;
    public String apkType;
    public long apkSize;
    public int downloadNum = 0;
    public int totalDownloadNum = 0;
    public float stars = 2.5f;
    public String shortDesc;
    public String downloadUrl;
    public String patchUrl;
    public String iconUrl;
    public String comments;
    public int commentCount;
    public String devName;
    public String formatAppSize;
    public String serverMd5;
    public int state;
    public boolean checked;
    public boolean removable;
    public long createTime = 0;
    public String apkIntro;
    public String patchFilePath;
    public int gregrewDownloadCount;
    public int m360Safe;
    public int mQqSafe;
    public int mNetqinSafe;
    public int mTrendSafe;
    public int mSafeStream;
    public int mSafeTele;
    public String picPreviewUrl;

    public String tags = "";
    public int appMode = -1;
    public String bigPic;
    public int catId;
    public String catName;
    public long   patchSize;
    public int isStar;
    public String updateInfo;
    public boolean isFav;
    public boolean isAdvSafe;
    public String archiveFilePath;

    public boolean isMatch;
    public boolean isRatable;
    public int offset;
    public int publishType;

    public ApkWrapper extractApkWrapper() {
        return MarketStorage.createItem(apkID, packageID, signature, serverMd5,
                          apkName, packageName, versionCode, versionName,
                          downloadUrl, iconUrl, apkSize);
    }

    public ApkWrapper extractPatchApkWrapper() {
        // Works like extractApkWrapper, except that it passes patchUrl and patchSize in place of
        // downloadUrl and apkSize, adds the PATCHDOWNLOAD ordinal (0), and keeps the full apkSize
        // as the last argument.
        return MarketStorage.createItem(apkID, packageID, signature, serverMd5,
                          apkName, packageName, versionCode, versionName,
                          patchUrl, iconUrl, patchSize, Download.DownloadPatchType.PATCHDOWNLOAD.ordinal(), apkSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values in a fixed order: apkID, packageID, packageName, apkName, iconUrl,
        // formatAppSize, shortDesc, downloadUrl, apkSize. The reading side must take them in the
        // same order, and any other field, such as versionCode or serverMd5, is not written.
        dest.writeInt(apkID);
        dest.writeInt(packageID);
        dest.writeString(packageName);
        dest.writeString(apkName);
        dest.writeString(iconUrl);
        dest.writeString(formatAppSize);
        dest.writeString(shortDesc);
        dest.writeString(downloadUrl);
        dest.writeLong(apkSize);
    }

}
