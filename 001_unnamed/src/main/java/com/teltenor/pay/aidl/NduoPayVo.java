/*
 * Data object passed to process and parcelled by BaseParcelable's reflection: its seven non-final
 * fields travel in field order, while the final CREATOR is skipped.
 */
package com.teltenor.pay.aidl;

import android.os.Parcelable;

import com.teltenor.pay.core.BaseParcelable;

import java.util.HashMap;

public class NduoPayVo extends BaseParcelable {

    public static final Parcelable.Creator CREATOR = new NduoPayVo$1();
    public String message;
    public String optionName;
    public HashMap params;
    public String pkgName;
    public int pkgVersion;
    public int status;
    public boolean success;
}
