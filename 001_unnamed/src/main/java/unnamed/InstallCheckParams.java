/*
 * Inputs InstalledPackageCheckTask uses to query, match a version and update state.
 */
package unnamed;

import android.content.ContentResolver;

/**
 * 下载时的检查参数
 */
public final class InstallCheckParams {
    public DownloadManager listener;
    public ContentResolver resolver;
    public String packageName;
    public int versionCode;
}
