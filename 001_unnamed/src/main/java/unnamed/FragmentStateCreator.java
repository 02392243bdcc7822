package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * Parcelable creator that rebuilds Fragment.SavedState from a parcel.
 */
public final class FragmentStateCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel p1)
    {
        return Fragment.SavedState.CREATOR.createFromParcel(p1);
    }

    @Override
    public final Object[] newArray(int p1)
    {
        return new Fragment.SavedState[p1];
    }
}
