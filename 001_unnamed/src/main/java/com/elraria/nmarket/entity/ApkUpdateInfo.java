/*
 * Base app record plus update address, flags and install source.
 */
package com.elraria.nmarket.entity;

public class ApkUpdateInfo extends AppBaseInfo {
    public String downloadAddr;
    public int flags;
    public String devName;
    public boolean installedFromMarket;
}
