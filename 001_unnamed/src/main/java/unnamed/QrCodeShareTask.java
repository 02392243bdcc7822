package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * a task that loads the share image and hands it to the first enabled share provider
 */
final class QrCodeShareTask implements Runnable {

    private final int type;
    private final String path;
    private final Context context;
    private final String name;
    private final ShareListener callback;

    QrCodeShareTask(int type, String path, Context context, String name, ShareListener callback) {
        this.type = type;
        this.path = path;
        this.context = context;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Checked again here because the user's settings may have changed since the task was
        // queued.
        if (!ImageTaskLauncher.isAllowed(type)) {
            return;
        }
        Bitmap bitmap = null;
        // Without a mounted SD card, or if encoding fails, the bitmap stays null and is still
        // passed to the provider.
        if (PackageResolver.isSdCardMounted()) {
            try {
                bitmap = ShareHelper.encodeQrCode(path);
                ShareHelper.saveBitmapToFile(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<ShareProvider> shareProviders = ShareRegistry.getInstance(context).getShares();

        int providerSize = shareProviders.size();
        // Only the first enabled provider in list order is used; the method returns after it
        // whether it succeeds or throws.
        for (int i = 0; i < providerSize; i++) {
            ShareProvider sp = shareProviders.get(i);

            if (sp.enabled) {
                try {
                    sp.shareWithPicture(name, bitmap, callback);
                    return;
                } catch (Exception e) {
                    callback.onFailure();
                    return;
                }
            }
        }
    }
}
