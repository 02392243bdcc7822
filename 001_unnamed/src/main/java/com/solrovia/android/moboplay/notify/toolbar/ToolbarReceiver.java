/*
 * Handles broadcasts from the notification toolbar's buttons and picks an action from the
 * "TOOLBAR_ITEM_CLICK" extra. A "camera" click collapses the status bar and closes the floating
 * window. It then opens an image-capture activity when the device has a camera and an activity
 * resolves for it; otherwise it shows a toast. A "flash" click toggles a torch through the legacy
 * Camera API, keeping the open camera and the on/off state in instance fields. It also swaps the
 * flashlight icon in the shared toolbar notification and reposts it. The SurfaceHolder callbacks
 * release the camera when a registered preview surface is destroyed.
 */
package com.solrovia.android.moboplay.notify.toolbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.floatwindow.FloatWindowUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.elraria.nmarket.R;

import java.io.IOException;
import java.lang.reflect.Method;

public class ToolbarReceiver extends BroadcastReceiver implements
        SurfaceHolder.Callback {
    /**
     * The open camera while the torch is lit. Null means no camera is held, and each release path
     * sets it back to null so the next "flash" click opens it again.
     */
    private Camera camera = null;
    private SurfaceHolder holder;
    /**
     * Read by onReceive to decide whether a "flash" click turns the torch off or on. It is set
     * true only after startPreview succeeds.
     */
    private boolean flashOn = false;
    /**
     * The last context passed to onReceive, kept so closeFlashlight can reach the notification
     * service. closeFlashlight does nothing before the first broadcast has set it.
     */
    private Context context;

    /**
     * Collapses the notification shade through reflection on the "statusbar" system service. The
     * method name depends on the API level: "collapse" up to JELLY_BEAN (API 16) and
     * "collapsePanels" after it, so API 17 takes the second branch. Any failure, such as a missing
     * method or a refused call, is printed and ignored, so the caller continues either way.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void collapseStatusBar(Context context) {

        try {

            Object statusBarService = context.getSystemService("statusbar");
            Class statusbarManager = statusBarService.getClass();

            Method collapse;if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){

                collapse = statusbarManager.getMethod("collapse");

            }else{

                collapse = statusbarManager.getMethod("collapsePanels");

            }

            collapse.invoke(statusBarService);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Turns the torch off. It first resets the notification icon to the closed drawable, then
     * stops the preview and releases the camera. It returns at once when no camera is held or no
     * broadcast has supplied a context.
     */
    public void closeFlashlight() {
        if (camera == null || context == null) {
            return;
        }


        Notification notification = ToolbarNotificationHelper.getInstance(context)
                .getNotification();
        RemoteViews views = ToolbarNotificationHelper.getInstance(context)
                .getRemoteViews();
        if (views != null && notification != null) {
            // Notification errors are swallowed here so that the camera below is still released.
            try {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                views.setImageViewResource(
                        R.id.iv_notification_toolbar_flashlight,
                        R.drawable.notification_toolbar_flashlight_closed);
                // The string resource id doubles as the notification id, so this call replaces the
                // existing toolbar notification rather than adding a second one.
                notificationManager.notify(
                        R.string.notification_toolbar, notification);
            } catch (Exception e) {
            }
        }

        camera.stopPreview();
        camera.release();
        camera = null;
        flashOn = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because closeFlashlight reads this field rather than taking a parameter.
        this.context = context;
        if (intent.getAction().equals("TOOLBAR_INTENT_FILTER")) {
            String extra = intent.getStringExtra("TOOLBAR_ITEM_CLICK");
            if ("camera".equals(extra)) {

                collapseStatusBar(context);

                FloatWindowUtil.dismissFloatWindow(context);
                EventLogger.logEvent(context, 2009351);
                // Every failure path, including an exception while resolving or starting the
                // activity, ends in the same "camera missing" toast.
                try {
                    if (context.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA)) {
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Checked before startActivity so that a device with camera hardware but
                        // no capture app gets a toast instead of an exception.
                        if (context.getPackageManager().resolveActivity(
                                cameraIntent, 0) == null) {

                            ToastUtil
                                    .show(context, context
                                            .getString(R.string.notification_toolbar_camera_inexistence));
                        } else {
                            context.startActivity(cameraIntent);
                        }

                    } else {

                        ToastUtil
                                .show(context, context
                                        .getString(R.string.notification_toolbar_camera_inexistence));
                    }
                } catch (Exception e) {

                    ToastUtil
                            .show(context, context
                                    .getString(R.string.notification_toolbar_camera_inexistence));
                }
            }


            if ("flash".equals(extra)) {


                FloatWindowUtil.dismissFloatWindow(context);
                // A static flag on the helper. When it is false, each flash click only shows the
                // "no flash" toast.
                if (ToolbarNotificationHelper.hasFlashlight) {

                    if (flashOn) {
                        closeFlashlight();
                        Toast.makeText(context, context.getString(R.string.flashlight_close), Toast.LENGTH_SHORT).show();
                    } else {

                        EventLogger.logEvent(context, 2009354);
                        // A camera still held from an earlier click is reused rather than opened a
                        // second time.
                        if (camera == null) {
                            if (holder != null) {
                                holder.addCallback(this);
                            }
                            // 打开
                            try {
                                 // If open throws, camera stays null and the block below is
                                 // skipped, so the click does nothing beyond the logged event.
                                 camera = Camera.open();
                                if (holder != null) {
                                    camera.setPreviewDisplay(holder);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }catch (Exception e){

                            }
                        }
                        if (camera != null) {
                            try {
                                // The notification icon is switched to the open drawable before
                                // the camera parameters are applied.
                                Notification notification = ToolbarNotificationHelper
                                        .getInstance(context).getNotification();
                                RemoteViews views = ToolbarNotificationHelper
                                        .getInstance(context).getRemoteViews();
                                if (views != null && notification != null) {
                                    try {
                                        NotificationManager notificationManager = (NotificationManager) context
                                                .getSystemService(Context.NOTIFICATION_SERVICE);
                                        views.setImageViewResource(R.id.iv_notification_toolbar_flashlight, R.drawable.notification_toolbar_flashlight_open);
                                        notificationManager.notify(R.string.notification_toolbar, notification);
                                    } catch (Exception e) {

                                    }
                                }
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                //闪光灯设为常亮模式
                                camera.setParameters(parameters);
                                // A new texture with name 0 becomes the preview target and
                                // replaces any holder display set above.
                                camera.setPreviewTexture(new SurfaceTexture(0));
                                //此函数用于设置预览的界面
                                camera.startPreview();
                                //开启预览 开启预览才能启动闪光灯
                                flashOn = true;
                                Toast.makeText(context, context.getString(R.string.flashlight_open), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                camera.release();
                                camera = null;
                            }
                        }

                    }


                } else {
                    ToastUtil
                            .show(context, context
                                    .getString(R.string.notification_toolbar_flash_inexistence));
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Saved so that the next torch-on can register this receiver on it and use it as the
        // preview display.
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera when its preview surface goes away. flashOn is left unchanged here.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        this.holder = null;
    }

}
