/*
 * Parcelable.Creator that rebuilds RuntimeEvent objects from a Parcel through a RuntimeEvent
 * constructor and creates typed RuntimeEvent arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.android.app.empty.RuntimeEvent;

public final class RuntimeEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RuntimeEvent(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return (new RuntimeEvent[size]);
    }
}
