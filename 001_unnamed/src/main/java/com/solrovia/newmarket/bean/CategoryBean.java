package com.solrovia.newmarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of apps: its id, name, list address and tags.
 */
public class CategoryBean implements Parcelable {

	private String id;
	private String name;
	private String url;
	private List<TagBean> tags = new ArrayList<TagBean>();

	public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
		@Override
		public CategoryBean createFromParcel(Parcel in) {
			CategoryBean c = new CategoryBean();
			c.id = in.readString();
			c.name = in.readString();
			c.url = in.readString();
			in.readTypedList(c.tags, TagBean.CREATOR);
			return c;
		}

		@Override
		public CategoryBean[] newArray(int size) {
			return new CategoryBean[size];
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<TagBean> getTags() {
		return tags;
	}

	public void setTags(List<TagBean> tags) {
		this.tags = tags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeTypedList(tags);
	}
}
