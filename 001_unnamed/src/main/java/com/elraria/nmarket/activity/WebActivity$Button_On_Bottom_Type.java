package com.elraria.nmarket.activity;

/**
 * Kinds of button shown at the bottom of a web page.
 */
public enum WebActivity$Button_On_Bottom_Type {
		GET_MARKET, INVITE_GUY
	}
