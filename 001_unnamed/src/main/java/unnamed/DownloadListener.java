/*
 * Callback pair reporting download progress and, at the end, the outcome and file size.
 */
package unnamed;

public abstract interface DownloadListener {

	public abstract void onComplete(boolean result, int fileSize); // 完成

	public abstract void onProgress(int progress); // 进度

}
