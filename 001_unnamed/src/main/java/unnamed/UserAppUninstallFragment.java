package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.view.PinnedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists installed apps with an uninstall button per row, grouped by first letter or by size bucket
 * depending on sortMode. It reloads whenever the package list reports a change.
 */
public final class UserAppUninstallFragment extends BaseFragment implements ItemProvider, SectionAdapterCallback, ContentCallback {
    Context context;
    LayoutInflater inflater;
    PinnedListView listView;
    AppListAdapter adapter;
    View loadingView;
    TextView appCountView;
    TextView sortButton;
    int sortMode = 0;
    Handler handler = new Handler();
    private View rootView;
    private BitmapLoader imageLoader;
    private Bitmap defaultIcon;

    public static UserAppUninstallFragment newInstance() {
        return new UserAppUninstallFragment();
    }

    /**
     * Shared by both adapter callbacks. Row views are recycled, so one-time setup runs only when
     * the row has no holder yet, while the per-app fields are rebound on every call.
     */
    private View bindAppView(int position, View convertView, UpdateAppInfo appItem) {
        UninstallAppViewHolder holder = (UninstallAppViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new UninstallAppViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            holder.uninstallText = (TextView) convertView.findViewById(R.id.text_uninstall);
            holder.uninstallButton = (ImageView) convertView.findViewById(R.id.btn_uninstall);
            holder.rootView = convertView.findViewById(R.id.common_mg_section_header);
            // The label and colour are the same for every app, so they are set once per recycled
            // row.
            holder.uninstallText.setText(R.string.btn_uninstall);
            holder.uninstallText.setTextColor(Color.parseColor("#686868"));
            convertView.setTag(holder);
        }
        ImageDisplayer.loadIconWithContext(appItem.packageName, defaultIcon, imageLoader, holder.iconView);
        // Falls back to the package name when the app has no readable label.
        holder.nameView.setText(TextUtils.isEmpty(appItem.localApkName)?appItem.packageName : appItem.localApkName);
        holder.sizeView.setText(String.valueOf(FormatUtils.formatSize(appItem.localApkSize)));
        // A fresh listener on each bind ties the button to the app now shown in this recycled row.
        // The position is only passed on to analytics.
        holder.uninstallButton.setOnClickListener(new UserAppUninstallClickListener(this, appItem, position));
        return convertView;
    }

    @Override
    public final View bindView(int position, View convertView,
                               ViewGroup viewGroup, Object object) {
        return bindAppView(position, convertView, (UpdateAppInfo) object);
    }

