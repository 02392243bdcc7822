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
        // Replaces face.jpg with the bitmap as JPEG at quality 80. Failures are only printed and
        // nothing is reported back.
        File faceFile = new File(outer.avatarDir, "face.jpg");
        if (faceFile.exists()) {
            faceFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(faceFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
