/*
 * Serializable holder for a market URL, a QR image URL and two flags.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;

public class PocketMarketInfo implements Serializable {
    public String url;
    public boolean isPacked;
    public boolean isCanSlave;
    public String qrImgUrl;
}
