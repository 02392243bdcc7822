package com.solrovia.android.moboplay.util.jni;

/**
 * A command that needs root could not run as root.
 */
public class RootException extends Exception {

	private static final long serialVersionUID = 1L;

	public RootException(String message) {
		super(message);
	}
}
