/*
 * Lets the user change an avatar picture and a nickname. Tapping the face opens a dialog built
 * with FaceSourceListener, and the results come back through onActivityResult. Each image is
 * cropped by the system crop activity, or loaded and scaled here if that cannot start. Every
 * accepted bitmap is written to face.jpg by SaveFaceRunnable and drawn round by showFace. The save
 * button posts an UploadProfileRunnable when the face or nickname changed, and onUploadFinished
 * reports the upload result. context and avatarDir are set only in onActivityCreated, and
 * avatarDir only while external storage is mounted.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.io.IOException;

public final class PerfectInfoFragment extends CountdownFragment implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult; REQUEST_CROP_PHOTO is also the code cropFace
     * starts the crop activity with.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_CROP_PHOTO = 2;
    Context context;
    String avatarDir;
    private boolean hasPerfectInfo;
    private View rootView;
    private View saveButton;
    private ImageView faceView;
    private Bitmap defaultFace;
    private EditText nickEdit;
    /**
     * Set by showFace. The save button uploads the face only when this is set and face.jpg exists.
     */
    private boolean faceChanged;
    private int faceSizeX;
    private int faceSizeY;
    /**
     * Created in the constructor, so it is bound to the constructing thread's Looper.
     * UploadProfileRunnable posts its result through it.
     */
    Handler handler3;

    public PerfectInfoFragment() {
        super();
        handler3 = new Handler();
    }

    /**
     * The flag is read back in onCreate. When it is true, the empty avatar is shown
     * instead of the current one.
     */
    public static PerfectInfoFragment newInstance(boolean hasInfo) {
        PerfectInfoFragment fragment = new PerfectInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_perfect_info", hasInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private void saveFace(Bitmap bitmap) {
        // Writing face.jpg is handed to the server thread pool as a runnable.
        ServerThreadPool.getInstance().post(new SaveFaceRunnable(this, bitmap));
    }

    private void cropFace(Uri imageUri) {
        // Asks the system crop activity for a 1:1, 100x100 crop returned inline. The bitmap then
        // arrives in the "data" extra handled under REQUEST_CROP_PHOTO.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } catch (Exception e) {
            if ("content".equals(imageUri.getScheme())) {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
                String picturePath = null;
                // A missing cursor, an empty result or an absent column leaves picturePath null,
                // and loadFaceFromFile ignores a null path.
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                loadFaceFromFile(picturePath);
            } else if ("file".equals(imageUri.getScheme())) {
                loadFaceFromFile(imageUri.getPath());
            }
        }
    }

    final void onUploadFinished(boolean success) {
        // The wait dialog shown by onClick is closed whatever the outcome.
        DensityUtil.dismissWaitDialog(this.getFragmentManager());
        if (success) {
            Toast.makeText(ElrariaMarketApp.getInstance(), R.string.upload_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.upload_fail, Toast.LENGTH_SHORT).show();
        }
        Activity activity = (Activity) context;
        ElrariaMarketApp.getInstance().getTaskManager().notifySwitch(success);
        // On success the activity returns RESULT_OK and finishes; on failure the screen stays
        // open.
        if (activity != null && success) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    private void showFace(Bitmap bitmap) {
        // Draws an oval mask as large as the bitmap, then draws the bitmap with SRC_IN so only
        // pixels inside the mask remain. For a 100x100 crop both radii are 50, so the avatar
        // becomes a circle.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rec = new RectF(srcRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rec, bitmap.getWidth() / 2, bitmap.getHeight() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, srcRect, paint);
        if (output != null) {
            faceView.setImageBitmap(output);
        }
        // Any newly shown face, from a crop or from a file, lets the save button consider a face
        // upload.
        faceChanged = true;
    }

    private void loadFaceFromFile(String picturePath) {
        if (!TextUtils.isEmpty((CharSequence) picturePath)) {
            Bitmap tempImg = BitmapFactory.decodeFile(picturePath);
            if (tempImg != null) {
                // create a matrix for the manipulation
                Matrix matrix = new Matrix();
                // resize the bit map
                float scaleWidth = ((float) 100) / tempImg.getWidth();
                // Each axis is scaled to 100 pixels on its own, so the aspect ratio is not kept. A
                // 400x200 image gets factors 0.25 and 0.5 and becomes 100x100.
                float scaleHeight = ((float) 100) / tempImg.getHeight();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap output = Bitmap.createBitmap(tempImg, 0, 0, tempImg.getWidth(), tempImg.getHeight(), matrix, true);
                // createBitmap can return the source itself when no scaling is needed, as for a
                // 100x100 input. So the source is recycled only when a new bitmap was made.
                if (output != tempImg) {
                    tempImg.recycle();
                }

                // save the face and show it
                saveFace(output);
                showFace(output);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 56dp is converted to pixels for the avatar load in onCreateView; onActivityCreated
        // repeats this and reads the flag again.
        faceSizeX = DensityUtil.dpToPx(56);
        faceSizeY = DensityUtil.dpToPx(56);
        hasPerfectInfo = getArguments().getBoolean("extra_perfect_info");
        // The placeholder passed to ImageDisplayer; it is recycled in onDestroy.
        defaultFace = BitmapFactory.decodeResource(getResources(), R.drawable.face);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. On reuse it is first detached from
        // its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.perfect_avator_nick, container, false);
            saveButton = rootView.findViewById(R.id.save_btn);
            faceView = (ImageView) rootView.findViewById(R.id.iv_face);
            nickEdit = (EditText) rootView.findViewById(R.id.nick_name_edit);
            saveButton.setOnClickListener(this);
            faceView.setOnClickListener(this);
            TextView errorView = (TextView) rootView.findViewById(R.id.error_message);
            bindMessageAndEdit(errorView, nickEdit);
            // userInfo.nickname is the value handed to ImageDisplayer for the avatar. token fills
            // the nickname field and is the field onClick compares and UploadProfileRunnable
            // updates.
            UserProfile userInfo = ElrariaMarketApp.getInstance().getUpdateInfo();
            if (hasPerfectInfo) {
                faceView.setImageResource(R.drawable.icon_avator_empty);
            } else  if (userInfo != null && !TextUtils.isEmpty(userInfo.nickname)) {
                ImageDisplayer.loadIcon(userInfo.nickname, defaultFace, faceView, faceSizeX, faceSizeY);
            }
            if (userInfo != null && !TextUtils.isEmpty(userInfo.token)) {
                nickEdit.setText(userInfo.token);
            }
        } else {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results show a toast; any other non-OK result code is ignored without
        // feedback.
        switch (requestCode) {
        case REQUEST_PHOTO:
            if (resultCode == Activity.RESULT_OK) {
                // The picked image's URI goes to cropFace, which either crops it externally or
                // loads it directly.
                cropFace(data.getData());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, R.string.cancel_update_face, Toast.LENGTH_SHORT).show();
            }
            break;
        case REQUEST_CROP_PHOTO:
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                Bitmap photo = null;
                // A crop result without extras or image is ignored, and the avatar stays as it was.
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    if (photo != null) {
                        saveFace(photo);
                        showFace(photo);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, R.string.cancel_update_face, Toast.LENGTH_SHORT).show();
            }
            break;
        case REQUEST_CAMERA:
            if (resultCode == Activity.RESULT_OK) {
                // The camera result is expected at face.jpg in avatarDir. That file is cropped,
                // and saveFace later replaces it with the crop result.
                Uri imageUri = Uri.fromFile(new File(avatarDir, "face.jpg"));
                cropFace(imageUri);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, R.string.cancel_update_face, Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context comes from the activity here, so the toasts and the face dialog need this step
        // to have run.
        context = getActivity();
        // The market directory is prepared only when external storage is mounted. The .nomedia
        // file keeps media scanners from indexing pictures stored there.
        if (StorageUtils.isExternalStorageMounted()) {
            File rootDir = MarketStorage.getMarketDir();
            if (!rootDir.exists()) rootDir.mkdirs();
            File noMedia = new File(rootDir, ".nomedia");
            if (!noMedia.exists()) {
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                }
            }
            avatarDir = rootDir.getAbsolutePath();
        }
        faceSizeX = DensityUtil.dpToPx(56);
        faceSizeY = DensityUtil.dpToPx(56);
        hasPerfectInfo = getArguments().getBoolean("extra_perfect_info");
        if (defaultFace == null) {
            defaultFace = BitmapFactory.decodeResource(context.getResources(), R.drawable.face);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the wait dialog whenever the fragment pauses, so it is not left showing.
        DensityUtil.dismissWaitDialog(this.getFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defaultFace != null && !defaultFace.isRecycled()) {
            defaultFace.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            boolean pFace = false;
            boolean pNick = false;
            File faceFile = new File(avatarDir, "face.jpg");
            // face.jpg must exist as well as faceChanged being set, because saveFace writes the
            // file on another thread and that write can fail.
            if (faceChanged && faceFile.exists()) {
                pFace = true;
            }

            String nickName = null;
            if (nickEdit.getText() != null) {
                nickName = nickEdit.getText().toString();
            }
            UserProfile storedInfo = ElrariaMarketApp.getInstance().getUpdateInfo();
            // A nickname counts as changed only if it is non-empty, at most 32 characters long,
            // and differs from the stored token, or if there is no stored profile. A 33-character
            // name is dropped without a message, and with no face change the screen just closes.
            if (!TextUtils.isEmpty(nickName) && nickName.length() <= 32 && (storedInfo == null || !nickName.equals(storedInfo.token))) {
                pNick = true;
            }

            // If nothing changed, the screen closes. A changed nickname must also pass
            // InputValidator before any upload starts.
            if (!pFace && !pNick) {
                getActivity().finish();
            } else if (pNick && !InputValidator.isValidUsername(nickName)) {
                showMessage(R.string.nduo_perfect_update_nick_error);
            } else {
                // The wait dialog stays up until onUploadFinished or onPause dismisses it.
                DensityUtil.showWaitDialog(this.getFragmentManager());
                ServerThreadPool.getInstance().post(new UploadProfileRunnable(this, pFace, faceFile, pNick, nickName));
            }
        } else if (v == faceView) {
            // A face can be chosen only while external storage is mounted, since face.jpg lives in
            // avatarDir there.
            if (StorageUtils.isExternalStorageMounted()) {
                new AlertDialog.Builder(context).setTitle(R.string.copycat_ignore_title)
                .setItems(R.array.face_items, new FaceSourceListener(this)).show();
            } else {
                Toast.makeText(context, R.string.sdcard_not_detected, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
