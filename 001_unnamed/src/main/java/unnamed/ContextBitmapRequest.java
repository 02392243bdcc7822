package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.dispatch.Request;

/**
 * Loads an app icon on the device, no network: with installed set, url is the package name of an
 * installed app; otherwise it is the path of an apk file.
 */
public final class ContextBitmapRequest extends Request {

    private final Context context;
    private final boolean installed;

    public ContextBitmapRequest(Context context, String url, SuccessListener successListener,
            ErrorListener errorListener, boolean installed) {
        super(url, false, successListener, errorListener);
        this.context = context;
        this.installed = installed;
    }

    @Override
    public Object perform(DiskCache cache, LoaderSettings network) throws EnergyError {
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        if (installed) {
            try {
                icon = pm.getApplicationIcon(getUrl());
            } catch (PackageManager.NameNotFoundException e) {
                throw new EnergyError(e);
            }
        } else {
            PackageInfo info = pm.getPackageArchiveInfo(getUrl(), 0);
            if (info == null || info.applicationInfo == null) {
                throw new EnergyError("no package in " + getUrl());
            }
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = getUrl();
            appInfo.publicSourceDir = getUrl();
            icon = appInfo.loadIcon(pm);
        }
        return toBitmap(icon);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected Object parseResponse(byte[] data) {
        return null;
    }
}
