package com.solrovia.android.moboplay.memoryoptimize.scan;

import android.content.Context;

import com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The big files found, in groups by kind: videos, music, archives and packages, other files.
 * Files are added from the scan's thread while the screen reads them.
 */
public class BigFileScanner {

	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_ARCHIVE = 2;
	public static final int TYPE_OTHER = 3;

	private static final String[] VIDEO = { ".mp4", ".3gp", ".avi", ".mkv", ".rmvb", ".rm", ".flv", ".mov", ".wmv",
			".mpg", ".mpeg" };
	private static final String[] AUDIO = { ".mp3", ".wav", ".flac", ".ape", ".aac", ".ogg", ".wma", ".m4a", ".amr" };
	private static final String[] ARCHIVE = { ".zip", ".rar", ".7z", ".tar", ".gz", ".iso", ".apk", ".img" };

	private final List<List<BigFileInfo>> groups = new ArrayList<List<BigFileInfo>>();

	public BigFileScanner() {
		for (int i = 0; i <= TYPE_OTHER; i++) {
			groups.add(new CopyOnWriteArrayList<BigFileInfo>());
		}
	}

	private static boolean endsWith(String name, String[] suffixes) {
		for (String s : suffixes) {
			if (name.endsWith(s)) {
				return true;
			}
		}
		return false;
	}

	public static int typeOf(String name) {
		String n = name.toLowerCase(Locale.US);
		if (endsWith(n, VIDEO)) {
			return TYPE_VIDEO;
		}
		if (endsWith(n, AUDIO)) {
			return TYPE_AUDIO;
		}
		if (endsWith(n, ARCHIVE)) {
			return TYPE_ARCHIVE;
		}
		return TYPE_OTHER;
	}

	/**
	 * Adds the file to its group; returns its entry.
	 */
	public BigFileInfo addFile(Context context, File file) {
		BigFileInfo info = new BigFileInfo();
		info.path = file.getAbsolutePath();
		info.name = file.getName();
		info.size = file.length();
		info.type = typeOf(info.name);
		groups.get(info.type).add(info);
		return info;
	}

	public void remove(BigFileInfo info) {
		groups.get(info.type).remove(info);
	}

	/**
	 * One list per kind, in the order of the TYPE_ values.
	 */
	public List getGroups() {
		return groups;
	}

	public long getTotalSize() {
		long size = 0;
		for (List<BigFileInfo> g : groups) {
			for (BigFileInfo f : g) {
				size += f.size;
			}
		}
		return size;
	}

	public int getCheckedCount() {
		int count = 0;
		for (List<BigFileInfo> g : groups) {
			for (BigFileInfo f : g) {
				if (f.checked) {
					count++;
				}
			}
		}
		return count;
	}

	public long getCheckedSize() {
		long size = 0;
		for (List<BigFileInfo> g : groups) {
			for (BigFileInfo f : g) {
				if (f.checked) {
					size += f.size;
				}
			}
		}
		return size;
	}
}
