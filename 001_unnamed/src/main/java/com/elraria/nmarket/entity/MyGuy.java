/*
 * Parcelable contact with an id, name, alias, address, timestamp, status and weight.
 */
package com.elraria.nmarket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MyGuyCreator;

public class MyGuy implements Parcelable {

    public static final Parcelable.Creator CREATOR = new MyGuyCreator();

    public String name;
    public int guyId;
    public String address;
    public long timestamp;
    /**
     * ConversationInfo shows this in place of name whenever it is not empty.
     */
    public String alias;
    public int status;
    public double weight;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order name, guyId, address, timestamp, weight, status, alias; the reader
        // must follow it exactly.
        dest.writeString(name);
        dest.writeInt(guyId);
        dest.writeString(address);
        dest.writeLong(timestamp);
        dest.writeDouble(weight);
        dest.writeInt(status);
        dest.writeString(alias);
    }
}
