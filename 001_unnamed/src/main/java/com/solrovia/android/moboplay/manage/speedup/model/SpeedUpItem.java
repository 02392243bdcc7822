package com.solrovia.android.moboplay.manage.speedup.model;

/**
 * A running app that a speed-up can stop: its label, package, process and the memory it holds
 * (bytes).
 */
public class SpeedUpItem {
	public String name;
	public String packageName;
	public int pid;
	public long size;
}
