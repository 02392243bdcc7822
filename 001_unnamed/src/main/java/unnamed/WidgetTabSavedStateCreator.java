package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.widget.FragmentTabHost$SavedState;

/**
 * Rebuilds FragmentTabHost$SavedState from a parcel, passing a byte 0 as the second argument.
 * newArray returns the typed array.
 */
public final class WidgetTabSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new FragmentTabHost$SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FragmentTabHost$SavedState[size];
    }
}