    @Override
    public final View bindItem(int position, View convertView, Object object) {
        return bindAppView(position, convertView, (UpdateAppInfo) object);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        imageLoader  = ElrariaMarketApp.getInstance().getImageLoader();
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
        // Registers for package changes, which arrive through onDataChanged and trigger a reload.
        ElrariaMarketApp.getInstance().getPackagesManager().addObserver(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume so that apps removed meanwhile drop out of the list.
        reloadApps();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept. On later calls it is detached from its previous parent
        // first, since a view can have only one parent when it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_app_uninstall, null);
            loadingView = rootView.findViewById(R.id.full_loading_view);
            this.inflater = inflater;
            appCountView = (TextView) rootView.findViewById(R.id.app_count);
            sortButton = (TextView) rootView.findViewById(R.id.btn_sortord);
            sortButton.setOnClickListener(new SortToggleListener(this));
            listView = (PinnedListView) rootView.findViewById(R.id.pinnedlistview);
        } else {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    final void reloadApps() {
        new LoadAppsThread(this).start();
    }

    @Override
    public final List loadItems(int currentEndIndex, int count) {
        return null;
    }

    // Groups the apps into size buckets (in MB), largest bucket and largest app first
    @SuppressWarnings("unchecked")
    public final List sortAndGroupBySize(List appList) {
        List result = new ArrayList();
        Map map = new HashMap();
        for (int i = 0; i < appList.size(); i++) {
            long apkSize = ((UpdateAppInfo)appList.get(i)).localApkSize;
            long fiveM = 5 * 1024 * 1024;
            Integer flag;
            // Buckets are keyed by their upper bound in MB: sizes under 5 MB go to key 5, then to
            // 10, 30 and 50.
            if (0l <= apkSize && apkSize < fiveM) {
                flag = 5;
            } else {
                double size = apkSize/1024f/1024f;
                if (size >= 5 && size <= 10) {
                    flag = 10;
                } else if (size > 10 && size <= 30) {
                    flag = 30;
                } else if (size > 30 && size <= 50) {
                    flag = 50;
                } else {
                    // Above 50 MB the key rounds up to the next multiple of 50. For example, 120
                    // MB gives a=2, b=20 and key 150, while exactly 100 MB gives key 100.
                    int a = (int) (size / 50);
                    double b = size % 50;
                    if (b == 0) {
                        flag = a * 50;
                    } else {
                        flag = (a+1) * 50;
                    }
                }
            }
            // Apps with the same key share one list, kept in the order they arrived.
            if (map.containsKey(flag)) {
                ((List)map.get(flag)).add((UpdateAppInfo) appList.get(i));
            } else {
                List sList = new ArrayList();
                sList.add((UpdateAppInfo) appList.get(i));
                map.put(flag, sList);
            }
        }
        Set keys = map.keySet();
        Integer[] keyArray = new Integer[keys.size()];
        Iterator iterator = keys.iterator();
        int p = 0;
        while (iterator.hasNext()) {
            keyArray[p] = (Integer) iterator.next();
            List inList = (List) map.get(keyArray[p]);
            // Bubble sort within each bucket, largest app first.
            for (int i = inList.size() - 1; i > 0; i--) {
                for (int j = 0; j < i; j++) {
                    if (((UpdateAppInfo) inList.get(j)).localApkSize < ((UpdateAppInfo) inList.get(j + 1)).localApkSize) {
                        UpdateAppInfo applicationInfo = (UpdateAppInfo) inList.get(j);
                        inList.set(j, ((UpdateAppInfo) inList.get(j + 1)));
                        inList.set(j + 1, applicationInfo);
                    }
                }
            }
            p++;
        }

        // Bubble sort of the keys, largest bucket first, which sets the order of the sections.
        for (int i = keyArray.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (keyArray[j] < keyArray[j+1]) {
                    Integer a = keyArray[j];
                    keyArray[j] = keyArray[j+1];
                    keyArray[j+1] = a;
                }
            }
        }

        for (int i = 0; i < keyArray.length; i++) {
            int key = keyArray[i];
            // Key 5 keeps this localized label; every other key gets a range text.
            String name = context.getString(R.string.five_less);
            switch (key) {
                case 5: break;
                case 10: name = "5M-10M"; break;
                case 30: name = "10M-30M"; break;
                case 50: name = "30M-50M"; break;
                // For example, key 150 becomes "100M-150M".
                default: name = String.valueOf((key - 50)) + "M-" + String.valueOf(key) + "M";
            }
            List groupList = (List) map.get(keyArray[i]);
            // Each entry pairs the section label with the apps in that bucket.
            result.add(new Pair(name, groupList));
        }

        return result;
    }

    @Override
    public final void onDataChanged() {
        reloadApps();
    }

    @Override
    public final void onApkIdsChanged(int[] ids) {
    }

    @Override
    public final void bindSectionHeader(View view, int position) {
        TextView text = ((TextView) view);
        text.setText(adapter.getSectionNames()[adapter.getSectionForPosition(position)]);
    }

    @Override
    public final void setViewChecked(View view, int position, boolean checked) {
        TextView topTextView = (TextView) view.findViewById(R.id.common_mg_section_header);
        if (checked) {
            topTextView.setVisibility(View.VISIBLE);
            topTextView.setText(adapter.getSectionNames()[adapter.getSectionForPosition(position)]);
        } else {
            topTextView.setVisibility(View.GONE);
        }
    }
}
