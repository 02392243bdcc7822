/*
 * Parcelable creator that rebuilds a LocalFileInfo from a Parcel and makes typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.assist.ApkFileScanAsyncTask.LocalFileInfo;

public final class LocalFileInfoCreator implements Parcelable.Creator {
	public LocalFileInfoCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		// Fields are read in a fixed order: label, package, signature, version code, size, rank,
		// path, checksum, sort key. The writer must use the same types in the same order, or every
		// later value shifts.
		LocalFileInfo info = new LocalFileInfo();
		info.label = source.readString();
		info.packageName = source.readString();
		info.signature = source.readString();
		info.versionCode = source.readInt();
		info.fileSize = source.readLong();
		info.rank = source.readInt();
		info.filePath = source.readString();
		info.checksum = source.readString();
		info.sortKey = source.readString();
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		return new LocalFileInfo[size];
	}
}
