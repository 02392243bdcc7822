/*
 * Extends Soft with an upgradeVersions flag and feature description text.
 */
package com.elraria.nmarket.entity;

public class UpdateMarket extends Soft {

	public boolean upgradeVersions;

	public String featureDesc;
}
