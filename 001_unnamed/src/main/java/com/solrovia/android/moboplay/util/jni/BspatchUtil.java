/*
 * Wraps a native bspatch library. applyPatch finds the app's lib directory and passes it, with the
 * old, new and patch file paths, to the native patch call. It returns false when that call throws
 * an Error, such as when the library failed to load in the static block.
 */
package com.solrovia.android.moboplay.util.jni;

import android.content.Context;

public class BspatchUtil {
    static {
        try{
            System.loadLibrary("bspatch");
        } catch (Error error) {
        }
    }
    
    private static native boolean patch( String libDir, String oldPath, String newPath, String patchPath );
    
    public static String getLibDir(Context context) {
        String ret;
        try {
            // Derives the lib directory from the canonical cache directory, for example
            // /data/data/pkg/cache becomes /data/data/pkg/lib. replace changes every "cache" in
            // the path, and any exception falls back to the fixed /data/data layout.
            ret = context.getCacheDir().getCanonicalPath().replace("cache", "lib");
        } catch (Exception e) {
            e.printStackTrace();
            ret = "/data/data/" + context.getPackageName() + "/lib";
        }
        
        return ret;
    }
    
    public static boolean applyPatch(Context context, String oldPath, String newPath, String patchPath) {
        boolean ret = false;
        try {
            ret = patch(getLibDir(context), oldPath, newPath, patchPath);
        } catch (Error e) {   
        }
        
        return ret;
    }
}
