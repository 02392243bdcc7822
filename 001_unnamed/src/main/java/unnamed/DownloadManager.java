package unnamed;

import com.elraria.nmarket.download.Download;

import java.util.List;

/**
 * DownloadItem uses recordProgress and updateState, passing the request's apk id as the handle.
 */
public interface DownloadManager
{
    List getActiveDownloads();
    
    List getFinishedDownloads();

    long getFinishedStartTime(int id);

    int getSuspendCount(int id);

    long getCurrentBytes(int id);

    String getDestinationPath(int id);
    
    int getState(int id);

    int getProgressPercent(int id);

    int getPatchType(int id);

    void addOrRequeue(DownloadRecord info);

    void removeFinishedWithMissingFiles();

    void deleteFinishedDownload(int id, String text);

    void setFinishedState(int id, Download.DownloadState state);

    /**
     * Called on pause when a progress snapshot exists; updateState is used when there is none.
     */
    void recordProgress(DownloadProgress f, Download.DownloadState state, int handle);

    void updateState(Download.DownloadState state, int handle);

    void markCompleted(Download.DownloadState state, int handle, String msg);

    void transitionPackageState(Download.DownloadState type, Download.DownloadState state, String msg);

    void setPackageStateInDatabase(Download.DownloadState state, String key);

    void deleteActiveDownload(String key, int value);

    void deleteRows(String key, String[] value);

    void clearListeners();

    void deleteActiveExceptVerifying();

    void addLoadListener(ResultListener listener);

    void addActiveCountListener(ProgressListener listener);

    void removeActiveCountListener(ProgressListener listener);

	/**
	 * @return true once the stored downloads are loaded
	 */
	boolean isLoaded();

	String getDestinationPathForPackage(String key);
}
