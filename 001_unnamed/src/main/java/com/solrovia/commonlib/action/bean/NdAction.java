package com.solrovia.commonlib.action.bean;

import java.io.Serializable;

/**
 * An action handed to a screen: its name and its parameters.
 */
public class NdAction implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String[] params;
}
