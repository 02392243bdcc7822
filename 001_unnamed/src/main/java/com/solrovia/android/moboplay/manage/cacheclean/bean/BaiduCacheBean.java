/*
 * Wraps one cache-clean list row and can flatten it into a Parcel. The row's data comes from
 * either a speed-up item or a trash item, and the category decides which one. getName and getSize
 * read the chosen item on every call and store the result in name and size, which toString then
 * prints. The Parcel carries name, size, the selected flag and path in that order, and the Parcel
 * constructor reads them back in the same order.
 */
package com.solrovia.android.moboplay.manage.cacheclean.bean;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.dianxinos.optimizer.engine.trash.TrashItem;
import com.solrovia.android.moboplay.manage.cacheclean.util.CacheCleanConstants;
import com.solrovia.android.moboplay.manage.speedup.model.SpeedUpItem;

public class BaiduCacheBean implements Parcelable {
    public static final String storagePath = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    private String name;
    private String category;// 类别：等于 CacheCleanConstants.CATEGORY_SPEEDUP 时为系统加速，否则为系统垃圾
    private long size = 0;
    private String path;
    private boolean selected;
    private SpeedUpItem speedUpItem; // 系统加速
    private TrashItem trashItem; // 系统垃圾 缓存

    public void setTrashItem(TrashItem trashItem) {
        this.trashItem = trashItem;
    }

    public void setSpeedUpItem(SpeedUpItem speedUpItem) {
        this.speedUpItem = speedUpItem;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TrashItem getTrashItem() {
        return trashItem;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needs category set and the item it picks to be non-null; a null item name becomes an empty
     * string. The result overwrites name, so toString shows the current name only after this has
     * run.
     */
    public String getName() {
        if (category.equals(CacheCleanConstants.CATEGORY_SPEEDUP)) {
            name = this.speedUpItem.name != null ? this.speedUpItem.name : "";
        } else {
            name = this.trashItem.appName != null ? this.trashItem.appName
                    : "";
        }
        return name;
    }

    /**
     * Same selection as getName; it caches the item's size in the size field, which toString and a
     * later writeToParcel on a bean without a category rely on.
     */
    public long getSize() {
        if (category.equals(CacheCleanConstants.CATEGORY_SPEEDUP)) {
            size = this.speedUpItem.size;
        } else {
            size = this.trashItem.size;
        }
        return size;
    }

    public SpeedUpItem getSpeedUpItem() {
        return speedUpItem;
    }

    public boolean isSelected() {
        return selected;
    }

    public BaiduCacheBean() {
    }

    public static final Parcelable.Creator CREATOR = new BaiduCacheBeanCreator();

    /**
     * Restores only name, size, selected and path, leaving category and both items null, so
     * getName and getSize need setCategory and a matching item before they can be used on the
     * result.
     */
    public BaiduCacheBean(Parcel in) {
        name = in.readString();
        size = in.readLong();
        // 0 means selected, the same inverted encoding that writeToParcel uses.
        selected = in.readInt() == 0 ? true : false;
        path = in.readString();
    }

    @Override
    public String toString() {
        return "name:" + name + "size:" + size + "path:"
                + (trashItem != null ? trashItem.filePath : path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A bean read back from a Parcel has no category or item, so it writes what it holds.
        dest.writeString(category != null ? getName() : name);
        dest.writeLong(category != null ? getSize() : size);
        dest.writeInt(selected ? 0 : 1);
        // The trash item's own filePath takes precedence over the path field, the same rule
        // toString follows.
        dest.writeString(trashItem != null ? trashItem.filePath : path);
    }
}
