/*
 * Shows installed apps grouped into sections, each with a checkbox, and sends the checked ones to
 * a backup request. Loading runs on a BackupLoadThread, which posts a BackupListUpdater to handler
 * to build or refresh adapter. The checked flag of each UpdateAppInfo is the only selection state:
 * rows read it when bound, and ItemCheckListener and the click handlers write it and keep the
 * select-all box in step. The backup button gathers the checked items, shows progressDialog and
 * runs a BackupTask on a new thread; its result message reaches BackupHandler, which dismisses the
 * dialog. onActivityCreated must have set context, imageLoader and defaultIcon before any row is
 * bound.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.view.PinnedListView;

import java.util.ArrayList;
import java.util.List;

public final class BackupFragment extends BaseFragment implements View.OnClickListener,
                                                                CompoundButton.OnCheckedChangeListener,
                                                                ItemProvider,
                                                                SectionAdapterCallback,
                                                                ContentCallback {
    /**
     * Created along with the fragment, so it is bound to the looper of the thread that constructs
     * the fragment. Background threads post list updates and send backup results through it.
     */
    Handler handler = new BackupHandler(this);
    LayoutInflater inflater;
    ProgressDialog progressDialog;
    View bottomView;
    View headerView;
    TextView appCountView;
    CheckBox selectAllCheckBox;
    /**
     * Set from getActivity() in onActivityCreated and null before that; the adapter, dialogs and
     * toasts all use it.
     */
    Context context;
    /**
     * Null until the first load finishes; BackupListUpdater creates it once and afterwards only
     * swaps its groups.
     */
    AppListAdapter adapter;
    private BitmapLoader imageLoader;
    private Bitmap defaultIcon;
    PinnedListView listView;
    private View rootView;
    View loadingView;
    private LinearLayout selectAllLayout;
    private Button backupButton;

    public static BackupFragment newInstance() {
        return new BackupFragment();
    }

    /**
     * Writes the flag on every adapter item, then redraws so that bound checkboxes show the new
     * state.
     */
    private void setAllChecked(boolean checked) {
        for (int i = 0; i < adapter.getCount(); i++) {
            ((UpdateAppInfo) adapter.getItem(i)).checked = checked;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call starts a fresh thread, and that thread posts its own result to handler.
     */
    private void loadApps() {
        new BackupLoadThread(this).start();
    }

    /**
     * Reuses the view holder stored in the row's tag and creates it on first use. A new
     * ItemCheckListener is attached on every bind because a recycled row can show a different
     * entry; the checkbox state is read from the adapter item at pos.
     */
    private View bindView(int pos, View view, UpdateAppInfo entry) {
        BackupAppViewHolder holder = (BackupAppViewHolder) view.getTag();
        if (holder == null) {
            holder = new BackupAppViewHolder(this);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.app_name);
            holder.sizeView = (TextView) view.findViewById(R.id.app_size);
            holder.sectionHeader = view.findViewById(R.id.common_mg_section_header);
            holder.checkBox = (CheckBox) view.findViewById(R.id.widget_checkbox);
            view.setTag(holder);
        }
        CheckBox options = holder.checkBox;
        holder.checkBox.setOnClickListener(new ItemCheckListener(this, options, entry));
        // Both branches set the state explicitly so that a recycled row does not keep the previous
        // entry's check mark.
        if (((UpdateAppInfo) adapter.getItem(pos)).checked) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        ImageDisplayer.loadIconWithContext(entry.packageName,
                                            defaultIcon,
                                            imageLoader,
                                            holder.iconView);
        // Falls back to the package name when the local APK name is null or empty.
        holder.nameView.setText(TextUtils.isEmpty(entry.localApkName) ? entry.packageName
                : entry.localApkName);
        holder.sizeView.setText(String.valueOf(FormatUtils.formatSize(entry.localApkSize)));
        return view;
    }

    /**
     * Both adapter callbacks route to the private bindView; item must be an UpdateAppInfo or the
     * cast throws.
     */
    @Override
    public final View bindView(int position, View convertView, ViewGroup parent, Object item) {
        return bindView(position, convertView, (UpdateAppInfo) item);
    }

    @Override
    public final View bindItem(int position, View convertView, Object item) {
        return bindView(position, convertView, (UpdateAppInfo) item);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // The root view is inflated once and kept when the view is recreated. On a later call it
        // is detached from its old parent so that it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_backup, null);
            loadingView = rootView.findViewById(R.id.full_loading_view);
            this.inflater = inflater;
            appCountView = (TextView) rootView.findViewById(R.id.app_count);
            listView = (PinnedListView) rootView.findViewById(R.id.pinnedlistview);
            selectAllLayout = (LinearLayout) rootView.findViewById(R.id.select_all_layout);
            selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cb_select_all);
            backupButton = (Button) rootView.findViewById(R.id.tv_app_backup);
            headerView = rootView.findViewById(R.id.backup_header);
            bottomView = rootView.findViewById(R.id.bottom_operator);
            selectAllLayout.setOnClickListener(this);
            backupButton.setOnClickListener(this);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Runs on every view creation, including reuse, so the list is reloaded each time.
        loadApps();
        return rootView;
    }

    @Override
    public final List loadItems(int offset, int maxItems) {
        return null;
    }

    @Override
    public final void onDataChanged() {
        loadApps();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void bindSectionHeader(View view, int position) {
        ((TextView) view).setText(adapter.getSectionNames()[adapter.getSectionForPosition(position)]);
    }

    @Override
    public final void setViewChecked(View v, int position, boolean checked) {
        TextView txtView = (TextView) v.findViewById(R.id.common_mg_section_header);
        if (checked) {
            txtView.setVisibility(View.VISIBLE);
            txtView.setText(adapter.getSectionNames()[adapter.getSectionForPosition(position)]);
        } else {
            txtView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onApkIdsChanged(int[] apks) {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
        ElrariaMarketApp.getInstance().getPackagesManager().addObserver(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        FlurryEvents.endSessionWithSource(getActivity(), getClass().getSimpleName());
        ElrariaMarketApp.getInstance().getPackagesManager().removeObserver(this);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.cb_select_all:
                if (selectAllCheckBox.isChecked()) {
                    setAllChecked(true);
                } else if (selectAllCheckBox.getTag() != null) {
                    selectAllCheckBox.setTag(null);
                } else {
                    setAllChecked(false);
                }
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        // Tapping the select-all row flips every item and the box together, based on the box's
        // current state.
        switch (view.getId()) {
            case R.id.select_all_layout:
                if (selectAllCheckBox.isChecked()) {
                    setAllChecked(false);
                    selectAllCheckBox.setChecked(false);
                } else {
                    setAllChecked(true);
                    selectAllCheckBox.setChecked(true);
                }
                break;
            case R.id.tv_app_backup:
                // No backup starts without a network connection.
                if (!NetworkUtil.isNetworkAvailable(ElrariaMarketApp.getInstance())) {
                    Toast.makeText(
                            ElrariaMarketApp.getInstance(),
                            getString(R.string.error_message_while_network_is_not_available),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Collects the checked items in adapter order; an empty selection only shows a
                // toast.
                List<UpdateAppInfo> checkedApps = new ArrayList<UpdateAppInfo>();
                for(int i=0; i<adapter.getCount(); i++) {
                    UpdateAppInfo appInfo = (UpdateAppInfo) adapter.getItem(i);
                    if(appInfo.checked)
                        checkedApps.add(appInfo);
                }
                if(checkedApps.size()>0) {
                    // The dialog is indeterminate; BackupHandler dismisses it when the task
                    // reports any result.
                    progressDialog = ProgressDialog.show(context, null,
                            getString(R.string.backuping_tips_dialog), true);
                    new Thread(new BackupTask(this, checkedApps)).start();
                } else
                    Toast.makeText(context, this.getString(R.string.backup_list_is_empty), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
