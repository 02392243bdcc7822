package com.elraria.nmarket.config;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AccountCreator;

/**
 * The logged-in market account, held by ElrariaMarketApp (null when logged out).
 */
public final class Account implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AccountCreator();

    public long userId;

    public String username;

    public String nickName;

    public String email;

    public String token;

    public String password;

    /**
     * Third-party login type (1 Sina Weibo, 2 Tencent Weibo, 5 QZone); 0 for a market account.
     */
    public int type;

    public String platform;

    public Account() {
    }

    public Account(Parcel in) {
        userId = in.readLong();
        username = in.readString();
        nickName = in.readString();
        email = in.readString();
        token = in.readString();
        password = in.readString();
        type = in.readInt();
        platform = in.readString();
    }

    public final String getUid() {
        return String.valueOf(userId);
    }

    public final String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(userId);
        out.writeString(username);
        out.writeString(nickName);
        out.writeString(email);
        out.writeString(token);
        out.writeString(password);
        out.writeInt(type);
        out.writeString(platform);
    }
}
