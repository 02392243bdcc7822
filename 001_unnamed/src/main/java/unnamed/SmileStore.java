/*
 * Loads smile image tabs stored under the app's files directory and frees their bitmaps.
 * loadSmileTabs scans subdirectories of the given path in name order and reads each desc.txt into
 * a sorted map through readDescriptor. From that map it builds one PagedItems per tab, using keys
 * that start with "{:" plus the tab name, file, path, row and column. recycleSmileBitmaps later
 * walks the app's PagedItems list and recycles the cached bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SmileStore {

    /**
     * get the path which contains all the smile image dirs
     *
     * @return string indicate the position of smile dir
     */
    public static String getSmileDir(Context c) {
        return c.getFilesDir() + File.separator + "smile";
    }

    /**
     * load the smile list which read from smile dir
     *
     * @return pagedItems
     */
    public static List loadSmileTabs(String path) {
        File tabs = new File(path);
        File file = null;
        if (tabs.exists()) {
            String[] list = tabs.list();
            // Sorting the names fixes the tab order, so "01" comes before "02".
            Arrays.sort(list);
            List<PagedItems> pageds = new ArrayList<PagedItems>();
            for (String tab : list) {
                file = new File(path + File.separator + tab);
                // Only subdirectories that contain desc.txt become tabs; plain files are skipped.
                if (file.exists()
                        && !file.isFile()
                        && new File(file, "desc.txt").exists()) {
                    try {
                        Map<String, String> desc = readDescriptor(
                                new File(file,
                                        "desc.txt"));
                        Set<String> keySet = desc.keySet();

                        // Keys come from a TreeMap, so the items are ordered by their key strings.
                        List<StringPair> keys = new ArrayList<StringPair>();
                        for (String key : keySet) {
                            if (key.startsWith("{:")) {
                                keys.add(new StringPair(key, desc.get(key)));
                            }
                        }

                        // A missing or non-numeric row or column makes parseInt throw. That tab is
                        // then skipped and the remaining tabs still load.
                        pageds.add(new PagedItems(
                                keys,
                                desc.get("tab_name"),
                                desc.get("tab_file"),
                                file.getAbsolutePath(),
                                Integer.parseInt(desc.get("row")),
                                Integer.parseInt(desc.get("column"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return pageds;
        }

        // Returns null, not an empty list, when the path does not exist.
        return null;
    }

    /***
     * read desc.txt file into properties
     *
     * @return Map
     */
    private static Map<String, String> readDescriptor(File desc) {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(desc);
            br = new BufferedReader(fr);

            Map<String, String> tmp = new TreeMap<String, String>();
            String tmpStr = null;
            while ((tmpStr = br.readLine()) != null) {
                // Lines are split on "=", so "row=4" maps row to "4". A line without "=" is
                // skipped, and any text after a second "=" is dropped.
                String[] items = tmpStr.split("=");
                if (items.length < 2) {
                    continue;
                }
                tmp.put(items[0], items[1]);
            }
            return tmp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fr.close();
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an exception, so the caller gets null.
        return null;
    }

    /**
     * recycle the smile bitmaps which loaded from smile images directory
     */
    public static void recycleSmileBitmaps(ElrariaMarketApp app) {
        List<PagedItems> scanPates = app.getScanPaths();
        if (!(scanPates == null || scanPates.isEmpty())) {
            for (PagedItems pi : scanPates) {
                if (pi.cache != null) {
                    Collection<Bitmap> bitmaps = pi.cache.values();
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Clearing the cache after recycling stops the recycled bitmaps from being
                    // handed out again. The null check above then skips this tab on later calls.
                    pi.cache = null;
                }
            }
        }
    }
}
