package unnamed;

import android.view.View;
import android.widget.TextView;

import com.elraria.nmarket.view.Tabs;

/**
 * Holds the title, divider and indicator views of one tab so they can be looked up without
 * searching again.
 */
public final class TabHolder {
    public TextView                  title;
    public View                      divider;
    public View                      indicator;

    private TabHolder(final Tabs tabst2) {
        tabs = tabst2;
    }

    // The byte argument only tells this constructor apart from the private one.
    public TabHolder(final Tabs tabs, byte unused) {
        this(tabs);
    }

    final Tabs tabs;
}
