/*
 * Shows internal and external storage usage above a pinned, sectioned list of installed apps,
 * where each row can offer to move its app. onCreateView inflates and caches the layout once.
 * onActivityCreated then builds the adapter over AppListHelper's sections and attaches it to the
 * list view found there, so it depends on onCreateView having run first. onResume registers the
 * package-change listener, recomputes both storage panels and reloads the list, and onPause
 * unregisters the listener. The adapter calls back into bindItem, bindSectionHeader and
 * setViewChecked to fill rows and section titles.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.view.PinnedListView;

import java.text.DecimalFormat;
import java.util.List;

public final class AppMoveFragment extends BaseFragment implements SectionAdapterCallback {
    /**
     * Set in onActivityCreated; bindItem and the move listeners read it for strings and to open
     * app settings, so it must be set before any row is bound.
     */
    Context context;
    /**
     * Placeholder bitmap decoded once in onActivityCreated and passed to every icon load.
     */
    private Bitmap defaultIcon;
    private ProgressBar lowMobileBar;
    private TextView mobileUsedText;
    private BitmapLoader imageLoader;
    private PinnedListView listView;
    /**
     * Groups from AppListHelper.getInstalledSections; the title code casts each element to a Pair
     * whose second value is the List of that section's apps. It is replaced on every reload, both
     * in onResume and in AppChangeListener.
     */
    List apps;
    /**
     * Null until onActivityCreated runs.
     */
    AppListAdapter adapter;
    private ProgressBar middleMobileBar;
    private TextView mobileAvailableText;
    private ProgressBar highMobileBar;
    private TextView sdcardUsedText;
    private View contentView;
    private ProgressBar lowSdcardBar;
    private TextView sdcardAvailableText;
    private View mobileSection;
    private ProgressBar middleSdcardBar;
    private View mobileMemoryView;
    private ProgressBar highSdcardBar;
    private View sdcardMemoryView;
    /**
     * Turns a fraction into a whole percent, so 0.75 becomes "75%".
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0%");
    /**
     * One instance is kept so that the object added in onResume is the same one removed in
     * onPause.
     */
    private FileChangeCallback storageListener = new AppChangeListener(this);

    public static AppMoveFragment newInstance() {
        return new AppMoveFragment();
    }

    /**
     * Fills one app row, reusing child views looked up on the row's first bind. State 2 shows the
     * move-to-SD-card label and button, state 1 the move-to-phone pair, and any other state hides
     * both. A new click listener is set on every bind, so a recycled row always acts on the app it
     * currently shows.
     */
    @Override
    public final View bindItem(int section, View convertView, Object item) {
        UpdateAppInfo app = (UpdateAppInfo) item;
        // A non-null tag means this row view was bound before and its lookups can be skipped.
        AppViewHolder holder = (AppViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new AppViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            holder.moveButton = (ImageView) convertView.findViewById(R.id.btn_move);
            holder.moveLabel = (TextView) convertView.findViewById(R.id.tv_move);
            holder.sectionHeader = convertView.findViewById(R.id.common_mg_section_header);
            convertView.setTag(holder);
        }
        ImageDisplayer.loadIconWithContext(app.packageName, this.defaultIcon, this.imageLoader,
                holder.iconView);
        // Uses the package name when the local label is empty or null.
        holder.nameView.setText(TextUtils.isEmpty(app.localApkName) ? app.packageName : app.localApkName);
        holder.sizeView.setText(String.valueOf(FormatUtils.formatSize(app.localApkSize)));
        if (app.getState() == 2) {
            holder.moveLabel.setVisibility(View.VISIBLE);
            holder.moveLabel.setText(this.context.getString(R.string.label_move_to_sdcard));
            holder.moveButton.setVisibility(View.VISIBLE);
            holder.moveButton.setImageResource(R.drawable.appstate_movetosdcard);
            holder.moveButton.setOnClickListener(new MoveToSdcardListener(this, app));
        } else if (app.getState() == 1) {
            holder.moveLabel.setVisibility(View.VISIBLE);
            holder.moveLabel.setText(this.context.getString(R.string.label_move_to_mobile));
            holder.moveButton.setVisibility(View.VISIBLE);
            holder.moveButton.setImageResource(R.drawable.appstate_movetomobile);
            holder.moveButton.setOnClickListener(new MoveToMobileListener(this, app));
        } else {
            holder.moveLabel.setVisibility(View.GONE);
            holder.moveButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Inflates the layout and finds every storage view and the list only on the first call; later
     * calls return the same cached view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.layout_app_move, null);
            View view = this.contentView;
            this.mobileSection = view.findViewById(R.id.memory_content_mgm);
            this.mobileMemoryView = view.findViewById(R.id.mobile_memory_content);
            this.sdcardMemoryView = view.findViewById(R.id.sdcard_memory_content);
            this.mobileUsedText = (TextView) view.findViewById(R.id.tv_mobile_memory_content);
            this.mobileAvailableText = (TextView) view.findViewById(R.id.tv_mobile_memory_available);
            this.sdcardUsedText = (TextView) view.findViewById(R.id.tv_sdcard_memory_content);
            this.sdcardAvailableText = (TextView) view.findViewById(R.id.tv_sdcard_memory_available);
            this.lowMobileBar = (ProgressBar) view.findViewById(R.id.pb_mobile_memory_low);
            this.middleMobileBar = (ProgressBar) view.findViewById(R.id.pb_mobile_memory_middle);
            this.highMobileBar = (ProgressBar) view.findViewById(R.id.pb_mobile_memory_high);
            this.lowSdcardBar = (ProgressBar) view.findViewById(R.id.pb_sdcard_memory_low);
            this.middleSdcardBar = (ProgressBar) view.findViewById(R.id.pb_sdcard_memory_middle);
            this.highSdcardBar = (ProgressBar) view.findViewById(R.id.pb_sdcard_memory_high);
            this.listView = (PinnedListView) this.contentView.findViewById(R.id.pinnedlistview);
            // The header is inflated against the list for its layout parameters but not attached,
            // since the list pins it itself.
            this.listView.setPinnedView(inflater.inflate(R.layout.item_app_move_section_header_view, this.listView, false));
        } else {
            ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
        }
        return this.contentView;
    }

    /**
     * Sets the pinned header text for the section that holds the given position. Each pass formats
     * that section's name pattern with group i's app count and stores it at index i. Only the
     * entry whose index equals the section is shown, so the title is that section's pattern filled
     * with its own count; a pattern with %d over a group of 3 apps shows 3.
     */
    @Override
    public final void bindSectionHeader(View view, int section) {
        TextView title = (TextView) view;
        String[] sectionNames = this.adapter.getSectionNames();
        for (int i = 0; i < sectionNames.length; i++) {
            sectionNames[i] = String.format(this.adapter.getSectionNames()[this.adapter.getSectionForPosition(
                    section)], new Object[]{Integer.valueOf(((List) ((Pair) this.apps.get(i)).second).size())});
        }
        title.setText(sectionNames[this.adapter.getSectionForPosition(section)]);
    }

    /**
     * Shows or hides the inline section header inside a row; when shown, it gets the same title
     * text that bindSectionHeader builds for the pinned header.
     */
    @Override
    public final void setViewChecked(View parent, int position, boolean visible) {
        TextView header = (TextView) parent.findViewById(R.id.common_mg_section_header);
        if (visible) {
            header.setVisibility(View.VISIBLE);
            String[] sectionNames = this.adapter.getSectionNames();
            for (int i = 0; i < sectionNames.length; i++) {
                sectionNames[i] = String.format(this.adapter.getSectionNames()[this.adapter.getSectionForPosition(
                        position)], new Object[]{Integer.valueOf(((List) ((Pair) this.apps.get(i)).second)
                        .size())});
            }
            header.setText(sectionNames[this.adapter.getSectionForPosition(position)]);
            return;
        }
        header.setVisibility(View.GONE);
    }

    /**
     * Runs after onCreateView, so listView is already set when the adapter is attached. The
     * context is also stored here, before any row can be bound.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.context = getActivity();
        this.adapter = new AppListAdapter(this.context, R.layout.item_app_move, this);
        this.adapter.setEnabled(false);
        this.apps = AppListHelper.getInstalledSections();
        this.adapter.setGroups(this.apps);
        this.listView.setAdapter(this.adapter);
        this.imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
        this.defaultIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_default);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with removal in onPause, so package events refresh the list only while the
        // fragment is resumed.
        ElrariaMarketApp.getInstance().getPackagesManager().addStateListener(this.storageListener);
        long total;
        long available;
        int progress;
        String text;
        // The internal panel is shown only for a positive total, which also keeps the divisions by
        // total below from dividing by zero.
        if (StorageUtils.totalDataBytes() > 0) {
            this.mobileMemoryView.setVisibility(View.VISIBLE);
            total = StorageUtils.totalDataBytes();
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            // getAvailableBlocks returns an int; multiplying by the block size cast to long makes
            // the product a long and so avoids int overflow on large partitions.
            available = fs.getAvailableBlocks() * (long) fs.getBlockSize();
            // Used share of the storage, formatted as a whole percentage
            text = this.percentFormat.format(((total - available) * 10000) / total / 10000.0);
            // Multiplying by 10000 before the integer division keeps four decimals: a total of
            // 1000 with 250 available gives 750*10000/1000 = 7500, so the text is 0.75 shown as
            // "75%", and progress is round(75.0) = 75.
            progress = (int) Math.round(((total - available) * 10000) / total / 100.0);
            // Picks one bar and hides the other two: 0 to 49 uses the low bar, 50 to 89 the middle
            // bar, and 90 or more, or a negative value, the high bar. Progress 75 lands on the
            // middle bar.
            if (progress < 0 || progress >= 50) {
                if (progress < 50 || progress >= 90) {
                    this.lowMobileBar.setVisibility(View.GONE);
                    this.middleMobileBar.setVisibility(View.GONE);
                    this.highMobileBar.setVisibility(View.VISIBLE);
                    this.highMobileBar.setProgress(progress);
                } else {
                    this.lowMobileBar.setVisibility(View.GONE);
                    this.highMobileBar.setVisibility(View.GONE);
                    this.middleMobileBar.setVisibility(View.VISIBLE);
                    this.middleMobileBar.setProgress(progress);
                }
            } else {
                this.middleMobileBar.setVisibility(View.GONE);
                this.highMobileBar.setVisibility(View.GONE);
                this.lowMobileBar.setVisibility(View.VISIBLE);
                this.lowMobileBar.setProgress(progress);
            }
            this.mobileUsedText.setText(String.format(getString(R.string.label_used_space), new Object[]{text}));
            this.mobileAvailableText.setText(String.format(getString(R.string.label_available_space),
                    new Object[]{StorageUtils.formatBytes(available)}));
        } else {
            this.mobileMemoryView.setVisibility(View.GONE);
        }
        // Same computation for external storage, with the available count taken from StorageUtils
        // rather than StatFs.
        if (StorageUtils.totalExternalBytes() > 0) {
            this.sdcardMemoryView.setVisibility(View.VISIBLE);
            total = StorageUtils.totalExternalBytes();
            available = StorageUtils.availableExternalBytes();
            text = this.percentFormat.format(((total - available) * 10000) / total / 10000.0);
            progress = (int) Math.round(((total - available) * 10000) / total / 100.0);
            if (progress < 0 || progress >= 50) {
                if (progress < 50 || progress >= 90) {
                    this.lowSdcardBar.setVisibility(View.GONE);
                    this.middleSdcardBar.setVisibility(View.GONE);
                    this.highSdcardBar.setVisibility(View.VISIBLE);
                    this.highSdcardBar.setProgress(progress);
                } else {
                    this.lowSdcardBar.setVisibility(View.GONE);
                    this.highSdcardBar.setVisibility(View.GONE);
                    this.middleSdcardBar.setVisibility(View.VISIBLE);
                    this.middleSdcardBar.setProgress(progress);
                }
            } else {
                this.middleSdcardBar.setVisibility(View.GONE);
                this.highSdcardBar.setVisibility(View.GONE);
                this.lowSdcardBar.setVisibility(View.VISIBLE);
                this.lowSdcardBar.setProgress(progress);
            }
            this.sdcardUsedText.setText(String.format(getString(R.string.label_used_space), new Object[]{text}));
            this.sdcardAvailableText.setText(String.format(getString(R.string.label_available_space),
                    new Object[]{StorageUtils.formatBytes(available)}));
        } else {
            this.sdcardMemoryView.setVisibility(View.GONE);
        }
        // The whole memory section stays visible when internal storage reports a positive total or
        // external storage is mounted.
        if (StorageUtils.totalDataBytes() > 0 || StorageUtils.isExternalStorageMounted()) {
            this.mobileSection.setVisibility(View.VISIBLE);
        } else {
            this.mobileSection.setVisibility(View.GONE);
        }
        // Reloads the list on every resume to pick up changes made while the listener was
        // unregistered, such as a move done in the settings screen that the row buttons open.
        this.apps = AppListHelper.getInstalledSections();
        this.adapter.setGroups(this.apps);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
        ElrariaMarketApp.getInstance().getPackagesManager().removeStateListener(this.storageListener);
    }
}
