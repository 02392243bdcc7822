package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentState;

/**
 * Creates fragment states from parcels.
 */
public final class FragmentStateParcelCreator implements Parcelable.Creator {
    /**
     * Each parcel is rebuilt through the Parcel constructor of FragmentState.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FragmentState(parcel);
    }

    /**
     * Must return FragmentState[] so that typed array casts succeed.
     */
    @Override
    public final Object[] newArray(int i) {
        return new FragmentState[i];
    }
}
