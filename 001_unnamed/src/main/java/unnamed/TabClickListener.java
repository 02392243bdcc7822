/*
 * On click, reads the view's tag, which must be an Integer, as the tab index and passes it to the
 * Tabs listener if one is set.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.view.Tabs;

public final class TabClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        if (Tabs.getTabListener(tabs) != null)
            Tabs.getTabListener(tabs).onTabChanged(index);
    }

    public TabClickListener(final Tabs tabs) {
        this.tabs = tabs;
    }

    final Tabs tabs;
}
