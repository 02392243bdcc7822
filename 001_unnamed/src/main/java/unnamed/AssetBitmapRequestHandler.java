package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the app's assets; results are reported as loaded from disk.
 */
final class AssetBitmapRequestHandler extends ImageHunter {
    // Length of the prefix stripped from the request URI to get the asset path
    private static final int ASSET_PREFIX_LENGTH = 22;
    private AssetManager assets;

    public AssetBitmapRequestHandler(Context paramContext, Picasso paramPicassoPicasso, ImageDispatcher paramDispatcher, PicassoCache paramPicassoCache, ImageStats paramStats, PicassoAction paramPicassoAction) {
        super(paramPicassoPicasso, paramDispatcher, paramPicassoCache, paramStats, paramPicassoAction);
        AssetManager localAssetManager = paramContext.getAssets();
        this.assets = localAssetManager;
    }

    /**
     * With a target size, a bounds-only pass first lets calculateSampleSize set the sample size.
     * The asset is then reopened for the real decode, because the first stream is consumed. Both
     * streams are closed even if decoding throws.
     */
    private Bitmap decodeAsset(String filePath)
            throws IOException {
        Bitmap localBitmap;
        AssetManager localAssetManager = null;
        InputStream localAssetStream = null;
        ImageRequest localRequest = this.imageRequest;
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        if (this.imageRequest.hasSize()) {
            localOptions.inJustDecodeBounds = true;
            try {
                localAssetStream = this.assets.open(filePath);
                BitmapFactory.decodeStream(localAssetStream, null, localOptions);
            } finally {
                ImageUtils.closeQuietly(localAssetStream);
            }
            int targetWidth = this.imageRequest.targetWidth;
            int targetHeight = this.imageRequest.targetHeight;
            calculateSampleSize(targetWidth, targetHeight, localOptions);
        }
        localAssetManager = this.assets;
        InputStream localAssetChopper = localAssetManager.open(filePath);
        try {
            // decodeStream returns null if the data can't be decoded; the null is passed on.
            localBitmap = BitmapFactory.decodeStream(localAssetChopper, null, localOptions);
        } finally {
            ImageUtils.closeQuietly(localAssetChopper);
        }
        return localBitmap;
    }

    @Override
    final Bitmap decode(ImageRequest request)
            throws IOException {
        String path = request.uri.toString();
        int len = ASSET_PREFIX_LENGTH;
        // A URI string shorter than ASSET_PREFIX_LENGTH throws StringIndexOutOfBoundsException
        // here.
        String filePath = path.substring(len);
        return decodeAsset(filePath);
    }

    @Override
    final Picasso.LoadedFrom getLoadedFrom() {
        return Picasso.LoadedFrom.DISK;
    }
}
