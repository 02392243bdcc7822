/*
 * Serializable category entry that also carries app fields such as package, version, download URL
 * and icon. Here catId is a String, while AppBaseInfo stores catId as an int.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;

public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    public String catId;
    public String catName;
    public String catShortDesc;
    public String catIconUrl;
    public String label;
    public int pkgId;
    public int aid;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String devName;
    public long releaseTime;
    public String stars;
    public String downloadUrl;
    public String iconUrl;
    public String shortDesc;
}
