/*
 * Puts UpdateAppInfo entries with a non-empty patchUrl before those without; all other pairs
 * compare equal, so Collections.sort keeps their existing order.
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.Comparator;

final class PatchUrlComparator implements Comparator
{   
    public final int compare(Object o1, Object o2)
    {
        UpdateAppInfo leftInfo = (UpdateAppInfo) o1;
        UpdateAppInfo rightInfo = (UpdateAppInfo) o2;

        if (!TextUtils.isEmpty(leftInfo.patchUrl))
        {
            if (TextUtils.isEmpty(rightInfo.patchUrl))
            {
                return -1;
            }
        }
        else if (!TextUtils.isEmpty(rightInfo.patchUrl))
        {
            return 1;
        }
        // Reached when both or neither have a patch URL.
        return 0;
    }
}
