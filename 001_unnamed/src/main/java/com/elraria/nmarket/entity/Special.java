/*
 * Serializable record with an id, name, short and full descriptions, preview and large picture
 * URLs, a view count, an int releaseTime and a long updateTime.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;

public class Special implements Serializable {
    private static final long serialVersionUID = 1L;
    public int spId;
    public String spName;
    public String spShortDesc;
    public String picPreviewUrl;
    public String picLargeUrl;
    public int viewCount;
    public int releaseTime;
    public long updateTime;
    public String description;
}
