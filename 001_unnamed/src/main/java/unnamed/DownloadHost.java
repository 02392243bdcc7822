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

    void removeDownload(Download id);

    void pauseDownload(Download e);

    void resumeDownload(Download e);

    void completeDownload(Download e);

    void updateDownload(Download r, boolean changed);

    DownloadManager getNotifier();

    void addDownload(Download connector);

    Download getDownload(int id);

    void updateDestination(int id, String packageName);
}
