package unnamed;

import com.elraria.nmarket.download.Download;

import java.util.List;

/**
 * DownloadItem uses recordProgress and notifyState, passing the request's apk id as the handle.
 */
public interface DownloadManager
{
    List getAll();
    
    List getPending();

    long getBytesOf(int id);

    int getCountOf(int id);

    long getTimeOf(int id);

    String getNameOf(int id);
    
    int getStatusOf(int id);

    int getSizeOf(int id);

    int getIndexOf(int id);

    void enqueue(DownloadRecord info);

    void reset();

    void setNameOf(int id, String text);

    void setStateOf(int id, Download.DownloadState state);

    /**
     * Called on pause when a progress snapshot exists; notifyState is used when there is none.
     */
    void recordProgress(DownloadProgress f, Download.DownloadState state, int handle);

    void notifyState(Download.DownloadState state, int handle);

    void notifyStateWithMessage(Download.DownloadState state, int handle, String msg);

    void notifyTransition(Download.DownloadState type, Download.DownloadState state, String msg);

    void notifyStateFor(Download.DownloadState state, String key);

    void setIntFor(String key, int value);

    void setArrayFor(String key, String[] value);

    void clearFinished();

    void flush();

    void addResultListener(ResultListener listener);

    void register(ProgressListener listener);

    void unregister(ProgressListener listener);

	/**
	 * 判断是否忙
	 * @return true if busy
	 */
	boolean isBusy();

	String getPathFor(String key);
}
