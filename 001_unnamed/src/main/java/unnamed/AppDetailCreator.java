package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.entity.AppDetail;
import com.elraria.nmarket.entity.ScreenShot;

/**
 * Reads back the two lists AppDetail.writeToParcel writes, permissions first, then screenShots.
 */
public final class AppDetailCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        AppDetail detail = new AppDetail();
        source.readList(detail.permissions, String.class.getClassLoader());
        source.readList(detail.screenShots, ScreenShot.class.getClassLoader());
        return detail;
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppDetail[size];
    }
}
