/*
 * Flattens a list of UpdateAppInfo into one string of 21 fields per record, written in a fixed
 * order that any reader has to follow.
 */
package unnamed;

import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.List;

public final class UpdateInfoSerializer
{
    // Fields are separated by ",,," and records by "...".
    public static String serialize(List appInfoList)
    {
        // An empty list yields an empty string.
        StringBuilder buffer = new StringBuilder();
        for (int index = 0; index < appInfoList.size(); ++index)
        {
            UpdateAppInfo appInfo = (UpdateAppInfo) appInfoList.get(index);
            // Values are appended as they are, so a null field is written as "null".
            buffer.append(appInfo.apkID);
            buffer.append(",,,");
            buffer.append(appInfo.apkName);
            buffer.append(",,,");
            buffer.append(appInfo.apkSize);
            buffer.append(",,,");
            buffer.append(appInfo.downloadUrl);
            buffer.append(",,,");
            buffer.append(appInfo.packageName);
            buffer.append(",,,");
            buffer.append(appInfo.iconUrl);
            buffer.append(",,,");
            buffer.append(appInfo.installTime);
            buffer.append(",,,");
            buffer.append(appInfo.isDeployed);
            buffer.append(",,,");
            buffer.append(appInfo.isInstalledFormMarket);
            buffer.append(",,,");
            buffer.append(appInfo.isSystemApp);
            buffer.append(",,,");
            buffer.append(appInfo.isUpdate);
            buffer.append(",,,");
            buffer.append(appInfo.localApkName);
            buffer.append(",,,");
            buffer.append(appInfo.localApkSize);
            buffer.append(",,,");
            buffer.append(appInfo.state);
            buffer.append(",,,");
            buffer.append(appInfo.packageID);
            buffer.append(",,,");
            // packageName is written a second time here, as field 16, after being field 5.
            buffer.append(appInfo.packageName);
            buffer.append(",,,");
            buffer.append(appInfo.versionCode);
            buffer.append(",,,");
            buffer.append(appInfo.versionName);
            buffer.append(",,,");
            buffer.append(appInfo.signature);
            buffer.append(",,,");
            buffer.append(appInfo.archiveFilePath);
            buffer.append(",,,");
            // The last field is followed by ",,," too, so every record ends with that separator.
            buffer.append(appInfo.isMatch);
            buffer.append(",,,");
            
            // "..." goes only between records: with three records it follows indexes 0 and 1, and
            // the string ends in ",,,".
            if (index < appInfoList.size() - 1)
                buffer.append("...");
        }
        return buffer.toString();
    }
}
