/*
 * Builds and serves the home menu as a pinned, sectioned list: four titled sections, each a list
 * of PatchPair rows holding one entry or two side by side. An entry carries a title (key), a
 * description (value), an icon resource (start) and an action id (end). A flat list position maps
 * to its section and row by walking the sections and summing their sizes, a walk that getItemAt,
 * getCount, getPositionForSection and getSectionForPosition each repeat. Binding tags each cell
 * with its action id, and onClick dispatches on it using counts, login state and download state
 * from the owning fragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountHomeActivity;
import com.elraria.nmarket.activity.BackupRecoveryActivity;
import com.elraria.nmarket.activity.CopycatScanActivity;
import com.elraria.nmarket.activity.MoreSelectActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.TrendActivity;
import com.elraria.nmarket.activity.UninstallActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HomeMenuAdapter extends PinnedSectionAdapter
    implements android.view.View.OnClickListener
{

    final HomeSectionFragment fragment;
    /**
     * Each element is a Pair of a section title and the list of that section's rows, in display
     * order.
     */
    List sections;
    private Resources resources;

    public HomeMenuAdapter(HomeSectionFragment fragment)
    {
        this.fragment = fragment;
        List list = new ArrayList();
        // each pass builds all four groups and keeps the one for section i
        for (int i = 0; i < 4; i++)
        {
            ElrariaMarketApp elrariaMarketApp = ElrariaMarketApp.getInstance();
            String[] titles = {
                elrariaMarketApp.getString(R.string.account), elrariaMarketApp.getString(R.string.nav_manage_local),
                elrariaMarketApp.getString(R.string.widget), elrariaMarketApp.getString(R.string.other)
            };
            PatchPair scanPair = new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.trendmicro_scan), "", R.drawable.antimalware_icon, 0),
                    null);
            PatchPair copycatPair = new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.copycat_scan_title),
                    elrariaMarketApp.getString(R.string.copycat_scan_desc), R.drawable.copycat_scan_icon, 21), null);
            // system apps show the "already enabled" description
            PatchPair autoInstallPair = new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.super_auto_install_title),
                    elrariaMarketApp.getString((elrariaMarketApp.getApplicationInfo().flags & 1) != 0 ? R.string.super_auto_install_opened
                    : R.string.super_auto_install_desc), R.drawable.super_install_icon, 22), null);
            // Group 2 depends on the SIM check: with it the tools section has four rows (scan,
            // traffic packs, copycat scan, auto install), without it three, so section sizes are
            // 1, 3, 4, 1 or 1, 3, 3, 1. Rows in groups 1 and 3 put two entries side by side; all
            // others hold one.
            PatchPair[][] groups = {
                {
                    new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.account_login), "", R.drawable.logout, 9), null)
                },
                {
                    new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.download_management), "", R.drawable.download_manager, 1),
                            new PatchEntry(elrariaMarketApp.getString(R.string.nav_manage_update), "", R.drawable.app_manage_update, 2)),
                    new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.nav_manage_remove), "", R.drawable.app_manage_remove, 3),
                            new PatchEntry(elrariaMarketApp.getString(R.string.nav_manage_move), "", R.drawable.app_manage_move, 4)),
                    new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.file_manager), "", R.drawable.file_manager, 5),
                            new PatchEntry(elrariaMarketApp.getString(R.string.backup_software), "", R.drawable.backupsoftware, 6))
                },
                AppConfig.isTelecomSim(elrariaMarketApp)
                    ? new PatchPair[] {
                        scanPair,
                        new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.telecom_traffic_packs_title),
                                elrariaMarketApp.getString(R.string.telecom_traffic_packs_desc), R.drawable.telecom_traffic_packs_icon, 20),
                                null),
                        copycatPair, autoInstallPair
                    }
                    : new PatchPair[] {
                        scanPair, copycatPair, autoInstallPair
                    },
                {
                    new PatchPair(new PatchEntry(elrariaMarketApp.getString(R.string.nav_manage_setting), "", R.drawable.setting, 8),
                            new PatchEntry(elrariaMarketApp.getString(R.string.about_elraria), "", R.drawable.about_elraria, 10))
                }
            };
            // Arrays.asList gives a fixed-size list backed by the array, so rows cannot be added
            // to or removed from a section later.
            list.add(new Pair(titles[i], Arrays.asList(groups[i])));
        }

        sections = list;
        // The fragment must be attached to an activity when the adapter is built.
        resources = fragment.getActivity().getResources();
    }

    /**
     * Walks the sections keeping a running offset of rows already passed. With sizes 1, 3, 3, 1,
     * position 5 skips section 0 (offset 1) and section 1 (offset 4), lands in section 2 at index
     * 1 and returns the copycat scan pair. Positions past the last row give null.
     */
    private PatchPair getItemAt(int position)
    {
        int offset = 0;
        for (int i = 0; i < sections.size(); i++)
        {
            if (position >= offset && position < ((List)((Pair)sections.get(i)).second).size() + offset)
                return (PatchPair)((List)((Pair)sections.get(i)).second).get(position - offset);
            offset += ((List)((Pair)sections.get(i)).second).size();
        }
        return null;
    }

    /**
     * Fills one cell, either the whole row or its left or right half, from the pair at position:
     * isLeft selects older, otherwise newer. The holder is created on first use and stored as the
     * view's tag. For position 0 the click target is the inner mg_item view, elsewhere the cell
     * itself; its tag carries the action id that onClick reads.
     */
    private void bindItem(View view, DialogViewHolder dialogviewholder, int position, boolean isLeft)
    {
        if (dialogviewholder == null)
        {
            dialogviewholder = new DialogViewHolder(fragment);
            dialogviewholder.root = position == 0 ? view.findViewById(R.id.mg_item) : view;
            dialogviewholder.iconView = (ImageView)view.findViewById(R.id.mg_icon);
            dialogviewholder.messageView = (TextView)view.findViewById(R.id.mg_name);
            dialogviewholder.titleView = (TextView)view.findViewById(R.id.mg_count);
            dialogviewholder.statusView = (TextView)view.findViewById(R.id.mg_desc);
            view.setTag(dialogviewholder);
        }
        PatchPair patchpair = getItemAt(position);
        PatchEntry entry;
        if (isLeft)
            entry = patchpair.older;
        else
            entry = patchpair.newer;
        if (dialogviewholder.root != null)
        {
            dialogviewholder.root.setTag(Integer.valueOf(entry.end));
            dialogviewholder.root.setOnClickListener(this);
        }
        dialogviewholder.messageView.setText(entry.key);
        dialogviewholder.iconView.setImageResource(entry.start);
        // badge with the download count (id 1) or the update count (id 2)
        if (entry.end == 1 && fragment.downloadCount != 0 || entry.end == 2 && fragment.updateCount != 0)
        {
            dialogviewholder.titleView.setVisibility(View.VISIBLE);
            if (entry.end == 1)
                dialogviewholder.titleView.setText((new StringBuilder(String.valueOf(fragment.downloadCount))).toString());
            else
                dialogviewholder.titleView.setText((new StringBuilder(String.valueOf(fragment.updateCount))).toString());
        } else
        {
            // A zero count resets the text and hides the badge with INVISIBLE, which keeps its
            // space in the layout.
            dialogviewholder.titleView.setText("0");
            dialogviewholder.titleView.setVisibility(View.INVISIBLE);
        }
        // For the account entry of a logged-in user, the title becomes the display name and the
        // icon is loaded by nickname at the fragment's avatar size, with its default avatar
        // bitmap; without a nickname the plain face drawable is shown.
        if (entry.end == 9 && ElrariaMarketApp.getInstance().isLoggedIn())
        {
            UserProfile accountInfo = ElrariaMarketApp.getInstance().getUpdateInfo();
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.nickname))
                ImageDisplayer.loadIcon(accountInfo.nickname, fragment.avatar, dialogviewholder.iconView, fragment.avatarWidth, fragment.avatarHeight);
            else
                dialogviewholder.iconView.setImageResource(R.drawable.face);
            dialogviewholder.messageView.setText(ElrariaMarketApp.getInstance().getDisplayName());
        }
        // Not every item layout has a description view; an empty description hides it.
        if (dialogviewholder.statusView != null)
        {
            if (TextUtils.isEmpty(entry.value))
            {
                dialogviewholder.statusView.setVisibility(View.GONE);
            } else
            {
                dialogviewholder.statusView.setVisibility(View.VISIBLE);
                dialogviewholder.statusView.setText(entry.value);
            }
        }
    }

    /**
     * Titles are the first element of each Pair, in section order.
     */
    private String[] getSectionTitles()
    {
        String as[] = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++)
            as[i] = (String)((Pair)sections.get(i)).first;

        return as;
    }

    /**
     * A row whose newer entry is null uses the single-entry two-line layout and is bound as one
     * left cell; otherwise the two-cell layout is bound twice, older into mg_item_left and newer
     * into mg_item_right.
     */
    @Override
    public final View createItemView(int position, View convertView, ViewGroup parentView)
    {
        View itemView;
        boolean singleItem;
        if (getItemAt(position).newer == null)
        {
            // Inflating against parentView without attaching gives the row the list's layout
            // params.
            itemView = LayoutInflater.from(fragment.app).inflate(R.layout.mg_item_two_line, parentView, false);
            singleItem = true;
        } else
        {
            itemView = LayoutInflater.from(fragment.app).inflate(R.layout.mg_item_two_item, parentView, false);
            singleItem = false;
        }
        if (!singleItem)
        {
            View leftView = itemView.findViewById(R.id.mg_item_left);
            bindItem(leftView, (DialogViewHolder)leftView.getTag(), position, true);
            View rightView = itemView.findViewById(R.id.mg_item_right);
            bindItem(rightView, (DialogViewHolder)rightView.getTag(), position, false);
        } else
        {
            bindItem(itemView, (DialogViewHolder)itemView.getTag(), position, true);
        }
        return itemView;
    }

    /**
     * The view must be a TextView; its title comes from the section that contains position.
     */
    @Override
    public final void bindSectionHeader(View view, int position)
    {
        ((TextView)view).setText(getSectionTitles()[getSectionForPosition(position)]);
    }

    /**
     * Shows the in-row section header with its section's title only when sectionHeader is set, and
     * hides it otherwise.
     */
    @Override
    protected final void bindItem(View view, int position, boolean sectionHeader)
    {
        TextView headerView = (TextView)view.findViewById(R.id.common_mg_section_header);
        if (sectionHeader)
        {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(getSectionTitles()[getSectionForPosition(position)]);
        } else
        {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * The total row count is the sum of all section sizes, 9 with the SIM check passing and 8
     * without.
     */
    @Override
    public final int getCount()
    {
        int i = 0;
        for (int j = 0; j < sections.size(); j++)
            i += ((List)((Pair)sections.get(j)).second).size();

        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        return getItemAt(i);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * Clamps the section index into range, then returns the flat position of that section's first
     * row; with sizes 1, 3, 3, 1, section 2 starts at 1 + 3 = 4, and an index of 7 is clamped to
     * section 3, which starts at 7.
     */
    @Override
    public final int getPositionForSection(int position)
    {
        if (position < 0)
            position = 0;
        if (position >= sections.size())
            position = sections.size() - 1;
        int i = 0;
        for (int j = 0; j < sections.size(); j++)
        {
            if (position == j)
                return i;
            i += ((List)((Pair)sections.get(j)).second).size();
        }
        return 0;
    }

    /**
     * Uses the same running-offset walk as getItemAt but returns the section index; with sizes 1,
     * 3, 3, 1 position 5 gives 2, and positions past the end give -1.
     */
    @Override
    public final int getSectionForPosition(int position)
    {
        int j = 0;
        for (int k = 0; k < sections.size(); k++)
        {
            if (position >= j && position < ((List)((Pair)sections.get(k)).second).size() + j)
                return k;
            j += ((List)((Pair)sections.get(k)).second).size();
        }
        return -1;
    }

    @Override
    public final Object[] getSections()
    {
        return getSectionTitles();
    }

    /**
     * Dispatches on the action id stored in the clicked view's tag. Ids without their own case (1,
     * 2, 5, 8, 10), and id 4 once its storage checks pass, open MoreSelectActivity with that id.
     */
    @Override
    public final void onClick(View view)
    {
        int i = (Integer)view.getTag();
        // Only the copycat scan case uses this intent.
        Intent intent = new Intent();
        switch (i)
        {
        case 0:
            {
                // An analytics event is logged first when analytics is enabled.
                if (FlurryEvents.flurryEnabled)
                {
                    FlurryEvents.setUserId("Security_Plugin_Event");
                    VolleyLog.logVerbose("Flurry in %s", "Security_Plugin_Event");
                }
                boolean canLaunch;
                // Without the scan library installed the activity is not started: if the fragment
                // has a download running, its progress dialog is shown again; otherwise a dialog
                // offers the install through InstallConfirmListener.
                if (!ShareHelper.isTmmsLibInstalled(fragment.context))
                {
                    if (fragment.updating)
                    {
                        if (fragment.progressDialog != null)
                            fragment.progressDialog.show();
                        canLaunch = false;
                    } else
                    {
                        new AlertDialog.Builder(fragment.context).setMessage(R.string.no_install_trend)
                                .setPositiveButton(R.string.ok, new InstallConfirmListener(this))
                                .setNegativeButton(R.string.cancel, null).show();
                        canLaunch = false;
                    }
                } else
                {
                    canLaunch = true;
                }
                if (canLaunch)
                    TrendActivity.start(fragment.context);
                return;
            }

        case 3:
            UninstallActivity.start(fragment.context);
            return;

        case 4:
            // Moving apps needs mounted external storage that is not emulated; above API level 10
            // an emulated card gets a toast and stops here, while a usable card breaks out to
            // MoreSelectActivity.
            if (StorageUtils.isExternalStorageMounted())
            {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Environment.isExternalStorageEmulated())
                {
                    Toast.makeText(ElrariaMarketApp.getInstance(), R.string.remove_app_internal_sdcard, Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            }
            Toast.makeText(fragment.context, fragment.getActivity().getString(R.string.remove_app_no_sdcard), Toast.LENGTH_LONG).show();
            return;

        case 6:
            // Backup needs a login; otherwise the login screen starts with request code 102, which
            // the fragment's onActivityResult turns into the backup screen on success.
            if (!ElrariaMarketApp.getInstance().isLoggedIn())
            {
                Toast.makeText(fragment.context, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                Intent logonIntent = new Intent(fragment.context, ElrariaLogonActivity.class);
                fragment.startActivityForResult(logonIntent, 102);
                return;
            }
            BackupRecoveryActivity.startBackupRecovery(fragment.context);
            return;

        case 9:
            // The account entry works the same way with request code 101, which leads to the
            // account home.
            if (!ElrariaMarketApp.getInstance().isLoggedIn())
            {
                Toast.makeText(fragment.context, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                Intent logonIntent = new Intent(fragment.context, ElrariaLogonActivity.class);
                fragment.startActivityForResult(logonIntent, 101);
                return;
            }
            AccountHomeActivity.startAccountHome(fragment.context);
            return;

        case 20:
            WebActivity.start(fragment.context, ServerUrls.FLUX_URL, fragment.getString(R.string.traffic_packs_title), -1);
            return;

        case 21:
            intent.setClass(fragment.context, CopycatScanActivity.class);
            fragment.context.startActivity(intent);
            return;

        case 22:
            // When the auto-install package is missing, a system-app install of this app only
            // shows a success toast; otherwise a confirm dialog is shown in the fragment's child
            // fragment manager. HomeSectionFragment implements ConfirmListener and starts the
            // package download in onConfirm. An installed package is simply opened.
            if (PackageUtils.getInstalledPackageInfo(fragment.context, "com.elraria.autoinstall", 128) == null)
            {
                if ((fragment.context.getApplicationInfo().flags & 1) != 0)
                {
                    Toast.makeText(fragment.context, R.string.super_auto_install_success, Toast.LENGTH_SHORT).show();
                    return;
                }
                ConfirmDialogFragment.newInstance(R.string.remind, R.string.super_auto_install_message, R.string.super_auto_install_positive,
                        R.string.cancel).show(fragment.getChildFragmentManager(), "fragmentDialog");
                return;
            }
            PackageUtils.openApp(fragment.context, "com.elraria.autoinstall");
            return;

        default:
            break;
        }
        MoreSelectActivity.start(fragment.context, i);
    }
}
