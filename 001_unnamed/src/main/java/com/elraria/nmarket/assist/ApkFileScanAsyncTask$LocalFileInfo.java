package com.elraria.nmarket.assist;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LocalFileInfoCreator;

/**
 * Sorted by sortKey, then by rank.
 */
public class ApkFileScanAsyncTask$LocalFileInfo implements Parcelable, Comparable {

	public String label; //显示名
	public String packageName; //软件包名
	public String signature; //版本名
    public int versionCode; //版本号
    public long fileSize; //文件大小
    public int rank; //与已安装版本的比较结果(0, 1, 2)
    public String filePath; //文件路径
    public String checksum;
    public String sortKey; //排序关键字(为label的首字母)
    public static final Parcelable.Creator CREATOR = new LocalFileInfoCreator();

    public ApkFileScanAsyncTask$LocalFileInfo() {}

    /**
     * sortKey must be non-null on this object. Equal keys order by rank ascending, so 0 comes
     * before 2.
     */
    @Override
    public int compareTo(Object obj) {
        ApkFileScanAsyncTask$LocalFileInfo other = (ApkFileScanAsyncTask$LocalFileInfo)obj;
        int ret = sortKey.compareTo(other.sortKey);
        if(ret == 0) {
            if(rank == other.rank)
                ret = 0;
            else
            if(rank < other.rank)
                ret = -1;
            else
                ret = 1;
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values are read back by position, so CREATOR must read them in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(packageName);
        dest.writeString(signature);
        dest.writeInt(versionCode);
        dest.writeLong(fileSize);
        dest.writeInt(rank);
        dest.writeString(filePath);
        dest.writeString(checksum);
        dest.writeString(sortKey);
    }
	
}
