package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltenor.pay.core.BaseParcelable;

public final class BaseParcelableCreator implements Parcelable.Creator {

    public final BaseParcelable createFromParcel(Parcel source) {
        BaseParcelable parcelable = new BaseParcelable();
        parcelable.createFromParcel(source);
        return parcelable;
    }

    public final BaseParcelable[] newArray(int size) {
        return new BaseParcelable[size];
    }
}
