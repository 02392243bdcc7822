package unnamed;

import com.alipay.android.app.exception.AppErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpDownloadRunnable implements Runnable {
    private long downloaded;
    
    private boolean finished = false;
    
    String path;
    private String url;
    private DownloadManager owner;

    public HttpDownloadRunnable(String url, String path, DownloadManager owner) {
        this.url = url;
        this.path = path;
        this.owner = owner;
    }
    
    public static long defaultLength() {
        return 0;
    }

    public final long getDownloaded() {
        return downloaded;
    }

    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final void run() {
        DownloadManager.logProgress();
        DownloadFileWriter output = new DownloadFileWriter(this);
        
        do {
            if (finished) {
                break;
            }
            InputStream inputStream = null;
            HttpClient client = null;
            int httpCode = 0;
            try {
                try {
                    HttpGet request = new HttpGet(url);
                    client = new DefaultHttpClient();
                    HttpResponse response;
                    DownloadManager.logProgress();
                    response = client.execute(request);
                    httpCode = response.getStatusLine().getStatusCode();
                    switch (httpCode) {
                    case 206:
                    case 200:
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                    case 205:
                    case 207:
                        // Statuses 200 to 207 are read as a body. Any other status ends the
                        // download with nothing written.
                        inputStream = response.getEntity().getContent();
                        break;
                    default:
                        finished = true;
                    }

                    if (finished) {
                        // This leaves the outer loop; finally still runs, with a null stream.
                        break;
                    }
                } catch (IOException ex) {
                    // a failed request is logged and ends the task
                    AppErrorException.printException(HttpDownloadRunnable.class, null, ex);
                    finished = true;
                }

                if (inputStream != null) {
                    byte[] tmp = new byte[1024];

                    int read;
                    do {
                        read = inputStream.read(tmp, 0, tmp.length);
                        if (read != -1) {
                            // downloaded counts the bytes written over all passes, including
                            // passes that repeat the request.
                            downloaded += (long) output.write(tmp, read);
                            owner.notifyProgress();
                        }
                        DownloadManager.logProgress();
                    } while (read >= 0 && !finished);
                    // End of stream ends the task, however much was received.
                    finished = true;
                }
            } catch (SocketTimeoutException ex) {
                CrashReporter.getInstance().recordWarning(ex, "download time out");
                // A timeout before any status was read, or after bytes were written, ends the task.
                // After a status with nothing written, finished stays false and the outer loop requests again.
                if (httpCode == 0 || downloaded > 0) {
                    finished = true;
                }
            } catch (IOException ex) {
                CrashReporter.getInstance().record(ex, "download save");
                finished = true;
            } catch (Exception ex) {
                CrashReporter.getInstance().record(ex, "on down load apk");
                finished = true;
            } finally {
                // The stream is closed on every pass, and close failures are ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {

                    }
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        } while (true);
        
        try {
            // The file is closed only after the loop ends.
            output.output.close();
        } catch (Exception e) {
            
        }
    }
}
