package unnamed;

import android.os.Handler;

import com.elraria.nmarket.download.Download;

/**
 * Host of the market's {@code Download}s.
 */
public interface DownloadHost {

    Handler getWorkerHandler();

    Handler getMainHandler();

    int pauseAll();

    int resumePaused();

    long getActiveTotalSize();

    boolean isIdle();

    void refresh();

    void addRequest(DownloadStartListener r);

    void removeRequest(DownloadStartListener r);

    /**
     * Sets how many downloads run at once. Lookup goes by int id; removal, pause, resume and
     * completion take the Download itself.
     */
    void setMaxConcurrent(int limit);

    void pauseDownload(Download download);

    void dequeue(Download download);

    void deleteRecord(Download download);

    void completeDownload(Download download);

    void updateDownload(Download r, boolean changed);

    DownloadManager getNotifier();

    void addDownload(Download connector);

    Download getDownload(int id);

    void cancelDownload(int apkId, String packageName);
}
