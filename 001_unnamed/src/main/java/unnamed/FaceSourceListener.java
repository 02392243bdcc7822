package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The avatar source picked from R.array.face_items: item 0 takes a photo into face.jpg of the
 * avatar folder, item 1 picks one from the gallery. PerfectInfoFragment crops either result.
 */
final class FaceSourceListener implements DialogInterface.OnClickListener {
    final PerfectInfoFragment fragment;

    FaceSourceListener(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Request 3 is the fragment's camera result.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fragment.avatarDir, "face.jpg")));
            fragment.startActivityForResult(intent, 3);
        } else {
            // Request 1 is the fragment's gallery result.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 1);
        }
        dialog.dismiss();
    }
}
