package unnamed;

import java.io.File;

/**
 * Log 使用的一些路径相关设置
 */
public interface LogPaths {
    /**
     * 日志文件路径
     */
    public static final String logDirPath = "Tencent" + File.separator + "OpenSDK" + File.separator
            + "Logs";
}
