/*
 * Extends the base app record with a releaseTime value.
 */
package com.elraria.nmarket.entity;

public class Soft extends AppBaseInfo {

	public long releaseTime;
}
