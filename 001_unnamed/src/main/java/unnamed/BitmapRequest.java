package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.dispatch.Request;

/**
 * Fetches an image (through the disk cache) and decodes it for a width x height target: with
 * keepAspect it fits inside the target, else it is scaled to it. A non-zero rotation turns it by
 * 90 degrees, for screenshots taken in landscape.
 */
public final class BitmapRequest extends Request {

    private final int width;
    private final int height;
    private final int rotation;
    private final boolean keepAspect;
    private final Bitmap.Config config;

    public BitmapRequest(String url, int width, int height, int rotation, boolean highPriority,
            boolean keepAspect, SuccessListener successListener, Bitmap.Config config,
            ErrorListener errorListener) {
        super(url, highPriority, successListener, errorListener);
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.keepAspect = keepAspect;
        this.config = config;
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    protected Object parseResponse(byte[] data) throws EnergyError {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new EnergyError("undecodable image " + getUrl());
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            int targetWidth = width;
            int targetHeight = height;
            if (keepAspect) {
                float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
                targetWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
                targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
