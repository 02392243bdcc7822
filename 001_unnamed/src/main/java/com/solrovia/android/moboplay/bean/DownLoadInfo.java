package com.solrovia.android.moboplay.bean;

import java.io.Serializable;

/**
 * A download link handed to a button.
 */
public class DownLoadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String downloadUrl;
}
