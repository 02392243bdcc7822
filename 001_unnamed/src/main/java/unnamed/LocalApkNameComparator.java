/*
 * Orders LocalAppInfo entries by the initial that AppListHelper.getFirstLetter gives for their
 * localApkName, with empty names first.
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.assist.PackagesManager;

import java.util.Comparator;

public final class LocalApkNameComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        int result;
        if (TextUtils.isEmpty(((PackagesManager.LocalAppInfo) o1).localApkName))
        {
            // entries without a name come first
            result = TextUtils.isEmpty(((PackagesManager.LocalAppInfo) o2).localApkName) ? 0 : -1;
        }
        else if (TextUtils.isEmpty(((PackagesManager.LocalAppInfo) o2).localApkName))
        {
            // A named entry sorts after an unnamed one, mirroring the -1 above.
            result = 1;
        }
        else
        {
            char[] left = AppListHelper.getFirstLetter(((PackagesManager.LocalAppInfo) o1).localApkName).toCharArray();
            char[] right = AppListHelper.getFirstLetter(((PackagesManager.LocalAppInfo) o2).localApkName).toCharArray();
            // Only initials are compared, so "Apple" and "Avocado" tie at 'A'; "#" (0x23) sorts
            // before letters.
            result = left[0] > right[0] ? 1 : left[0] < right[0] ? -1 : 0;
        }
        return result;
    }
}
