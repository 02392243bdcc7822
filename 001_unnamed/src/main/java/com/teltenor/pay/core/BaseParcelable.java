/*
 * writeToParcel and createFromParcel mirror each other. Both call getClassFullFields on the
 * runtime class, skip final fields, and write or read one value per remaining field, so the two
 * sides stay aligned only while they see the same field list. Read values are set through
 * reflection, and failures are printed rather than thrown.
 */
package com.teltenor.pay.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseParcelableCreator;

// Parcels every non-final field of the class hierarchy via reflection, in declaration order.
public class BaseParcelable implements Parcelable {

    public static final Parcelable.Creator CREATOR;

    static {
        CREATOR = new BaseParcelableCreator();
    }

    public static List getClassFullFields(Class cls ) {
        List fields = new ArrayList();
        if (cls == null) {
            return fields;
        }

        // Walks from the given class up the superclass chain and stops at Object, so subclass
        // fields come before inherited ones.
        while (cls!=null) {
            if (cls.getName().equals(Object.class.getName())) {
                break;
            }
            Field[] declaredFields = cls.getDeclaredFields();
            for (Field f : declaredFields) {
                fields.add(f);
            }
            cls = cls.getSuperclass();
        }
        return fields;
    }

    public static boolean isFinal(Field f) {
        return Modifier.isFinal(f.getModifiers());
    }

    public void createFromParcel(Parcel source) {
        List list = getClassFullFields(getClass());

        for (int i=0; i<list.size(); i++) {
            Field f;
            Object o;

            f = (Field) list.get(i);
            // Only the final modifier is tested, so a non-final static field would also be read
            // and set here.
            if (!isFinal(f)) {
                // The value is consumed before the set is attempted, so a failed set still leaves
                // the parcel at the next field.
                o = source.readValue(getClass().getClassLoader());
                try {
                    f.setAccessible(true);
                    f.set(this , o);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        List list = getClassFullFields(getClass());
        for (int i=0; i<list.size(); i++) {
            Field f  = (Field) list.get(i);
            if (!isFinal(f)) {
                try {
                    f.setAccessible(true);
                    dest.writeValue(f.get(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
