/*
 * Parcelable creator that rebuilds FragmentTabHost saved state from a parcel and makes typed
 * arrays of it, so tab state can be restored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TabSavedStateCreator
  implements Parcelable.Creator
{

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new android.support.v4.app.FragmentTabHost.SavedState(parcel, (byte) 0);
  }

  @Override
  public final Object[] newArray(int i)
  {
    return new android.support.v4.app.FragmentTabHost.SavedState[i];
  }
}
