/*
 * Parcelable creator that hands unparceling to Fragment.SavedState's own creator and allocates
 * Fragment.SavedState arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class FragmentStateCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source)
    {
        return Fragment.SavedState.CREATOR.createFromParcel(source);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Fragment.SavedState[size];
    }
}
