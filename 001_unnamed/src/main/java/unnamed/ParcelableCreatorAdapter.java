/*
 * Exposes a support-library ParcelableCompatCreatorCallbacks as a platform
 * Parcelable.ClassLoaderCreator by forwarding each call to it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public final class ParcelableCreatorAdapter implements Parcelable.ClassLoaderCreator {
    private final ParcelableCompatCreatorCallbacks delegate;

    public ParcelableCreatorAdapter(ParcelableCompatCreatorCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        // The caller gives no class loader here, so null is forwarded and the delegate decides
        // which loader to use.
        return this.delegate.createFromParcel(source, null);
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader cl) {
        return this.delegate.createFromParcel(source, cl);
    }

    @Override
    public final Object[] newArray(int length) {
        return this.delegate.newArray(length);
    }
}
