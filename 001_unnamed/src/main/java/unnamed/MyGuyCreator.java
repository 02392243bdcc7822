package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.entity.MyGuy;

/**
 * Reads a MyGuy back in the order MyGuy.writeToParcel writes it.
 */
public final class MyGuyCreator implements Parcelable.Creator {

    public final MyGuy createFromParcel(Parcel source) {
        MyGuy guy = new MyGuy();
        guy.name = source.readString();
        guy.guyId = source.readInt();
        guy.address = source.readString();
        guy.timestamp = source.readLong();
        guy.weight = source.readDouble();
        guy.status = source.readInt();
        guy.alias = source.readString();
        return guy;
    }

    public final MyGuy[] newArray(int size) {
        return new MyGuy[size];
    }
}
