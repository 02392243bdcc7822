package com.solrovia.newmarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of a category: its id and name.
 */
public class TagBean implements Parcelable {

	private String id;
	private String name;

	public static final Parcelable.Creator<TagBean> CREATOR = new Parcelable.Creator<TagBean>() {
		@Override
		public TagBean createFromParcel(Parcel in) {
			TagBean t = new TagBean();
			t.id = in.readString();
			t.name = in.readString();
			return t;
		}

		@Override
		public TagBean[] newArray(int size) {
			return new TagBean[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}
}
