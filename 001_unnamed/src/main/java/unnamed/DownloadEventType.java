package unnamed;

/**
 * 下载事件类型
 */
enum DownloadEventType {
    /**
     * Order can change freely, because DownloadItem maps these constants by name, not by position.
     */
    CANCEL, // 取消
    COMPLETE, // 下载完成
    ERROR, // 下载错误
    NOTIFICATION_CLICKED, // 下载通知栏点击
    PROGRESS, // 下载进度
    START, // 开始下载
    PAUSE, // 下载暂停
    VERIFY // 校验
}
