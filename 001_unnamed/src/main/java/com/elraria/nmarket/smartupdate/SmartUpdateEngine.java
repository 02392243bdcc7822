/*
 * Declares one native method, applyPatch, taking old, new and patch file paths.
 */
package com.elraria.nmarket.smartupdate;

public class SmartUpdateEngine {
    public static native void applyPatch(String oldFile, String newFile, String patchFile);
}
