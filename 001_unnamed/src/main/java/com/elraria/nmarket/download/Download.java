package com.elraria.nmarket.download;

import java.util.LinkedList;

import unnamed.DownloadHost;
import unnamed.ApkWrapper;
import unnamed.DownloadEventListener;
import unnamed.DownloadProgress;
import unnamed.ApkDownloadTask;
import unnamed.DownloadRecord;

/**
 * One download entry: its source, its progress and its install state.
 */
public interface Download {
    //获取下载id
    int getId();

    void start();

    String getApkName();

    String getPath();

    int getProgress();

    LinkedList getTasks();

    //下载状态
    DownloadState getState();
    //更新状态
    void updateState(DownloadState state);
    void setState(DownloadState state);

    DownloadType getType();

    long getSize();

    //安装信息
    void setInstallInfo(DownloadEventListener info);
    void removeInstallInfo(DownloadEventListener info);
    DownloadRecord getProgressListener();

    boolean isFinished();

    String getDownloadUrl();
    String getIconUrl();
    String getMd5();

    void setCallback(ApkDownloadTask callback);
    ApkDownloadTask getCallback();

    boolean isActive();

    ApkWrapper getApkWrapper();

    void setProgress(int progress);

    DownloadProgress getFileInfo();

    void setFileInfo(DownloadProgress fileInfo);

    void setPatchInfo(DownloadHost patchInfo);


    //下载状态
    public enum DownloadState {
        /**
         * Reordering the constants changes every ordinal value.
         */
        UNKNOWN, UPDATE, CANCELLED, DOWNLOADING, QUEUED, PAUSED, SUCCESS,
        ERROR, INSTALLED, UNQUEUED, IGNORED, VERIFY, INSTALLING
    }

    public enum DownloadType {
        DOWNLOAD, UPDATE, CONTINUE
    }

    /**
     * AppBaseInfo passes PATCHDOWNLOAD.ordinal(), which is 0, to MarketStorage as a plain int, so
     * keep this order.
     */
    public enum DownloadPatchType {
        PATCHDOWNLOAD, FULLDOWNLOAD
    }
}
