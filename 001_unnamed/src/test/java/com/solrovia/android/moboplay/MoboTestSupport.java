package com.solrovia.android.moboplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MoboServer;

/** Shared steps of the moboplay screen tests: the server, opening screens, waiting. */
public final class MoboTestSupport {
    private MoboTestSupport() {
    }

    public static MoboServer server() throws Exception {
        return MoboServer.start();
    }

    /**
     * A newly started program: the main screen's statics (running, pop-up queue) outlive a test
     * here, unlike a process, and another test may have left its main screen open.
     */
    public static void newProcess() {
        com.solrovia.android.moboplay.event.AppConstants.appActive = false;
        com.solrovia.android.moboplay.manager.ActivityManagerUtil.setActive(false);
    }

    /** The screen started from its manifest entry with the intent's extras, set up and resumed. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent of the screen of that class that the activity started (others started meanwhile passed over). */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && (started.getComponent() == null
                || !screen.getName().equals(started.getComponent().getClassName())));
        if (started == null) {
            throw new AssertionError("no " + screen.getSimpleName() + " started");
        }
        return started;
    }

    /** That screen, as the activity started it, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Runs the main looper in step with the clock until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
        idle();
    }

    /** Free space on the data partition and the SD card, in MB, as the phone reports it. */
    public static void freeSpace(int mb) {
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, mb * 256, mb * 256);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, mb * 256, mb * 256);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that shows the text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first list under root, or null. */
    public static ListView listIn(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list at the position, laid out by its adapter. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
