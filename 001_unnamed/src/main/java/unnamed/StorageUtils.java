/*
 * Reports free and total space on the data, download-cache and external storage volumes by
 * multiplying StatFs block counts by block size. It also formats byte counts into human-readable
 * text. The external-storage queries check the mount state first and return -1 when the volume is
 * not mounted.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public final class StorageUtils {
    public static long availableDataBytes() {
        final StatFs stat = new StatFs(Environment.getDataDirectory()
                .getPath());
        @SuppressWarnings("deprecation")
        final long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
        final long availableBlocks = stat.getAvailableBlocks();

        // Both operands are longs, so the product is computed in 64 bits.
        return availableBlocks * blockSize;
    }

    public static long availableDownloadCacheBytes() {
        final StatFs stat = new StatFs(Environment.getDownloadCacheDirectory()
                .getPath());
        @SuppressWarnings("deprecation")
        final long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
        final long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
    }

    public static long availableExternalBytes() {
        // Returning -1 tells an unmounted volume apart from one with zero free bytes.
        if (!isExternalStorageMounted()) {
            return -1;
        }

        final StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        @SuppressWarnings("deprecation")
        final long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
        final long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
    }

    public static String formatBytes(long size) {
        // Zero and negative sizes, including the -1 from the external queries, format as "0"; this
        // also keeps log10 away from non-positive input.
        if (size <= 0)
            return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 to divide by: for 1536, log10(1536)/log10(1024) ≈ 1.06,
        // truncated to 1, so the result is 1.5 formatted as "1.50KB".
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        return new DecimalFormat("#,##0.00")
                .format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public static long totalDataBytes() {
        final StatFs stat = new StatFs(Environment.getDataDirectory()
                .getPath());
        @SuppressWarnings("deprecation")
        final long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
        final long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize;
    }

    public static long totalExternalBytes() {
        if (!isExternalStorageMounted()) {
            // Returns the same -1 sentinel as availableExternalBytes when the volume is unmounted.
            return -1;
        }

        final StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        @SuppressWarnings("deprecation")
        final long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
        final long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize;
    }
}
