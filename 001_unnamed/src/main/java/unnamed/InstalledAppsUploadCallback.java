package unnamed;

import java.util.List;

/**
 * 上传已安装应用异步回调
 */
public interface InstalledAppsUploadCallback {
    /** 开始 */
    void onStart();

    /**
     * 结果回调
     * @param status 状态码
     * @param result 结果
     */
    void onResult(int status, List result);

    /**
     * 进度回调
     * @param total 总进度
     */
    void onProgress(long total);
}
