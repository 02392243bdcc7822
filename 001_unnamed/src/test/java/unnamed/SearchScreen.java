package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AppSearchActivity;
import com.elraria.nmarket.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the search tests: open the search screen, wait for its background work, read its lists. */
final class SearchScreen {
    private SearchScreen() {
    }

    /** The history is kept in a static list; a new process starts with it empty. */
    static void newProcess() {
        MainSearchFragment.searchHistory.clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** The main screen opened on its search tab. */
    static MainActivity searchTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.SEARCH))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The search screen that the main screen starts for a market://search link. */
    static AppSearchActivity searchLink(String uri) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                .setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    static boolean shown(View screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The app names the result list shows, each row built as the list builds it. */
    static List<CharSequence> resultNames(View screen) {
        ListView list = (ListView) screen.findViewById(R.id.search_list);
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) {
                View row = list.getAdapter().getView(i, null, list);
                names.add(((TextView) row.findViewById(R.id.text_apk_name)).getText());
            }
        }
        return names;
    }
}
