/*
 * Adapts a list of named groups into one flat, sectioned list for a pinned-section list view. Each
 * element of groups pairs a section name with that section's items. Positions run through the
 * groups in order, so every method that maps a position to an item or a section walks the groups
 * and sums their sizes. Item views are inflated from layoutResId, and item binding, headers and
 * checked state are handed to the SectionAdapterCallback.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class AppListAdapter extends PinnedSectionAdapter {
    private Context context;
    private int layoutResId;
    private boolean enabled;
    private LayoutInflater inflater;
    private SectionAdapterCallback binder;
    /**
     * Each element is a Pair of a String section name and a List of items. setGroups must be
     * called before the counting and lookup methods, because they read this field directly.
     */
    List groups;

    public AppListAdapter(Context context, int resId, SectionAdapterCallback bind) {
        this.context = context;
        this.binder = bind;
        layoutResId = resId;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final View createItemView(int pos, View view, ViewGroup viewgroup) {
        // A recycled view is reused as it is; only a missing view is inflated, and it is not
        // attached to the parent.
        if (view == null)
            view = inflater.inflate(layoutResId, viewgroup, false);
        binder.bindItem(pos, view, getItem(pos));
        return view;
    }

    public final List getGroups() {
        return groups;
    }

    @Override
    public final void bindSectionHeader(View view, int pos) {
        binder.bindSectionHeader(view, pos);
    }

    @Override
    protected final void bindItem(View view, int pos, boolean isChecked) {
        binder.setViewChecked(view, pos, isChecked);
    }

    public final void setGroups(List packages) {
        groups = packages;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String[] getSectionNames() {
        String[] sectionNames = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            sectionNames[i] = (String) ((Pair) groups.get(i)).first;
        }
        return sectionNames;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += ((List) ((Pair) groups.get(i)).second).size();
        }
        return count;
    }

    @Override
    public final Object getItem(int pos) {
        // totalSize is the flat position of the current group's first item. With group sizes 3 and
        // 2, position 4 misses 0..2, falls in 3..4 and returns the second group's item at index 1.
        // A position past the end gives null.
        int totalSize = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (pos >= totalSize &&
                    pos < (totalSize + ((List) ((Pair) groups.get(i)).second).size())) {
                return ((List) ((Pair) groups.get(i)).second).get(pos - totalSize);
            }
            totalSize += ((List) ((Pair) groups.get(i)).second).size();
        }
        return null;
    }

    @Override
    public final long getItemId(int id) {
        // The id is the flat position itself.
        return id;
    }

    @Override
    public final int getPositionForSection(int pos) {
        // The section is clamped into 0..size-1. With two groups, section 5 becomes 1, which
        // returns 3 when the first group has three items. With no groups the loop never runs and 0
        // is returned.
        if (pos < 0) {
            pos = 0;
        }
        if (pos >= groups.size()) {
            pos = groups.size() - 1;
        }
        int totalSize = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (pos == i) {
                return totalSize;
            }
            totalSize += ((List) ((Pair) groups.get(i)).second).size();
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(int pos) {
        int totalSize = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (pos >= totalSize &&
                    pos < (totalSize + ((List) ((Pair) groups.get(i)).second).size())) {
                return i;
            }
            totalSize += ((List) ((Pair) groups.get(i)).second).size();
        }
        // A position outside every group gives -1.
        return -1;
    }

    @Override
    public final Object[] getSections() {
        return getSectionNames();
    }

    @Override
    public final boolean isEnabled(int position) {
        // Every row shares the one flag set by setEnabled.
        return enabled;
    }

}
