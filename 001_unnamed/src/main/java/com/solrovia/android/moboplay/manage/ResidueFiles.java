package com.solrovia.android.moboplay.manage;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The folders an app leaves on the SD card: its data and obb folders under Android/, and a
 * top-level folder named after its package.
 */
public class ResidueFiles {
	private final ArrayList<String> paths = new ArrayList<String>();

	public ResidueFiles(String packageName) {
		File root = Environment.getExternalStorageDirectory();
		File[] candidates = { new File(root, "Android/data/" + packageName), new File(root, "Android/obb/" + packageName),
				new File(root, packageName) };
		for (File f : candidates) {
			if (f.exists()) {
				paths.add(f.getAbsolutePath());
			}
		}
	}

	/** The leftovers found, folders or files. */
	public ArrayList<String> getPaths() {
		return paths;
	}
}
