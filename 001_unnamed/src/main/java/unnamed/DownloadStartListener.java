package unnamed;

import com.elraria.nmarket.download.Download;

/**
 * Registered through addRequest. onStart runs on the main looper after a download is queued.
 */
public interface DownloadStartListener {
    void onStart(Download download);
}
