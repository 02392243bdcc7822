/*
 * Serializable pair of image URLs for one screenshot: large and preview.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;

public class ScreenShot implements Serializable {

	public String large;
	public String preview;
}
