package com.elraria.nmarket.entity;

/**
 * releaseTime is serialized but not written by the inherited writeToParcel.
 */
public class Favorite extends AppBaseInfo {

	public long releaseTime;
	
}
