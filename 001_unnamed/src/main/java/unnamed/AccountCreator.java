/*
 * Rebuilds Account objects from a Parcel through Account's Parcel constructor, and allocates
 * Account arrays of the requested size when unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.config.Account;

public final class AccountCreator implements Parcelable.Creator {
	@Override
    public final Object createFromParcel(Parcel in) {
		return new Account(in);
	}

	@Override
    public final Object[] newArray(int size) {
		return new Account[size];
	}
}
