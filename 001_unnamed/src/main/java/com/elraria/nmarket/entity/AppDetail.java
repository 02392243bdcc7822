/*
 * Extends the app record with detail-page text, screenshots, permissions and an action record.
 */
package com.elraria.nmarket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.AppDetailCreator;
import unnamed.AppInfoRecord;

public class AppDetail extends AppBaseInfo implements Parcelable {

    private static final long serialVersionUID = -7969954110160930198L;
    public static final Parcelable.Creator CREATOR = new AppDetailCreator();
    public String description;
    public String featureDesc;
    public ArrayList<ScreenShot> screenShots;
    public ArrayList<String> permissions;
    public int screenshotRotate;
    public AppInfoRecord actionInfo;
    public int code;

    public AppDetail() {
        // Both lists start empty, so callers can add to them without null checks.
        screenShots = new ArrayList<ScreenShot>();
        permissions = new ArrayList<String>();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Overrides the base method without calling it, so only permissions and then screenShots
        // are written, and no AppBaseInfo field reaches the parcel.
        dest.writeList(permissions);
        dest.writeList(screenShots);
    }
}
