/*
 * Declares the contract for one download. It covers the download's identity and target (tag,
 * label, package name, URL and file path), its size, offset and progress, and its DownloadState
 * and type. It also covers its listener list, the ApkDownloadTask and host attached to it, and
 * conversion to a DownloadRecord.
 */
package com.elraria.nmarket.download;

import java.util.LinkedList;

import unnamed.DownloadHost;
import unnamed.ApkWrapper;
import unnamed.DownloadEventListener;
import unnamed.DownloadProgress;
import unnamed.ApkDownloadTask;
import unnamed.DownloadRecord;

public interface Download {
    //获取下载id
    int getStatusCode();

    void start();

    String getDownloadTag();

    String getLabel();

    int getDownloadOffset();

    LinkedList getListeners();

    //下载状态
    DownloadState getState();
    //更新状态
    void updateState(DownloadState state);
    void setState(DownloadState state);

    DownloadType getType();

    long getSize();

    //安装信息
    void addListener(DownloadEventListener listener);
    void removeListener(DownloadEventListener listener);
    DownloadRecord toRecord();

    boolean isFinished();

    String getPackageName();
    String getFilePath();
    String getDownloadUrl();

    void setTask(ApkDownloadTask task);
    ApkDownloadTask getTask();

    boolean isActive();

    ApkWrapper getApkWrapper();

    void setStatusCode(int statusCode);

    DownloadProgress getDownloadProgress();

    void setDownloadProgress(DownloadProgress progress);

    void setHost(DownloadHost host);


    //下载状态
    public enum DownloadState {
        UNKNOWN, UPDATE, CANCELLED, DOWNLOADING, QUEUED, PAUSED, SUCCESS,
        ERROR, INSTALLED, UNQUEUED, IGNORED, VERIFY, INSTALLING
    }

    public enum DownloadType {
        DOWNLOAD, UPDATE, CONTINUE
    }

    /**
     * AppBaseInfo.extractPatchApkWrapper passes the PATCHDOWNLOAD ordinal, 0, to
     * MarketStorage.createItem, so reordering these constants changes that value.
     */
    public enum DownloadPatchType {
        PATCHDOWNLOAD, FULLDOWNLOAD
    }
}
