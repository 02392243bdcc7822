/*
 * Builds sectioned lists, each section an android.util.Pair of a label and a List, plus APK file
 * helpers. The grouping methods take a display name per item, reduce it to an initial with
 * getFirstLetter, bucket items in a HashMap keyed by that initial and then sort the buckets by
 * key. The update and installed sections come from the application's PackagesManager, with labels
 * from string resources and empty lists left out. The file helpers scan the APK folder given by
 * MarketStorage, find an APK's .odex sibling and copy one file into a folder.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.entity.MyGuy;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helper methods for the app lists.
 */
public final class AppListHelper
{
    /**
     * Returns one upper-case initial, or "#" when s is null or blank, when the joined token string
     * is empty, or when the conversion throws. Example: tokens yielding "zhang" and "san" join to
     * "zhangsan", whose first character gives "Z".
     */
    public static String getFirstLetter(String s)
    {
        String result = "#";

        if (s != null && s.trim().length() != 0)
        {
            try
            {
                StringBuilder sb = new StringBuilder();
                ArrayList<PinyinToken> tokens = PinyinConverter.getInstance().getTokens(s);

                if (tokens != null && tokens.size() > 0)
                {
                    for (PinyinToken token : tokens)
                    {
                        // Tokens of type 2 contribute their text; every other token contributes
                        // its pinyin.
                        if (2 == token.type)
                        {
                            sb.append(token.text);
                        }
                        else
                        {
                            sb.append(token.pinyin);
                        }
                    }
                }

                s = sb.toString().toLowerCase();

                if (s != null && s.length() > 0)
                {
                    result = s.substring(0, 1).toUpperCase();
                }
            }
            catch (Exception e)
            {
                // keep the default symbol
            }
        }

        return result;
    }

    /**
     * Returns null, not an empty list, when the folder is missing or has no .apk files, so callers
     * must handle null; otherwise one LocalAppInfo per APK, each marked isInSdcard.
     */
    public static List getLocalPackages()
    {
        List packages = null;
        File updateFolder = MarketStorage.getSystemApkDir();

        if (updateFolder.exists())
        {
            File[] files = updateFolder.listFiles(new ApkFileFilter());

            if (files.length > 0)
            {
                packages = new ArrayList();

                for (File file : updateFolder.listFiles(new ApkFileFilter()))
                {
                    String apkSFilePath = file.getPath();
                    PackagesManager.LocalAppInfo appInfo = new PackagesManager.LocalAppInfo();
                    String packageName = PackageUtils.getArchivePackageName(ElrariaMarketApp.getInstance(), apkSFilePath);
                    appInfo.packageName = packageName;
                    String label = PackageUtils.getApkLabel(apkSFilePath);
                    // An APK without a readable label is listed under its package name.
                    if (TextUtils.isEmpty(label))
                    {
                        label = packageName;
                    }
                    appInfo.localApkName = label;
                    // Size in bytes as File.length gives it, which is 0 if the file has
                    // disappeared since the listing.
                    appInfo.localApkSize = new File(apkSFilePath).length();
                    appInfo.patchFilePath = apkSFilePath;
                    appInfo.icon = PackageUtils.getApkIcon(apkSFilePath);
                    appInfo.isInSdcard = true;
                    packages.add(appInfo);
                }
            }
        }

        return packages;
    }

    /**
     * Returns an empty list for a null path. For "/x/app.apk" it holds that file and
     * "/x/app.odex", each only if it exists; a path with no ".apk" gets no .odex lookup.
     */
    public static List getApkFiles(String apkPath)
    {
        List fileList = new ArrayList();

        if (apkPath != null)
        {
            File file = new File(apkPath);
            if (file.exists())
            {
                fileList.add(file);
            }

            // lastIndexOf cuts at the last ".apk", so "/a.apk/b.apk" maps to "/a.apk/b.odex".
            int extensionIndex = apkPath.lastIndexOf(".apk");
            String odexPath = extensionIndex >= 0 ? apkPath.substring(0, extensionIndex) : null;

            if (odexPath != null)
            {
                File odexFile = new File(odexPath + ".odex");

                if (odexFile.exists())
                {
                    fileList.add(odexFile);
                }
            }

        }

        return fileList;
    }

    /**
     * Groups MyGuy entries under the A–Z initial of alias, or of name when alias is empty, with
     * every other initial under "#". Sorting keys with String.compareTo puts "#" (0x23) before "A"
     * (0x41), so the "#" section leads. Items keep input order within each section.
     */
    public static List groupGuysByLetter(List userList)
    {
        List result = new ArrayList();
        Map partition = new HashMap();

        int i = 0, size = userList.size();
        String firstLetter;

        for (i = 0; i < size; i++)
        {
            firstLetter = TextUtils.isEmpty(((MyGuy) userList.get(i)).alias) ? ((MyGuy) userList.get(i)).name : ((MyGuy) userList.get(i)).alias;
            firstLetter = getFirstLetter(firstLetter);

            // getFirstLetter may return digits or non-Latin characters; these all collapse into
            // "#".
            if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(firstLetter) == -1)
            {
                firstLetter = "#";
            }

            if (partition.containsKey(firstLetter))
            {
                List list = (List) partition.get(firstLetter);
                list.add(userList.get(i));
            }
            else
            {
                List list = new ArrayList();
                list.add(userList.get(i));
                partition.put(firstLetter, list);
            }
        }

