/*
 * Builds objects or typed arrays from a Parcel using a class loader.
 */
package unnamed;

import android.os.Parcel;

public interface ParcelableCreator
{
    Object createFromParcel(Parcel source, ClassLoader loader);   
    Object[] newArray(int size);
}
