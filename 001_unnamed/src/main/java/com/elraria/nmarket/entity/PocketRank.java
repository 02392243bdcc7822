/*
 * Serializable ranking row: user id, name, icon, top value and money total.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;

public class PocketRank implements Serializable{
    public long userId;
    public String userName;
    public String iconUrl;
    public long top;
    public double totalMoney;
}
