/*
 * Command-line tool that, given "-fs" and package names, force-stops each package through the
 * activity manager's forceStopPackage, and given "-install" and a path, runs "pm install -r" on
 * that path through ShellUtils' root shell after /system is remounted. A missing operation or a
 * missing operand makes main return without doing anything.
 */
package com.teltenor.util;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;

import java.lang.reflect.Method;

public class LFS {
    /**
     * Command line entry point: "-fs pkg..." force-stops the given packages,
     * "-install path" installs an apk with the system partition remounted.
     * @param args    args
     */
    public static void main(String[] args) {
        if ((args == null) || (args.length <= 0)) {
            return;
        }
        String op = args[0];
        if ("-fs".equals(op)) {
            if (args.length <= 1) {
                return;
            }
            // The leading "-fs" is dropped, so {"-fs","a","b"} becomes {"a","b"}.
            String[] pkgNames = new String[args.length - 1];
            System.arraycopy(args, 1, pkgNames, 0, pkgNames.length);
            forceStopPackage(pkgNames);
        } else if ("-install".equals(op)) {
            if (args.length <= 1) {
                return;
            }
            ShellUtils.execWithRemountSystem("pm install -r "+shellQuote(args[1]),false);
        }
    }

    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and turns each embedded quote into '\'' (close,
        // escaped quote, reopen), so it's becomes 'it'\''s' and sh reads it as one word.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    private static void forceStopPackage(String...pkgNames){
        System.out.println();
        Method method = null;
        IActivityManager ams = ActivityManagerNative.getDefault();
        Class cls = ams.getClass();
        try {
            // Looks only at methods declared on the runtime class, and a failed lookup is
            // swallowed. The two-argument attempt below therefore still runs, while an invoke
            // failure for one package is printed and the loop goes on.
            method = cls.getDeclaredMethod("forceStopPackage",String.class);
            method.setAccessible(true);
            for (int i = 0; i < pkgNames.length; i++) {
                try {
                    method.invoke(ams,pkgNames[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
        }
        try {
            // variant taking a user id
            method = cls.getDeclaredMethod("forceStopPackage",String.class,int.class);
            method.setAccessible(true);
            for (int i = 0; i < pkgNames.length; i++) {
                try {
                    // Passes 0 as the user id. If both overloads exist, each package is
                    // force-stopped twice.
                    method.invoke(ams,pkgNames[i],0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        } catch (Throwable t) {
        }
    }
}
