/*
 * Adapts a two-level list of DustGroup objects for an Android ExpandableListView. groupItems holds
 * one DustGroup per group row, and childItems holds, at the same index, a List of DustGroup
 * objects for that group's child rows. Both group and child rows are drawn by ListRowView, which
 * is reused when the list hands one back and is then rebound to the new DustGroup and positions.
 * updateGroupCheck derives a group's check icon from its children's icons, so callers run it after
 * changing child icons. The four public flags are state kept on the adapter for other code to read
 * and set.
 */
package com.solrovia.android.moboplay.dustclear;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.solrovia.android.moboplay.util.text.StringUtil;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public class DummyTopExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * These are parallel lists: the child list at index g belongs to the group at index g.
     * getChildrenCount and getChildView index childItems by group position without a bounds check,
     * so both lists must keep the same length.
     */
    List groupItems = new ArrayList();
    List childItems = new ArrayList();
    public boolean checkedFlag = false;
    public boolean scanFlag = false;
    public boolean cleanFlag = false;
    public boolean doneFlag = false;

    /**
     * Copies the elements of both lists, so later changes to the caller's lists do not reach the
     * adapter. The loops cast each element, so a non-DustGroup in list fails here, while the inner
     * elements of childlist are only cast when rows are read.
     */
    public DummyTopExpandableListViewAdapter(Context context, List list, List childlist) {
        this.context = context;
        for (DustGroup group : (List<DustGroup>) list) {
            groupItems.add(group);
        }
        for (List item : (List<List>) childlist) {
            childItems.add(item);
        }

    }

    /**
     * Returns null instead of throwing for any out-of-range position. For example, group 1 with
     * child 3, when that group holds 3 children, gives null.
     */
    public DustGroup getChildItem(int groupPosition, int childPosition) {
        return groupPosition < childItems.size() && groupPosition >= 0 && childPosition < ((List) childItems.get(groupPosition)).size()
                && childPosition >= 0 ? (DustGroup) ((List) childItems.get(groupPosition)).get(childPosition) : null;
    }

    public List getChildLists() {
        return childItems;
    }

    /**
     * Sets the icon of the group's first DustItem to dustclear_first_checked only when every
     * child's first DustItem shows dustclear_sececond_ischecked, and to dustclear_first_checked_no
     * otherwise. A group with no children counts as checked, because flag starts true and the loop
     * never runs.
     */
    public void updateGroupCheck(int groupPosition) {
        boolean flag = true;
        for (int i = 0; i < ((List) childItems.get(groupPosition)).size(); i++) {
            flag &= ((DustItem) ((DustGroup) ((List) childItems.get(groupPosition)).get(i)).items.get(0)).getImageRes() == R.drawable.dustclear_sececond_ischecked ? true
                    : false;
        }

        if (flag) {
            ((DustItem) ((DustGroup) groupItems.get(groupPosition)).items.get(0)).setImageRes(R.drawable.dustclear_first_checked);
        } else {
            ((DustItem) ((DustGroup) groupItems.get(groupPosition)).items.get(0)).setImageRes(R.drawable.dustclear_first_checked_no);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Starts the background as an animation. Any exception, such as a ClassCastException when the
     * resource is not an AnimationDrawable, is swallowed.
     */
    public void setAnimatedBackground(ImageView view, int awResId) {
        try {
            view.setBackgroundResource(awResId);

            AnimationDrawable ad = (AnimationDrawable) view.getBackground();
            ad.start();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces only the child lists and keeps groupItems, so the new list must still have one
     * entry per group.
     */
    public void setChildLists(List lists) {
        childItems.clear();
        for (List item : (List<List>) lists) {
            childItems.add(item);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Reads the child directly rather than through getChildItem, so an out-of-range position
        // throws here instead of giving null.
        DustGroup dustGroup = (DustGroup) (((List) childItems.get(groupPosition)).get(childPosition));
        ListRowView view = null;
        if (convertView != null && convertView instanceof ListRowView) {
            view = (ListRowView) convertView;
        } else {
            view = new ListRowView(DummyTopExpandableListViewAdapter.this, context, dustGroup, groupPosition, childPosition);
        }
        // bind runs for both reused and new rows, so a new row is rendered twice: once in its
        // constructor and once here.
        view.bind(context, dustGroup, groupPosition, childPosition);

        // A new listener is attached on every call and replaces the one on a reused row.
        view.setOnClickListener(new ChildClickListener(this));

        return view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) childItems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public DustGroup getGroupItem(int groupPosition) {
        return groupPosition < groupItems.size() && groupPosition >= 0 ? (DustGroup) groupItems.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        DustGroup dustGroup = (DustGroup) groupItems.get(groupPosition);
        ListRowView view = null;
        if (convertView != null && convertView instanceof ListRowView) {
            view = (ListRowView) convertView;
        } else {
            view = new ListRowView(DummyTopExpandableListViewAdapter.this, context, dustGroup, groupPosition, 0);
        }
        view.bind(context, dustGroup, groupPosition, 0);

        // The tag records the position as text, for example "groupPosition:2" for the third group.
        view.setTag(StringUtil.format("groupPosition:%d", groupPosition));

        return view;
    }

    /**
     * Only empties the lists; the caller still has to tell the list view that the data changed.
     */
    public void clearItems() {
        groupItems.clear();
        childItems.clear();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps on children are handled by the ChildClickListener set on each child row in
        // getChildView.
        return false;
    }
}
