package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elraria.nmarket.activity.MainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the home tab's tests: opening a home page and waiting for its data. */
public final class HomeScreens {
    private HomeScreens() {
    }

    /** The main screen on the home tab at the given page (0 online, 1 recommend, 2 necessary). */
    public static ActivityController<MainActivity> home(int page) {
        Intent intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.HOME)
                .putExtra("sub_pager", page);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The page fragment of the given type inside the home tab. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs the main looper while the app's threads talk to the servers, until done holds (20 s at most). */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Moves the main looper's clock on. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the activity started (after the looper's work), with the given class. */
    public static Intent started(Activity activity, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + next);
        }
        return next;
    }

    /** Taps a view the way a finger does: down and up at its middle. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