        // HashMap key order is arbitrary, hence the sort below.
        for (String key : (Set<String> )partition.keySet())
        {
            Pair pair = new Pair(key, partition.get(key));
            result.add(pair);
        }

        Collections.sort(result, new SectionKeyComparator());

        return result;
    }

    /**
     * Returns at most two sections, updates then ignored apps, each only when its list is
     * non-empty; with neither, the result is an empty list.
     */
    @SuppressWarnings("unchecked")
    public static List getUpdateSections(boolean needPatchIconSort)
    {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        PackagesManager packManager = ElrariaMarketApp.getInstance().getPackagesManager();
        List sections = new ArrayList();

        List updateList = packManager.filterAppsByMode(3);

        if (updateList != null && updateList.size() > 0)
        {
            for (UpdateAppInfo info : (List<UpdateAppInfo>) updateList)
            {
                // Each update entry's state is refreshed through the app manager's notifier before
                // any sorting.
                PackageUtils.updateAppState(info, ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier());
            }

            if (needPatchIconSort)
            {
                // Sorts the list returned by filterAppsByMode in place: entries with a patch URL
                // first, the rest in their prior order.
                Collections.sort(updateList, new PatchUrlComparator());
            }

            sections.add(new Pair(app.getString(R.string.tv_app_update), updateList));
        }

        List sortedIgnList = packManager.filterAppsByMode(8);

        if (sortedIgnList != null && sortedIgnList.size() > 0)
        {
            sections.add(new Pair(app.getString(R.string.tv_app_ignored), sortedIgnList));
        }

        return sections;
    }

    /**
     * Copies oldFile into dir under its own name, overwriting any file there, and returns true
     * only when the copy and both closes complete; a missing source returns false without touching
     * dir.
     */
    public static boolean copyFile(File oldFile, File dir)
    {
        boolean result = false;

        if (oldFile.exists())
        {
            String oldFileName = oldFile.getName();

            if (!dir.exists())
            {
                // mkdir creates only the last path level; if dir cannot be made, opening the
                // output stream throws and the method returns false.
                dir.mkdir();
            }
            File newFile = new File(dir, oldFileName);

            BufferedInputStream inBuff = null;
            BufferedOutputStream outBuff = null;

            byte[] buff = new byte[1024];
            int len;
            try
            {
                inBuff = new BufferedInputStream(new FileInputStream(oldFile));
                outBuff = new BufferedOutputStream(new FileOutputStream(newFile));

                while ((len = inBuff.read(buff)) > 0)
                {
                    outBuff.write(buff, 0, len);
                }

                // 刷新此缓冲的输出流
                outBuff.flush();

                // 关闭流
                outBuff.close();

                inBuff.close();

                result = true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs on every path so streams opened before an exception are still closed; on
                // success they are closed a second time.
                closeQuietly(outBuff);
                closeQuietly(inBuff);
            }
        }

        return result;
    }

    /**
     * Returns up to three sections in fixed order, labelled by the resources
     * num_of_installed_apps_in_mobile, _in_sdcard and _cannot_move; null or empty lists are left
     * out.
     */
    @SuppressWarnings("unchecked")
    public static List getInstalledSections()
    {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        List sections = new ArrayList();
        PackagesManager packManager = ElrariaMarketApp.getInstance().getPackagesManager();

        List installedInMobileList = packManager.getFilteredUpdates(6);
        if (installedInMobileList != null && installedInMobileList.size() > 0)
        {
            sections.add(new Pair(app.getString(R.string.num_of_installed_apps_in_mobile), installedInMobileList));
        }

        List installedInSdcardList = packManager.getFilteredUpdates(5);
        if (installedInSdcardList != null && installedInSdcardList.size() > 0)
        {
            sections.add(new Pair(app.getString(R.string.num_of_installed_apps_in_sdcard), installedInSdcardList));
        }

        List failedMoveList = packManager.getFilteredUpdates(7);

        if (failedMoveList != null && failedMoveList.size() > 0)
        {
            sections.add(new Pair(app.getString(R.string.num_of_installed_apps_cannot_move), failedMoveList));
        }

        return sections;
    }

    /**
     * Like groupGuysByLetter but keyed on localApkName, or packageName when that is empty, and
     * without folding non-letters into "#", so keys such as "9" or "#" form their own sections
     * sorted before "A".
     */
    public static List groupUpdatesByLetter(List updateList)
    {
        List result = new ArrayList();
        Map partition = new HashMap();
        int i = 0, size = updateList.size();
        String firstLetter;
        for (i = 0; i < size; i++)
        {
            firstLetter = TextUtils.isEmpty(((UpdateAppInfo) updateList.get(i)).localApkName) ? ((UpdateAppInfo) updateList.get(i)).packageName
                : ((UpdateAppInfo) updateList.get(i)).localApkName;
            firstLetter = getFirstLetter(firstLetter);
            if (partition.containsKey(firstLetter))
            {
                List dataList = (List) partition.get(firstLetter);
                dataList.add((UpdateAppInfo) updateList.get(i));
            }
            else
            {
                List dataList = new ArrayList();
                dataList.add((UpdateAppInfo) updateList.get(i));
                partition.put(firstLetter, dataList);
            }
        }

        for (String key : (Set<String>) partition.keySet())
        {
            Pair pair = new Pair(key, partition.get(key));
            result.add(pair);
        }

        Collections.sort(result, new SectionNameComparator());

        return result;
    }

    /**
     * Closes c if non-null and discards any IOException, so cleanup cannot change the caller's
     * result.
     */
    private static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
    }
}
