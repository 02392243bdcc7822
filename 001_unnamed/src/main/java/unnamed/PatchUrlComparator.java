package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.Comparator;

/**
 * Entries with a non-empty patchUrl come before those without. All other pairs compare equal, so a
 * stable sort keeps their original order.
 */
final class PatchUrlComparator implements Comparator
{   
    public final int compare(Object o1, Object o2)
    {
        UpdateAppInfo f1 = (UpdateAppInfo) o1;
        UpdateAppInfo f2 = (UpdateAppInfo) o2;

        if (!TextUtils.isEmpty(f1.patchUrl))
        {
            if (TextUtils.isEmpty(f2.patchUrl))
            {
                return -1;
            }
        }
        else if (!TextUtils.isEmpty(f2.patchUrl))
        {
            return 1;
        }
        return 0;
    }
}
