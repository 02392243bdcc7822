/*
 * Adapts a ParcelableCreator to Parcelable.Creator, forwarding newArray unchanged and
 * createFromParcel with null as the second argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorAdapter implements Parcelable.Creator {
    final ParcelableCreator creator;

    public ParcelCreatorAdapter(ParcelableCreator creator) {
        this.creator = creator;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return this.creator.createFromParcel(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return this.creator.newArray(size);
    }
}
