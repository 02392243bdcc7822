package com.solrovia.android.moboplay.fileshare.model;

import java.io.Serializable;

/**
 * One shared file: its name, where it lies, its size and type ("app"), and how far its transfer
 * went (0 to 100, -1 when it stopped short).
 */
public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private long size;
	private String type;
	private int progress;

	public FileInfo() {
	}

	public FileInfo(String name, String path, long size, String type) {
		this.name = name;
		this.path = path;
		this.size = size;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
