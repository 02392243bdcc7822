package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MoreSelectActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.dispatch.TimeoutError;
import com.elraria.nmarket.download.AsyncTask;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.stericson.RootTools.exceptions.RootDeniedException;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ApkDownloadTask extends AsyncTask implements DownloadEventListener {
    /**
     * in seconds.
     */
    private static final int MINIMUM_HTTP_LIFETIME_FOR_WARNING = 3;

    private ElrariaMarketApp app;
    private ApkWrapper downloadInfo;
    private Download download;
    private final DownloadHost downloadHost;
    private int appId;
    private String appName;
    private long fileSize;
    public long totalBytes;

    private Notification notification;
    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;
    private NotificationHelper notifier;
    private int notificationId;
    private int speed;
    private DownloadRetryPolicy retryPolicy;
    private String tempFileMd5;

    public ApkDownloadTask(NotificationHelper notifier, Download download) {
        this.notifier = notifier;
        this.download = download;
        app = ElrariaMarketApp.getInstance();
        
        downloadInfo = this.download.getApkWrapper();
        
        appId = downloadInfo.getApkId();
        appName = downloadInfo.getApkName();
        fileSize = downloadInfo.getFullSize();
        notificationId = appId;

        this.download.addListener(this);
        this.download.setTask(this);
        downloadHost = app.getAppManagerBase();
        retryPolicy = new BackoffRetryPolicy(20000, 0, 2.0F);
    }
    
    // address parsed from the ping output
    String pingAddress;
    private ShellCommand pingCommand = new PingOutputParser(this, " ping -c 3 static.appmarket.example");

    private MutablePair downloadRange(File file, HttpClient httpClient, 
    		String url, long startOffset, long maxBytes) throws EnergyError {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        FileOutputStream fileOS = null;
        long bytesDownloaded = 0;
    	
    	HttpGet request = new HttpGet(url);
        
        HttpParams httpParameters = request.getParams();
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        
        HttpConnectionParams.setSoTimeout(httpParameters, retryPolicy.getCurrentTimeout());
        // 设置客户端重定向
        HttpClientParams.setRedirecting(httpParameters, true);
        
        UserSession.getInstance().refreshCookie();
        request.addHeader("Cookie",
                UserSession.getInstance().cookie);
        
        if (startOffset > 0) {
			if (maxBytes == -1) {// download a section to the end
				request.addHeader("Range", "bytes=" + startOffset + "-");
			} else {
				request.addHeader("Range", "bytes=" + startOffset + "-"
						+ (startOffset + maxBytes - 1));
			}
		} else {			
			if (maxBytes != -1) {// download a section from the beginning
				request.addHeader("Range", "bytes=" + 0 + "-"
						+ (maxBytes - 1));
			}
			else //download a section to the end from the beginning
				request.addHeader("Range", "bytes=" + startOffset + "-");
		}
        
        HttpResponse response;
        boolean success = false;

        try {
            response = httpClient.execute(request);

            final int statusCode = response.getStatusLine().getStatusCode();
            // ping the server and report the response code together with its address
			pingAddress = null;
			try {
				CommandRunner.create(false).add(pingCommand).run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (RootDeniedException e) {
				e.printStackTrace();
			}
			if (null != pingAddress && null != url) {
				StatisticsManager.reportDownloadHttpError(url,
						"127.0.0.1",
						pingAddress, statusCode);
			}
            
            if (statusCode == HttpStatus.SC_OK  // full request
                    || statusCode == HttpStatus.SC_PARTIAL_CONTENT) { // part of file
                inputStream = response.getEntity().getContent();
                // Append file, unless the server sent the whole file
                boolean append = statusCode != HttpStatus.SC_OK;
                if (!append) {
                    bytesDownloaded = -startOffset;
                    startOffset = 0;
                }
                if (downloadInfo.isExternalStorage()) {
            		fileOS = new FileOutputStream(file, append);
            	}else { //new file
            		fileOS = app.openFileOutput(file.getName(),
    						(append ? Context.MODE_APPEND : 0) | Context.MODE_WORLD_READABLE);
            	}
                
                outputStream = new BufferedOutputStream(fileOS, 8 * 1024);

                int readBytes = -1;
                byte[] buffer = new byte[8 * 1024];
                long readBytesSum = 0;
                totalBytes = download.getSize();
                long lastTimestamp = System.currentTimeMillis();
                while ((readBytes = inputStream.read(buffer)) != -1) {

                    if (future.isCancelled()) {
                        success = false;
                        return new MutablePair(success, bytesDownloaded);
                    }

                    // abort if the target file has been deleted
                    if (!file.exists()) {
                        success = false;
                        return new MutablePair(success, bytesDownloaded);
                    }
                    
                    readBytesSum += readBytes;
                    
                    outputStream.write(buffer, 0, readBytes);
                    
                    bytesDownloaded += readBytes;
                    long downloadedSoFar = startOffset + readBytesSum;
                    long downloadedPercentage = downloadedSoFar * 100 / totalBytes;
                    long currentTimestamp = System.currentTimeMillis();
                    long residueSize = Math.abs((totalBytes - downloadedSoFar));
                    //every one second ,refresh the downloading progress
                    if (currentTimestamp - lastTimestamp >= 1000 || downloadedPercentage == 100 || residueSize <= 1024) {
				    	publishProgress(new Long[]{downloadedSoFar,
	                            downloadedPercentage});
				    	lastTimestamp = currentTimestamp;
					}
                }

                outputStream.flush();
                outputStream.close();
                fileOS.close();
                success = true;
            } else {// fail
                success = false;
                throw new IOException("statusCode: " + statusCode);
            }

        }
        // handle retry when socket timeout
        catch (SocketTimeoutException socketE) {
        	request.abort();
        	handleTimeout("socket", new TimeoutError());
		}
        catch (ConnectTimeoutException connectException) {
			request.abort();
			handleTimeout("connection", new TimeoutError());
        } catch (IOException e) {
            success = false;
			request.abort();
			VolleyLog.logDebug(
					"IOException occurred for %s, error message : [%s]",
					appName, e.getMessage());
			handleTimeout("connection", new TimeoutError());
        } finally {
            if (!success) {
                request.abort();
            }
            // The file stream is closed without flushing the buffer, so nothing more is written
            // to the file once the download has stopped.
            closeQuietly(fileOS);
            closeQuietly(inputStream);
        }
        return new MutablePair(success, bytesDownloaded);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private Boolean downloadWithRetry() {
        final long startTime = SystemClock.elapsedRealtime();

        for (int tries = 1; tries < 3; tries++) {
        	HttpClient baseClient = new DefaultHttpClient();
        	ClientConnectionManager ccm = baseClient.getConnectionManager();
        	HttpParams params = baseClient.getParams();

        	HttpClient httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, ccm.getSchemeRegistry()),
                    params);
            boolean completed = false;

            try {
            	 //Checking NetworkUtil.
                if (!NetworkUtil.isNetworkAvailable(app)) {
                	download.setStatusCode(505);
                    break;
                }
                
              //Checking Wifi, if not on Wifi, report error.
                if (!NetworkUtil.isDownloadAvailable(app)) {
                	download.setStatusCode(496);
                    break;
                }
                
                // get the destination file
                final File destinationFile = downloadInfo.getTempFile();
                
                long currentLength = destinationFile.length();// obtain the progress(current Length) of the downloaded APK

                // make the actual HTTP request, either with range or not
                // depending on the info.
                String downloadUrl = download.getDownloadUrl();

                MutablePair targetRanges = null;
                
                int netType = NetworkUtil
    					.getNetworkType(ElrariaMarketApp.getInstance());
                long maxBytes;
				if (netType == 0
						&& download.getSize() > 5 * 1024 * 1024) {
					maxBytes = 1024 * 1024;
				} else {
					maxBytes = -1;
				}
				
                do{
                	targetRanges = downloadRange(destinationFile, httpclient, downloadUrl, currentLength, maxBytes);
                	
                	Boolean bSuccess = (Boolean)targetRanges.first;
					final long length = (Long)targetRanges.second;
					
					if(bSuccess){
						currentLength += length;
					}else{
						// a failed section ends a sectioned download as failed
						if (maxBytes != -1) {
							return false;
						}
						break;
					}
                }while((maxBytes != -1) && ((Long)targetRanges.second >= maxBytes));

                completed = (Boolean) targetRanges.first;

				if (completed) {
					tempFileMd5 = PackagesManager.getFileMd5(downloadInfo.getTempFile().getPath());
				}

                // finish; a cancelled task is not tried again
                if (completed || future.isCancelled()) {
                    return completed;
                }
            } catch (EnergyError e) {
                // report the timeout as an unreachable network
            	download.setStatusCode(496);
            	VolleyLog.logError("Retry to download [Retry times] %d for %s", tries, appName);
            } finally {
                // store network info from resulting net stat
                final long endTime = SystemClock.elapsedRealtime();
                final long size = download.getSize() / 1024;
                final long elapsed = endTime - startTime;
                final long seconds = elapsed / 1000;
                this.speed = (int) (size / ((seconds == 0) ? 1 : seconds));
                
                // log the results
                logResponse(endTime - startTime, this.totalBytes,
                		completed ? HttpStatus.SC_OK : -1);
                //Shutdown the connection
                httpclient.getConnectionManager().shutdown();
            }
        }  
        
        return false;
    }

    /**
     * Log a HTTP response.
     * @param lifetime the whole lifetime of all the execution of all retries
     * @param size the response data size
     * @param rc the response code
     */
    private void logResponse(long lifetime, long size, int rc) {
        if(lifetime > MINIMUM_HTTP_LIFETIME_FOR_WARNING * 1000) {
            VolleyLog.logVerbose(
                    "HTTP response for [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                    lifetime,
                    size,
                    rc,
                    retryPolicy.getCurrentRetryCount()
            );
        }
    }
    
    private void handleTimeout(String socketName, EnergyError error)
			throws EnergyError {
		try {
			retryPolicy.retry(error);
			VolleyLog.logDebug(
					" [name=%s]-%s-retry [timeout=%s]",
					appName, socketName, retryPolicy.getCurrentTimeout());
		} catch (EnergyError e) {
			VolleyLog.logError(
					"[name=%s]-%s-timeout-giveup [timeout=%s]",
					appName, socketName, retryPolicy.getCurrentTimeout());
			SystemClock.sleep(30000);
			throw e;
		}
	}

    @Override
    public final Object doInBackground() {
        return downloadWithRetry();
    }

    @Override
    public final void onPreExecute() {
        notificationManager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);
        
        if (NetworkUtil.isNetworkAvailable(this.app)) {
			if (NetworkUtil.isDownloadAvailable(this.app)) {
				if (!download.isActive()) {
					String text = app
							.getString(R.string.download_in_progress) + "\"" + appName + "\"" + "...";

					Intent intent = new Intent(app, MoreSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("fragment_id", 1);
					intent.putExtras(bundle);
					pendingIntent = TaskStackBuilder
							.create(app)
							.addParentStack(MoreSelectActivity.class)
							.addNextIntent(intent)
							.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

					app.getConnectionManager();
					NotificationHelper.showDownloadNotification(appName,
							notificationId, pendingIntent);

					notification = new NotificationArgs(app)
							.setSmallIcon(android.R.drawable.stat_sys_download)
							.build();
				}
			}
		}
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        if (download.getState().equals(DownloadState.CANCELLED)
                || download.getState().equals(DownloadState.PAUSED)) {
            return;
        }

        if (success && downloadInfo.getTempFile().exists()) 
        {
            if (downloadInfo.getPatchType() != 
            		DownloadPatchType.FULLDOWNLOAD.ordinal()) 
            {
                download.setState(DownloadState.VERIFY);
			} 
            else //apk completely by download
            {
				//checking MD5
				String realMd5 = downloadInfo.getMd5();
				
				if (realMd5 == null
						|| ((!TextUtils.isEmpty(tempFileMd5))
								&& (!TextUtils.isEmpty(realMd5)) 
								&& tempFileMd5.equals(realMd5))) 
				{
                    download.setState(DownloadState.SUCCESS);
                } 
				else
				{
                    download.setState(DownloadState.ERROR);
                }
			}
        } 
        else
        {
            if (download.getStatusCode() == 496) {
                downloadHost.pauseDownload(download);
                //Clear Notification.
                notificationManager.cancel(notificationId);
                // pop toast to show error. If download in background, pop toast to show error will distract user.
                if(!download.isActive()){
                   
                    NotificationHelper.showDownloadError(app ,appName, notificationId);
                    Toast.makeText(
                            app,
                            String.format(app.getString(R.string.error_message_while_network_is_interrupted), appName),
                            Toast.LENGTH_SHORT).show();
                }
                StatisticsManager.recordEvent(30, appId);
                
            }
            //Mobile unavailable
            else if (download.getStatusCode() == 505) {
                downloadHost.pauseDownload(download);
                
                Toast.makeText(
                        app,
                        R.string.error_while_downloading_message,
                        Toast.LENGTH_SHORT).show();
            } 
            //Other errors with not obvious display
            else{
                download.setState(DownloadState.ERROR);
            }            
        }
    }

    @Override
    public final void onProgressUpdate(Object... values) {
        final Long[] progress = (Long[]) values;
        if (future.isCancelled()) {
            return;
        }
        this.download.setDownloadProgress(new DownloadProgress(progress[0],
                this.totalBytes, progress[1], this.fileSize, downloadInfo
                .getPatchType()));
    }

    @Override
    public final void onCancelled() {
        download.removeListener(this);
    }
    
    @Override
    public final void onCancel() {
    	StatisticsManager.recordEvent(29, this.appId);
        notificationManager.cancel(notificationId);
    }

    @Override
    public final void onComplete() {
        if (!download.isActive()) {
            notificationManager.cancel(notificationId);
            
            // notify that the apk is ready to install
            String apkFilePath = download.getFilePath();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
            Context context = NotificationHelper.context;
            String message = NotificationHelper.context.getString(R.string.notification_install_message);
            NotificationArgs args = new NotificationArgs(context).setSmallIcon(android.R.drawable.stat_sys_download_done);
            args.title = appName;
            args.text = message;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            args.contentIntent = PendingIntent.getActivity(NotificationHelper.context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (PrefKeys.openCloseVoice.get()) {
                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                args.notification.sound = defaultUri;
                args.notification.audioStreamType = -1;
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId,
                    args.build());
        }
        
        ActionResultToaster resultToaster = new ActionResultToaster(app, 0);
        AppBaseInfo info = new AppBaseInfo();
        info.apkName = this.appName;
        info.apkID = this.appId;
        info.downloadUrl = download.getDownloadUrl();
        ImageTaskLauncher.submitImageTask(app,
                app.getString(R.string.g_share_download, ShareHelper.getShareTitlePrefix(app, 0), info.apkName,
                        UserSession.getInstance().getAppUrls().getApkUrl(info.apkID)),
                info.downloadUrl, resultToaster, 0);
        // Statistics
        StatisticsManager.recordEvent(27, download.getApkWrapper().getApkId());

        StatisticsManager.reportAppClick(downloadInfo.getPackageId(), appId, downloadInfo.getPackageName(), downloadInfo.getVersionCode(), downloadInfo.getVersionName(), download.getLabel(), download.getDownloadTag(), download.getDownloadOffset());
        StatisticsManager.reportDownloadComplete(downloadInfo.getPackageId(), appId, downloadInfo.getPackageName(), downloadInfo.getVersionName(), downloadInfo.getVersionCode(), download.getDownloadUrl(),
                speed, download.getSize(), downloadHost.getNotifier().getSuspendCount(appId), downloadHost.getNotifier().getFinishedStartTime(appId), System.currentTimeMillis());
    }

    @Override
    public final void onError(int errorId) {
        if (!download.isActive()) {
            notificationManager.cancel(notificationId);
            NotificationHelper.showDownloadError(app, appName,
                    notificationId);
            
        }

        StatisticsManager.recordEvent(30, appId);
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onProgress(final DownloadProgress progress) {
        if (!future.isCancelled() && !download.isActive()) {
            if (progress.patchType == DownloadPatchType.FULLDOWNLOAD.ordinal()) {
                app.getConnectionManager();
				NotificationHelper.showDownloadProgress(notification, appName,
						notificationId, progress.progress, pendingIntent);
            }
            else {
				final long current = progress.fullSize;	
	            final long size = progress.totalBytes;
	            final long downloadedOffset = progress.currentBytes;
				
	            app.getConnectionManager();
 				NotificationHelper.showDownloadProgress(notification, appName,
						notificationId, progress.progress, pendingIntent);
			}
        }
    }

    @Override
    public final void onStart() {
        if (!download.getType().equals(DownloadType.CONTINUE)) {
            StatisticsManager.recordEvent(26, appId);
        }
    }

    @Override
    public final void onVerify() {
    }
}
