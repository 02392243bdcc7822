/*
 * Callback type for receiving a download's progress as an integer.
 */
package unnamed;

public interface ProgressListener {

	void onProgress(int downloadProgress);

}
