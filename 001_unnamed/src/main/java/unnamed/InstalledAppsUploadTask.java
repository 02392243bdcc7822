/*
 * Runs in the background to send the installed non-system apps to a server check and report
 * progress to a callback. Each kept package becomes a name-and-signature-MD5 pair sent through
 * CottageFindProtocol, and the records in a 200 reply are cached in preferences. The callback
 * receives onStart, then onProgress with 50, 75 and 100, then onResult with the status that the
 * background step saved in resultCode.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 上传已安装应用的任务类
 */
@SuppressWarnings("unchecked")
public final class InstalledAppsUploadTask extends AsyncTask {
    private InstalledAppsUploadCallback listener;
    private int resultCode;

    public InstalledAppsUploadTask(InstalledAppsUploadCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object doInBackground() {
        long start = System.currentTimeMillis();
        PackageManager pm = ElrariaMarketApp.getInstance().getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        List<String> payload = new ArrayList<String>();
        Set<String> excludes = (Set<String>) PrefKeys.copycatIgnorePackage.get();

        Map localInfoMap = ElrariaMarketApp.getInstance().getPackagesManager().getLocalInfoMap();

        for (PackageInfo info : packageInfoList) {
            // Skipped: names in the preference exclusion set, system apps, and packages already
            // held in the packages manager's local map.
            if (excludes.contains(info.packageName)) {
                continue;
            }

            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }

            if (localInfoMap.containsKey(info.packageName)) {
                continue;
            }

            payload.add(CottageFindProtocol.joinPair(info.packageName, PackageUtils.signaturesMd5(info.signatures)));
        }
        this.throttleDelay(start, 3);
        this.publishProgress(new Long[]{50L});
        // The reply pair carries the status code first and the record list second.
        MutablePair response = (MutablePair) new CottageFindProtocol().request(payload.toArray());
        this.throttleDelay(start, 2);
        this.publishProgress(new Long[]{75L});

        throttleDelay(start, 1);
        resultCode = (Integer) response.first;
        if (resultCode == 200) {
            cacheInstalledPackages((List<CsvRecord>) response.second);
        }
        return response.second;
    }

    private static void cacheInstalledPackages(List<CsvRecord> list) {
        // A null or empty list leaves the previously cached set in place; otherwise it is
        // replaced, and records with equal text are stored once.
        if (list != null && !list.isEmpty()) {
            Set<String> cache = new HashSet<String>();
            for (CsvRecord item : list) {
                cache.add(item.toString());
            }

            PrefKeys.copycatPackage.set(cache);
        }
    }

    /**
     * 延时, 让进度条慢一点
     * @param start 起始时间
     */
    private static void throttleDelay(long start, int weight) {
        long time = System.currentTimeMillis();
        // Sleeps a 1/weight share of what is left of 2500 ms since start; e.g. 500 ms elapsed with
        // weight 3 sleeps 666 ms. The last call, with weight 1, sleeps all that remains, so the
        // background step lasts at least about 2.5 s; past 2500 ms the offset is not positive and
        // nothing sleeps.
        long offset = (2500 - (time - start)) / (weight);
        if (offset > 0) {
            SystemClock.sleep(offset);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    @Override
    public void onPostExecute(Object result) {

        List<CsvRecord> list = (List<CsvRecord>) result;
        this.publishProgress(new Long[]{100L});

        super.onPostExecute(result);
        listener.onResult(resultCode, list);
    }

    @Override
    public void onProgressUpdate(Object... progress) {
        // The cast relies on every publishProgress call in this class passing a Long array.
        Long[] values = (Long[]) progress;
        super.onProgressUpdate(values);
        listener.onProgress(values[0]);
    }
}
