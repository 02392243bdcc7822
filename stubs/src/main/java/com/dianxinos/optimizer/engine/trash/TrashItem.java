// Stand-in for a junk-file entry of the dianxinos optimizer SDK
// (com.dianxinos.optimizer.engine.trash), which no package registry serves: the app that left
// it, its size in bytes and its path.
package com.dianxinos.optimizer.engine.trash;

public class TrashItem {

	public String appName;
	public long size;
	public String filePath;
}
