package com.solrovia.android.moboplay.memoryoptimize.bean;

/**
 * A big file found by the scan: where it is, its size, its kind (BigFileScanner.TYPE_*) and
 * whether the user chose it for deletion.
 */
public class BigFileInfo {
	public String path;
	public String name;
	public long size;
	public int type;
	public boolean checked = false;
}
