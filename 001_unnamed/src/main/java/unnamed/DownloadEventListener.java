package unnamed;

public interface DownloadEventListener
{
	/**
	 * 取消
	 */
	void onCancel();

	/**
	 * 下载完成
	 */
	void onComplete();

	/**
	 * Receives the value stored through setStatusCode. DownloadItem ignores 499.
	 */
	void onError(int httpStatus);

	void onProgress(DownloadProgress downloadFileSnapshot);

	/**
	 * 暂停下载
	 */
	void onPause();

	/**
	 * 开始下载
	 */
	void onStart();

	/**
	 * 校验
	 */
	void onVerify();

}
