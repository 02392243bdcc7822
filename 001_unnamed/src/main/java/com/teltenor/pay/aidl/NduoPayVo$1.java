/*
 * Parcelable creator for NduoPayVo: each object is built empty and then filled by its
 * reflection-based createFromParcel.
 */
package com.teltenor.pay.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class NduoPayVo$1 implements Parcelable.Creator {
	NduoPayVo$1() {
	}

	public NduoPayVo createFromParcel(Parcel source) {
		NduoPayVo vo = new NduoPayVo();
		vo.createFromParcel(source);
		return vo;
	}

	public NduoPayVo[] newArray(int size) {
		return new NduoPayVo[size];
	}
}
