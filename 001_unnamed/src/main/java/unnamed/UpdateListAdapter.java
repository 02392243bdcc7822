/*
 * Flattens UpdateFragment.updates into one scrolling list with pinned section headers. updates is
 * a list of pairs: a title format string and a list of apps. Position lookups walk the sections
 * and add up their sizes to turn a flat position into a section and an item. Each row is bound
 * through a cached UpdateViewHolder. A row shows sizes or patch size, the installed and new
 * versions, an ignore toggle, and release notes that can expand, with their state kept in
 * fragment.expandStates. It also has a download view tied to the fragment's listeners. Every
 * position reports isEnabled false, so clicks reach only the listeners set on child views.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.util.List;

final class UpdateListAdapter extends PinnedSectionAdapter {
    final UpdateFragment fragment;

    UpdateListAdapter(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Formats the text, then colors the first occurrence of replacement with a fixed color. For
     * example, the format "Saved %s" with "1.2 MB" gives "Saved 1.2 MB", and the span covers
     * characters 6 to 12.
     */
    private static SpannableStringBuilder highlightText(String formatText, String replacement) {
        String formatted = String.format(formatText, replacement);

        int fixStart = formatted.indexOf(replacement);
        int fixEnd = fixStart + replacement.length();
        SpannableStringBuilder styled = new SpannableStringBuilder(formatted);
        styled.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c00")),
                fixStart, fixEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return styled;
    }

    /**
     * Each title is the section's format string filled with its item count, for example "Updates
     * (%d)" with 3 apps gives "Updates (3)". The titles are rebuilt on every call.
     */
    private String[] getSectionTitles() {
        String[] titles = new String[fragment.updates.size()];
        for (int i = 0; i < fragment.updates.size(); i++) {
            titles[i] = String.format((String) ((Pair) fragment.updates.get(i)).first,
                    ((List) ((Pair) fragment.updates.get(i)).second).size());
        }
        return titles;
    }

    @Override
    public final void bindSectionHeader(View view, int section) {
        TextView tvSection = (TextView) view.findViewById(R.id.update_section_header);
        // The argument goes to getSectionForPosition, so it is read as a list position and mapped
        // to its section.
        tvSection.setText(getSectionTitles()[getSectionForPosition(section)]);

        // The views are set INVISIBLE rather than GONE, so the header keeps its layout when
        // nothing is updatable or finished.
        if (fragment.countUpdatable() == 0 && fragment.countFinished() == 0) {
            view.findViewById(R.id.chen).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_update_all).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.chen).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_update_all).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void bindItem(View convertView,int position, boolean showHeader) {
        RelativeLayout headLayout = (RelativeLayout) convertView.findViewById(R.id.header_view_item);
        // showHeader is set for the first row of a section, and that row draws its own header
        // inline.
        if (showHeader) {
            headLayout.setVisibility(View.VISIBLE);
            String title = getSectionTitles()[getSectionForPosition(position)];
            TextView tvSection = (TextView) headLayout.findViewById(R.id.update_section_header);
            tvSection.setText(title);

            TextView savedFlowView = (TextView) headLayout.findViewById(R.id.saved_flow);
            // Every section except index 1 gets the update-all button, which clicks through to the
            // fragment, plus the saved-traffic line, as long as something is updatable or
            // finished.
            if (getSectionForPosition(position) != 1
                    && (fragment.countUpdatable() != 0 || fragment.countFinished() != 0)) {
                headLayout.findViewById(R.id.chen).setVisibility(View.VISIBLE);
                headLayout.findViewById(R.id.btn_update_all).setVisibility(View.VISIBLE);
                headLayout.findViewById(R.id.btn_update_all).setOnClickListener(fragment);
                headLayout.findViewById(R.id.saved_flow).setVisibility(View.VISIBLE);
                String savedFlow = FormatUtils.formatSize(PrefKeys.savedFlow.get().longValue());
                savedFlowView.setText(highlightText(fragment.context.getString(R.string.saved_flow),
                        savedFlow));
            } else {
                headLayout.findViewById(R.id.chen).setVisibility(View.INVISIBLE);
                headLayout.findViewById(R.id.btn_update_all).setVisibility(View.INVISIBLE);

                // Section 0 still shows the saved-traffic line while an update is pending, even
                // with the buttons hidden.
                if (getSectionForPosition(position) == 0 && UpdateFragment.hasPendingUpdate(fragment)) {
                    savedFlowView.setVisibility(View.VISIBLE);
                    String savedFlow = FormatUtils.formatSize(PrefKeys.savedFlow.get().longValue());
                    savedFlowView.setText(highlightText(fragment.context.getString(R.string.saved_flow),
                            savedFlow));
                } else {
                    headLayout.findViewById(R.id.saved_flow).setVisibility(View.GONE);
                }
            }
        } else {
            headLayout.setVisibility(View.GONE);
        }
        // Clears any click listener on the header so taps on it do nothing.
        headLayout.setOnClickListener(null);
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.context)
                    .inflate(R.layout.my_apps_update_item, parent, false);
        }
        // A holder is created once per inflated row and stored in its tag, so recycled rows skip
        // the findViewById calls.
        UpdateViewHolder holder = (UpdateViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new UpdateViewHolder(fragment);
            convertView.setTag(holder);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.img_app_icon);
            holder.appName = (TextView) convertView.findViewById(R.id.tv_appname);
            holder.systemIcon = (ImageView) convertView.findViewById(R.id.img_systemapp_icon);
            holder.appSize = (TextView) convertView.findViewById(R.id.tv_appsize);
            holder.versionText = (TextView) convertView.findViewById(R.id.tv_version);
            holder.ignoreButton = (ImageView)convertView.findViewById(R.id.btn_updateignore);
            holder.ignoreText = (TextView)convertView.findViewById(R.id.updateignore_literal);
            holder.downloadView = (DownloadLayoutView) convertView.findViewById(R.id.l_download);
            holder.patchSize = (TextView) convertView.findViewById(R.id.tv_patchsize);
            holder.updateInfo = (TextView) convertView.findViewById(R.id.tv_updateinfo);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.updateLayout = (LinearLayout) convertView.findViewById(R.id.l_softupdate);
        }

        final UpdateAppInfo item = getAppInfoAt(position);
        ImageDisplayer.loadIconWithContext(item.packageName, fragment.defaultIcon,
                fragment.statusListener, holder.appIcon);
        holder.appName.setText(item.localApkName);

        // Runs before patchUrl and patchSize are read below.
        UpdateFragment.lookUpPatch(item);

        if (item.isSystemApp) {
            holder.systemIcon.setVisibility(View.VISIBLE);
        } else {
            holder.systemIcon.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.patchUrl)) {
            // patch available: strike through the full size and show the patch size
            holder.appSize.setText(FormatUtils.formatSize(item.apkSize));
            // Paint flags are set on every bind because recycled rows keep their old paint.
            // setFlags replaces all flags, so the next branch also clears a stale strike-through.
            holder.appSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            holder.patchSize.setVisibility(View.VISIBLE);
            holder.patchSize.setText(FormatUtils.formatSize(item.patchSize));
            // state holds an ordinal, so it is compared with DownloadState.SUCCESS.ordinal(); once
            // downloaded, the patch size gives way to the already-present text.
            if (item.state == DownloadState.SUCCESS.ordinal()) {
                holder.patchSize.setText(fragment.getString(R.string.package_has_exist));
            }
        } else {
            // no patch: show the full size, struck through once the package is downloaded
            holder.appSize.setText(FormatUtils.formatSize(item.apkSize));
            holder.appSize.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

            holder.patchSize.setVisibility(View.GONE);
            // With no patch, a finished download strikes through the full size and shows the
            // already-present text in the patch-size field.
            if (item.state == DownloadState.SUCCESS.ordinal()) {
                holder.appSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.patchSize.setText(fragment.getString(R.string.package_has_exist));
                holder.patchSize.setVisibility(View.VISIBLE);
            }
        }

        StringBuilder sb = new StringBuilder();
        String localVersion = PackageUtils.getInstalledVersionName(item.packageName);
        sb.append(String.format(fragment.context.getString(R.string.local_version), localVersion));
        sb.append(" | ");
        sb.append(String.format(fragment.context.getString(R.string.tv_new_version),
                item.versionName));
        // When the names match, the new version code is appended so the two versions can be told
        // apart. For example, local "2.1" and new "2.1" with code 45 ends in "2.1(45)".
        if (item.versionName != null && item.versionName.equals(localVersion)){
           sb.append("(" + item.versionCode + ")"); 
        }
        holder.versionText.setText(sb.toString());

        //decide whether to display ignored
        final TextView updateIgnoredTextView = holder.ignoreText;
        final ImageView ignoredButton = holder.ignoreButton;
        // An ignored app hides its download view, and the toggle switches to the cancel-ignore
        // icon and text.
        if (item.isIgnored) {
            holder.downloadView.setVisibility(View.GONE);
            ignoredButton.setImageResource(R.drawable.appstate_update_ignorecanceled);
            updateIgnoredTextView.setText(fragment.context.getString(R.string.cancel_ignore));
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
            ignoredButton.setImageResource(R.drawable.appstate_update_ignored);
            updateIgnoredTextView.setText(fragment.context.getString(R.string.update_ignore));
        }

        if (!TextUtils.isEmpty(item.updateInfo)) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.updateInfo.setText(fragment.getString(R.string.update_detail)
                            + "\n" + item.updateInfo);
            holder.updateLayout.setOnClickListener(
                    new ExpandToggleListener(fragment, holder, item));

            // Expand state is keyed by packageName, so it survives row recycling. "up" restores
            // the stored line count; anything else collapses the notes to 3 lines.
            NotesExpandState state = (NotesExpandState) fragment.expandStates.get(item.packageName);
            if (state != null && "up".equals(state.arrowState)) {
                holder.arrowIcon.setImageResource(R.drawable.softupdate_arrow_up);
                // The arrow's tag mirrors the state shown, as "up" or "down".
                holder.arrowIcon.setTag("up");
                holder.updateInfo.setLines(state.lines);
            } else {
                holder.arrowIcon.setImageResource(R.drawable.softupdate_arrow_down);
                holder.arrowIcon.setTag("down");
                holder.updateInfo.setLines(3);
            }
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.updateInfo.setText(fragment.getString(R.string.no_update_detail));
            holder.updateLayout.setOnClickListener(null);
            // Without notes, the row shows a one-line placeholder and gets no click handler.
            holder.updateInfo.setLines(1);
        }

        // A new listener is created on each bind so a recycled row never acts on the item it
        // showed before.
        ignoredButton.setOnClickListener(new UpdateIgnoreClickListener(UpdateListAdapter.this, item));

        holder.downloadView.bind(item, "MoreSoftUpdateFragment", fragment.refreshListener);
        holder.downloadView.updateState(item.state, true);
        holder.downloadView.setCallback(fragment);

        // The row listener captures both the item and its flat position.
        convertView.findViewById(R.id.layout_main_item).setOnClickListener(
                new UpdateDetailClickListener(UpdateListAdapter.this, item, position));

        return convertView;
    }

    /**
     * Walks the sections, adding up their sizes, until the position falls inside one. With sizes
     * [2, 3], position 3 skips section 0 (0 to 1) and finds index 1 of section 1. Returns null
     * past the end.
     */
    public final UpdateAppInfo getAppInfoAt(int position) {
        UpdateAppInfo item = null;
        int startIndex = 0;
        for (int i = 0; i < fragment.updates.size(); i++) {
            if (position >= startIndex
                    && position < startIndex + ((List) ((Pair) fragment.updates.get(i)).second).size()) {
                item = (UpdateAppInfo) ((List) ((Pair) fragment.updates.get(i)).second).get(position - startIndex);
                break;
            }
            startIndex += ((List) ((Pair) fragment.updates.get(i)).second).size();
        }
        return item;
    }

    @Override
    public final boolean isEnabled(int position) {
        // All rows report disabled, so the list's own item click and selection never fire.
        return false;
    }

    @Override
    public final int getCount() {
        // The total counts only app rows, because headers are drawn inside rows.
        int size = 0;
        for (int i = 0; i < fragment.updates.size(); i++) {
            size += ((List) ((Pair) fragment.updates.get(i)).second).size();
        }
        return size;
    }

    @Override
    public final Object getItem(int position) {
        return getAppInfoAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it changes whenever the sections change.
        return position;
    }

    @Override
    public final Object[] getSections() {
        return getSectionTitles();
    }

    @Override
    public final int getPositionForSection(int section) {
        // Clamps section into 0 to size-1. With sizes [2, 3], section 5 becomes 1 and returns 2.
        // With no sections it returns 0.
        if (section < 0) {
            section = 0;
        }
        if (section >= fragment.updates.size()) {
            section = fragment.updates.size() - 1;
        }
        int startIndex = 0;
        for (int i = 0; i < fragment.updates.size(); i++) {
            if (section == i) {
                return startIndex;
            }
            startIndex += ((List) ((Pair) fragment.updates.get(i)).second).size();
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Uses the same cumulative walk as getAppInfoAt and returns -1 when the position is beyond
        // all sections.
        int startIndex = 0;
        for (int i = 0; i < fragment.updates.size(); i++) {
            if (position >= startIndex
                    && position < startIndex + ((List) ((Pair) fragment.updates.get(i)).second).size()) {
                return i;
            }
            startIndex += ((List) ((Pair) fragment.updates.get(i)).second).size();
        }
        return -1;
    }
}
