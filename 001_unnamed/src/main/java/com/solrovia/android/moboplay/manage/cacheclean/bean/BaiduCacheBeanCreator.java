package com.solrovia.android.moboplay.manage.cacheclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BaiduCacheBean from a Parcel.
 */
final class BaiduCacheBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new BaiduCacheBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new BaiduCacheBean[size];
	}
}
