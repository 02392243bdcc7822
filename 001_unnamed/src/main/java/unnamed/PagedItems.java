/*
 * Holds a titled grid of items split into pages of columns × rows entries. Bitmaps are looked up
 * in an optional cache map by entry name and otherwise decoded from a file under baseDir.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PagedItems
{
    public String title;
    public String subtitle;
    public List items;
    public int columns;
    public int rows;
    public String baseDir;
    private int pageSize;
    public Map cache;
    public List pages;
    
    public PagedItems(List items, String title, String subtitle, String baseDir, int columns, int rows)
    {
        super();
        this.items = items;
        this.columns = columns;
        this.rows = rows;
        this.title = title;
        this.subtitle = subtitle;
        this.baseDir = baseDir;
        // Computed once here, so later changes to columns or rows do not resize pages. Zero
        // columns or rows makes it 0, and getPages would then throw an ArithmeticException on any
        // item.
        this.pageSize = (this.columns * this.rows);
    }
    
    /**
     * The file is read only on a cache miss with a non-empty fileName, and a decoded bitmap is not
     * stored in the cache. The result is null if neither source yields one.
     */
    public final Bitmap loadBitmap(String entryName, String fileName)
    {
        Bitmap bitmap = null;
        if (null != cache)
            bitmap = (Bitmap) cache.get(entryName);
        if (null == bitmap && !TextUtils.isEmpty(fileName))
            bitmap = BitmapFactory.decodeFile(resolvePath(fileName));
        return bitmap;
    }
    
    public final String resolvePath(String name)
    {
        // baseDir "/data" and name "a.png" give "/data/a.png"; a null baseDir prints as "null".
        return (new StringBuilder(String.valueOf(baseDir))).append('/').append(name).toString();
    }
    
    // Splits the items into pages of columns * rows entries; built once and reused.
    public final List getPages()
    {
        if (null == pages)
        {
            pages = new ArrayList();
            int size = items.size();
            for (int index = 0; index < size; ++index)
            {
                // For example, with 2 columns and 3 rows the page size is 6: index 6 starts the
                // second page, and index 7 gives pageIndex 1 and is appended to it.
                int pageIndex = index / pageSize;
                List innerList;
                if (0 == index % pageSize)
                {
                    innerList = new ArrayList();
                    pages.add(innerList);
                }
                else
                    innerList = (List) pages.get(pageIndex);
                // Each item must be a StringPair or the cast throws.
                innerList.add((StringPair) items.get(index));
            }
            return pages;
        }
        else
            return pages;
    }
}
