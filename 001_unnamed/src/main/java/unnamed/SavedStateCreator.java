/*
 * Rebuilds FragmentTabHost.SavedState objects from a Parcel and allocates typed arrays of them,
 * serving as the Parcelable.Creator for that saved tab state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v13.app.FragmentTabHost;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new FragmentTabHost.SavedState[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new FragmentTabHost.SavedState(in);
    }

}
