package com.solrovia.android.moboplay.manage.cacheclean.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An app that starts with the phone: its package (identifier), label, the components that start
 * it, whether they may start it, the server's suggestion and whether the user changed it here.
 */
public class CleanItem {

	/** No suggestion; keep it; it can be stopped. */
	public static final int SUGGESTION_NONE = 0;
	public static final int SUGGESTION_KEEP = 1;
	public static final int SUGGESTION_DISABLE = 2;

	private final String identifier;
	private final String name;
	private final boolean system;
	private final List<String> components = new ArrayList<String>();
	private boolean enabled;
	private boolean changed = false;
	private int suggestion = SUGGESTION_NONE;

	public CleanItem(String identifier, String name, boolean system, boolean enabled) {
		this.identifier = identifier;
		this.name = name;
		this.system = system;
		this.enabled = enabled;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public boolean isSystem() {
		return system;
	}

	/** Flattened component names (package/class). */
	public List<String> getComponents() {
		return components;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The user turned the item: it counts as changed until it is back where it was.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			changed = !changed;
		}
		this.enabled = enabled;
	}

	public boolean isChanged() {
		return changed;
	}

	public int getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(int suggestion) {
		this.suggestion = suggestion;
	}
}
