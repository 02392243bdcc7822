package com.solrovia.android.moboplay.manage.cacheclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CacheBean from a Parcel.
 */
final class CacheBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new CacheBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new CacheBean[size];
	}
}
