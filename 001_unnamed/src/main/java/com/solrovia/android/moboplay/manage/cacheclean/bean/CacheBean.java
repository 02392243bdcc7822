/*
 * Holds one cache-clean entry made of a name, a total size, a list of file paths and a selection
 * flag. It is parcelled as name, size, the flag (0 for selected) and then the path list, and read
 * back in that order. The package-stats observer grows size through setSize as each package
 * reports.
 */
package com.solrovia.android.moboplay.manage.cacheclean.bean;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheBean implements Parcelable {
    public static final String storagePath = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    public static final Parcelable.Creator CREATOR = new CacheBeanCreator();
    private String name;
    private long size = 0;
    private List paths = new ArrayList(); // 文件路径
    private boolean selected;
    /**
     * Static, so a single map is shared by every CacheBean in the process.
     */
    public static HashMap cacheMap = new HashMap();

    public void setSize(long size) {
        this.size = size;
    }

    public CacheBean() {
    }

    public CacheBean(Parcel in) {
        name = in.readString();
        size = in.readLong();
        selected = in.readInt() == 0 ? true : false;
        // Replaces the initial empty list; String's class loader is enough to read String
        // elements.
        paths = in.readArrayList(String.class.getClassLoader());
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("name:").append(name).append("size:").append(size)
                .append("path:");
        for (String p : (List<String>) paths) {
            sb.append(p).append(",");
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeInt(selected ? 0 : 1);
        dest.writeList(paths);
    }
}
