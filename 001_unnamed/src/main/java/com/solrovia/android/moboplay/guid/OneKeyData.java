package com.solrovia.android.moboplay.guid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The one-key install guide: its title, the groups of recommended apps (items) with the one
 * shown (index), and that group's apps.
 */
public class OneKeyData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public List items = new ArrayList();
	public int index;
	public List apps = new ArrayList();
}
