package com.elraria.nmarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.MarketServer;

/**
 * The start command (README, "Start"): starts the stand-in market server, launches the app the way
 * Android does (the launcher intent, so SplashActivity, whose main looper is run on until the main
 * screen shows), prints the visible texts of the screen and writes a PNG of it.
 * -Dactivity=class.Name starts another declared activity instead, -Dextras=k=v,k2=v2 hands it
 * extras (whole numbers as int, true/false as boolean, anything else as a string).
 * Not a test: surefire runs it only when asked by name (-Dtest=StartProgram).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartProgram {

    @Test
    public void start() throws Exception {
        MarketServer.start();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String activityName = System.getProperty("activity", "");
        Intent intent = activityName.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, activityName);
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                String key = extra.substring(0, eq);
                String value = extra.substring(eq + 1);
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }

        Activity activity = launch(intent);
        // the screens the app opens itself (the splash opens the main screen after 2 s) are
        // started in turn, until one stays
        for (Intent next = run(activity); next != null; next = run(activity)) {
            activity = launch(next);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + ": visible texts ==");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // a first frame starts the cross-fades (the icons fade in as they arrive); the picture is
        // the frame after them
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bitmap.eraseColor(0);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png + " ==");
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper in step with the clock for up to 4 s, while the app's threads talk to
     * the server; returns the next screen of this app the activity started, or null.
     */
    static Intent run(Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
