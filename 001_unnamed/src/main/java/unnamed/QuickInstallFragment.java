/*
 * Dialog fragment that lets the user pick several apps to download together. onCreate reads the
 * app list from the arguments and finds the callback, onCreateView builds the list with
 * QuickInstallAdapter and selects every app, and onStart sizes the window. selectedApps and
 * appInfoList are shared with the adapter and the click listeners, which toggle selections and
 * call updateSelectedSize to refresh the count and total size. The install button hands the
 * selection to the callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 快速安装(多款应用同时下载安装）的弹窗，选择多款应用后点击开始下载。
 */
public final class QuickInstallFragment extends BaseDialogFragment {

    /**
     * Decoded once when the class loads, so ElrariaMarketApp.getInstance() must already return the
     * app by then. All rows share it as placeholder and fallback.
     */
    public static final Bitmap DEFAULT_ICON;
    static {
        DEFAULT_ICON = BitmapFactory.decodeResource(ElrariaMarketApp
                .getInstance().getResources(), R.drawable.icon_default);
    }
    /**
     * Set in onCreate to the parent fragment if it implements QuickInstallCallback, otherwise to
     * the host activity, which must then implement it for the cast to succeed.
     */
    QuickInstallCallback callback;
    Context context;
    LayoutInflater layoutInflater;
    BitmapLoader imageLoader;
    /**
     * Created only when the app list is non-empty and null otherwise; updateSelectedSize and the
     * install handler both check for null.
     */
    List selectedApps;
    List appInfoList;
    private Button installButton;

    private ListView listView;

    private TextView selectedSizeView;

    private View contentLayout;

    private View emptyView;

    /**
     * bundle保存着一系列和app有关的信息，传给QuickInstallFragment以显示详细信息
     */
    public static BaseDialogFragment newInstance(ArrayList arraylist)
    {
        // The list is stored as parcelables under app_info_list, so its elements must be
        // Parcelable; onCreate reads it back with the same key.
        QuickInstallFragment quickinstallfragment = new QuickInstallFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("app_info_list", arraylist);
        quickinstallfragment.setArguments(bundle);
        return quickinstallfragment;
    }

    final void updateSelectedSize()
    {
        long i;
        int j;
        if(selectedApps != null && !selectedApps.isEmpty()) {
            i = 0;
            for(Iterator iterator = selectedApps.iterator(); iterator.hasNext();)
            {
                AppBaseInfo appbaseinfo = (AppBaseInfo)iterator.next();
                long k;
                // An app with a patch URL counts only its patch size, others their full APK size;
                // for example apkSize 20000 with patchSize 3000 adds 3000, and with no patch URL
                // it adds 20000.
                if(TextUtils.isEmpty(appbaseinfo.patchUrl))
                    k = appbaseinfo.apkSize;
                else
                    k = appbaseinfo.patchSize;
                // The running total is a long, so large totals do not wrap.
                i = i + k;
            }

            j = selectedApps.size();
        } else {
            // With no selection the label shows zero apps and a size of 0.
            j = 0;
            i = 0;
        }
        //底部显示选中的应用数量和总大小
        selectedSizeView.setText(context.getString(R.string.quick_install_selected_size, new Object[] {
                Integer.valueOf(j), FormatUtils.formatSize(i)
        }));
    }

    /**
     * 初始化listview，对所有app列表的具体初始化在QuickInstallAdapter内
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                    ViewGroup container,
                    Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this runs first on the
        // dialog's window.
        getDialog().getWindow().requestFeature(1);
        getDialog().setCanceledOnTouchOutside(false);
        View view = layoutInflater.inflate(R.layout.quick_install_layout, container, false);
        listView = (ListView)view.findViewById(R.id.content_listview);
        installButton = (Button)view.findViewById(R.id.quick_install_btn);
        selectedSizeView = (TextView)view.findViewById(R.id.selected_size_txtview);
        emptyView = view.findViewById(R.id.content_empty);
        contentLayout = view.findViewById(R.id.content_layout);

        installButton.setClickable(false);
        installButton.setOnClickListener(new QuickInstallClickListener(this));
        if(appInfoList != null && !appInfoList.isEmpty())
        {
            listView.setAdapter(new QuickInstallAdapter(this));
            // Every app starts selected. The LinkedList holds the same AppBaseInfo objects as
            // appInfoList, so the adapter's contains and the listener's remove find them.
            selectedApps = new LinkedList();
            //将所有的app设定为被选中状态。地址并不相同
            selectedApps.addAll(appInfoList);
            updateSelectedSize();
        } else
        {
            // When the list is empty or missing, the empty view replaces the content layout and
            // its button only closes the dialog; no adapter is set and selectedApps stays null.
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            emptyView.findViewById(R.id.quick_install_empty_btn).setOnClickListener(new QuickInstallEmptyClickListener(this));
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        layoutInflater = LayoutInflater.from(context);
        // Read by each AppIconCallback when a row's icon loads.
        imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
        // Null if the arguments lack the key; onCreateView treats that the same as an empty list.
        appInfoList = (List) getArguments().get("app_info_list");

        Fragment parentFragment = getParentFragment();
        if ((parentFragment != null) && ((parentFragment instanceof QuickInstallCallback)))
            callback = ((QuickInstallCallback) parentFragment);
        else
            callback = ((QuickInstallCallback) getActivity());
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int disWidth = defaultDisplay.getWidth();
        int disHeight = defaultDisplay.getHeight();
        Window dialogWindow = getDialog().getWindow();
        // The window fills the display less 10px in width and 110px in height; on a 1080x1920
        // display the dialog is 1070x1810.
        dialogWindow.setLayout(disWidth - 10, disHeight-10-100);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
