package com.solrovia.android.moboplay.dustclear;

/**
 * One part of a list row: the id of the view it fills and how (type, see ListRowView), with a
 * text, an image resource (-1: hidden) or an image address.
 */
public class DustItem {
	private int type;
	private int viewId;
	private String text;
	private int imageRes = -1;
	private String url;
	private long tagId = -1;

	public DustItem(int type, int viewId) {
		this.type = type;
		this.viewId = viewId;
	}

	public int getType() {
		return type;
	}

	public int getViewId() {
		return viewId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}
}
