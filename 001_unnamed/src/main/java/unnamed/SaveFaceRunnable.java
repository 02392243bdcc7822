/*
 * Writes a bitmap as a quality-80 JPEG to face.jpg in the fragment's avatarDir, on whatever thread
 * runs it; PerfectInfoFragment uses ServerThreadPool.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

final class SaveFaceRunnable implements Runnable {
    final PerfectInfoFragment outer;
    private final Bitmap bitmap;

    SaveFaceRunnable(PerfectInfoFragment fragment, Bitmap bitmap) {
        outer = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        File faceFile = new File(outer.avatarDir, "face.jpg");
        File tmpFile = new File(outer.avatarDir, "face.jpg.tmp");
        FileOutputStream out = null;
        try {
            // Data goes to face.jpg.tmp first and replaces face.jpg only after a full write and
            // close, so a failed write never leaves a partial face.jpg. On any exception the temp
            // file is deleted.
            out = new FileOutputStream(tmpFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            // Cleared after closing so the finally block does not close the stream twice.
            out = null;
            if (faceFile.exists()) {
                faceFile.delete();
            }
            tmpFile.renameTo(faceFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            tmpFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
