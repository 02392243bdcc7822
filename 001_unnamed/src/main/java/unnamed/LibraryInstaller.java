/*
 * Prepares a Library directory and downloads files for it, reporting to a
 * TransferProgressListener. prepareLibrary makes sure the directory exists next to the app's files
 * directory and then extracts a zip into that parent folder through LibraryPackage. downloadFile
 * loads a URL body fully into memory, accepts it only when its declared length is at most maxBytes
 * and the received byte count matches exactly, and then writes it to disk in one call. The public
 * context field is also read by NoMemoryToast.
 */
package unnamed;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class LibraryInstaller {
	public Context context;
	public Handler handler;
	public TransferProgressListener listener;
	/**
	 * 10485760 is 10 × 1024 × 1024 bytes, the largest Content-Length that downloadFile accepts.
	 */
	private final long maxBytes = 10485760L;

	public LibraryInstaller(final Context context, final Handler handler,
			final TransferProgressListener listener) {
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}

	// creates the Library directory under the application home, then extracts the archive
	public final boolean prepareLibrary(final String zipFilePath) {
		final LibraryPackage zipExtractor = new LibraryPackage();
		// The parent of getFilesDir is the app's data directory, so Library is created beside the
		// files directory.
		zipExtractor.targetDir = this.context.getApplicationContext()
				.getFilesDir().getParent();
		zipExtractor.zipPath = zipFilePath;
		try {
			boolean mkdirSuccess;
			if (new File(zipExtractor.targetDir).exists()) {
				final String[] dirNames = { "/Library" };
				final int length = dirNames.length;
				int i = 0;
				// With the single entry, a missing directory is created and an existing one is
				// accepted; only a failed mkdir sets mkdirSuccess to false.
				while (true) {
					if (i >= length) {
						mkdirSuccess = true;
						break;
					}
					final String dirName = dirNames[i];
					final File file = new File(zipExtractor.targetDir + dirName);
					if (!file.exists()) {
						if (!file.mkdir()) {
							mkdirSuccess = false;
							Log.e("TmmsAULibPrepare", "Couldn't create "
									+ zipExtractor.targetDir + dirName + " directory!");
							break;
						}
						mkdirSuccess = true;
						break;
					} else {
						Log.d("TmmsAULibPrepare",
								"Directory '" + file.getAbsolutePath() + "' already exists!");
						++i;
					}
				}
			} else {
				mkdirSuccess = false;
				Log.e("TmmsAULibPrepare", "Application home does not exist!");
			}

			// Extraction runs only after the directory check passes; success fires onStart and
			// returns true, while a failed check or a false from extract fires onFinish.
			if (mkdirSuccess && zipExtractor.extract()) {
				this.listener.onStart();
				return true;
			}
			this.listener.onFinish();
		} catch (IOException ex) {
			// An IOException skips both listener calls and falls through to return false.
			ex.printStackTrace();
		}
		return false;
	}

	public final boolean downloadFile(String urlStr, String filePath) {
		boolean success = false;
		final byte[] bufferData = new byte[8192];
		AndroidHttpClient client = null;

		try {
			HttpEntity httpEntity = null;

			try {
				// A new client is made for each call and closed in the finally block, even when
				// execute or reading throws.
				client = AndroidHttpClient
						.newInstance("Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN) AppleWebKit/525.13 (KHTML, like Gecko) Version/3.1 Safari/525.13");
				HttpParams clientParams = client.getParams();
				// Only the connect timeout is set, at 5000 ms; redirects are followed.
				HttpConnectionParams.setConnectionTimeout(clientParams, 5000);
				HttpClientParams.setRedirecting(clientParams, true);

				HttpGet urlHttpGet = new HttpGet(urlStr);
				HttpResponse httpResponse = client.execute(urlHttpGet);
				httpEntity = httpResponse.getEntity();
				// A null entity leaves success false and calls no listener.
				if (httpEntity != null) {
					int downSize = 0;
					final long contentLength = httpEntity.getContentLength();
					// An unknown length (-1) or anything above maxBytes is rejected before
					// allocation, so the int cast below cannot overflow and the buffer never
					// exceeds 10 MiB.
					if (contentLength < 0 || contentLength > maxBytes) {
						throw new IOException("Unexpected content length: "
								+ contentLength);
					}
					int bytesCountInEntity = (int) contentLength;
					// Progress starts at 0 of the declared total and is reported again after each
					// chunk of at most 8192 bytes.
					LibraryInstaller.this.listener.onProgress(0L, 
							bytesCountInEntity);
					byte[] entityBytes = new byte[bytesCountInEntity];
					final InputStream inStream = httpEntity.getContent();
					int bytesCount = 0;
					while ((downSize = inStream.read(bufferData)) > 0) {
						// A chunk larger than the space left means the server sent more than it
						// declared; for example, with length 10000, chunks of 8192 and 1808 fill
						// it exactly and one more byte fails.
						if (downSize > entityBytes.length - bytesCount) {
							inStream.close();
							throw new IOException(
									"Response body exceeds content length");
						}
						System.arraycopy(bufferData, 0, entityBytes, bytesCount,
								downSize);
						bytesCount += downSize;
						LibraryInstaller.this.listener.onProgress(bytesCount, 
								bytesCountInEntity);
					}
					inStream.close();
					// A short body also fails, so only a body of exactly the declared length is
					// written.
					if (bytesCount != bytesCountInEntity) {
						throw new IOException("Response body shorter than content length");
					}
					FileOutputStream outStream = null;
					try {
						// The file is opened only after the whole body is in memory, so read
						// errors never leave a partial file; a failed write deletes the file and
						// fires onPause.
						outStream = new FileOutputStream(
								filePath);
						outStream.write(entityBytes);
						outStream.close();
						success = true;
					} catch (Exception exception) {
						if (outStream != null) {
							try {
								outStream.close();
							} catch (IOException ignored) {
							}
						}
						new File(filePath).delete();
						LibraryInstaller.this.listener.onPause();
					}
				}
			} catch (Exception e) {
				// Network, length and stream errors end up here: the stack trace is printed,
				// onPause fires and success stays false.
				e.printStackTrace();
				LibraryInstaller.this.listener.onPause();
			}
		} finally {
			if (client != null) {
				client.close();
			}
		}

		return success;
	}
}
