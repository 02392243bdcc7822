package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the category and ranking tests. */
public final class CategoryScreens {
    private CategoryScreens() {
    }

    /** Runs the main looper in step with the clock until done holds (at most 15 s), while the app's threads ask the server. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Clicks title i of the tab strip of a pager screen (fragment_pager). */
    public static void clickTab(View screen, int i) {
        ((ViewGroup) screen.findViewById(R.id.tabs_container)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of page i of the pager of screen, whose pages the given fragment manager holds, or null. */
    public static View page(FragmentManager pages, View screen, int i) {
        Fragment page = pages.findFragmentByTag(FragmentPagerBase.makeFragmentTag(screen.findViewById(R.id.pager).getId(), i));
        return page == null ? null : page.getView();
    }

    /** The list or grid with this id on page i, or null while the page has no view. */
    public static AdapterView<?> list(FragmentManager pages, View screen, int i, int id) {
        View page = page(pages, screen, i);
        return page == null ? null : (AdapterView<?>) page.findViewById(id);
    }

    /** Whether the list or grid with this id on page i shows rows. */
    public static BooleanSupplier filled(FragmentManager pages, View screen, int i, int id) {
        return () -> {
            AdapterView<?> list = list(pages, screen, i, id);
            return list != null && list.getChildCount() > 0;
        };
    }

    /** The texts of the shown views with this id under a view (rows of a list, tabs), in order. */
    public static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        collect(view, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }
}
