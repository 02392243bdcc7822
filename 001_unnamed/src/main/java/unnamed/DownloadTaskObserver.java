package unnamed;

import com.elraria.nmarket.entity.UpdateAppInfo;

/**
 * Receives percent progress and the final result of a download.
 */
public interface DownloadTaskObserver {
	
	void onPercentChanged(int downloadProgress);

	/**
	 * Path points to the downloaded file, even on failure.
	 */
	void onComplete(boolean result, UpdateAppInfo updateAppInfo, String path);

}
