package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.entity.AppBaseInfo;

/**
 * Reads back the nine fields AppBaseInfo.writeToParcel writes, in the same order.
 */
public final class AppBaseInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        AppBaseInfo info = new AppBaseInfo();
        info.apkID = source.readInt();
        info.packageID = source.readInt();
        info.packageName = source.readString();
        info.apkName = source.readString();
        info.iconUrl = source.readString();
        info.formatAppSize = source.readString();
        info.shortDesc = source.readString();
        info.downloadUrl = source.readString();
        info.apkSize = source.readLong();
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppBaseInfo[size];
    }
}
