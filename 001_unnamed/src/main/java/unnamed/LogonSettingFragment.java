/*
 * Shows a logon screen: a button and title that reflect the login state, plus a grid backed by
 * LogonListAdapter. Each fragment makes one LogonTieCallback and registers it in a static list;
 * that callback posts tasks to the main thread, which redraw the views. refreshAll sends onRefresh
 * to every registered callback, so every live logon screen redraws. The root view is inflated once
 * and reused when the view is recreated.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.ArrayList;
import java.util.List;

public final class LogonSettingFragment extends Fragment {
    // Tie callbacks post their results onto the UI thread through this handler.
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all instances. Entries are added in onCreateView and removed in onDestroy().
     */
    private static List callbacks = new ArrayList();
    Context context;
    private Button logonButton;
    private GridView weiboGrid;
    private TextView titleText;
    private View rootView;
    private FragmentStateListener stateListener;
    private TieCallback logonCallback;
    LogonListAdapter adapter;

    /**
     * Package-private accessor that LogonTieCallback uses to post to the shared main-thread
     * handler.
     */
    static Handler getMainHandler() {
        return mainHandler;
    }

    public static void refreshAll() {
        // Registration and removal wait on the same lock until every callback is notified; each
        // onRefresh only posts a task, so the lock is held briefly.
        synchronized (callbacks) {
            for (int i = 0; i < callbacks.size(); i++) {
                ((TieCallback) callbacks.get(i)).onRefresh();
            }
        }
    }

    /**
     * Static, so posted tasks can redraw the fragment they reference; the adapter is null until
     * onCreateView has run.
     */
    static void refreshViews(LogonSettingFragment fragment) {
        fragment.updateLogonButton();
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    final void updateLogonButton() {
        boolean hasTied = ElrariaMarketApp.getInstance().isLoggedIn();
        if (hasTied) {
            logonButton.setText(R.string.confirm_log_off);
            titleText.setText(ElrariaMarketApp.getInstance().getAccountName());
        } else {
            logonButton.setText(R.string.logon);
            titleText.setText(R.string.app_name);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The first call inflates and wires everything. Later calls return the same view, first
        // detached from its old parent, because a view can have only one parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.app_logon_setting, container, false);
            this.stateListener = new LogonStateObserver(this);
            this.logonCallback = new LogonTieCallback(this);
            final TieCallback callback = this.logonCallback;
            synchronized (callbacks) {
                // Keeps one entry per callback, so refreshAll never notifies the same callback
                // twice.
                if(!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }

            this.logonButton = ((Button)this.rootView.findViewById(R.id.ElrariaLog));
            this.titleText = ((TextView)this.rootView.findViewById(R.id.txt_logon_title));
            this.weiboGrid = ((GridView)this.rootView.findViewById(R.id.weiboList));
            this.logonButton.setOnClickListener(null);
            // context was set in onCreate, which runs before onCreateView, so the adapter receives
            // the hosting activity.
            this.adapter = new LogonListAdapter(this.context, this.logonCallback, this.stateListener);
            this.weiboGrid.setAdapter(this.adapter);
            this.updateLogonButton();
        }
        else {
            ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
        }

        return this.rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the adapter and for the toast tasks, which read fragment.context.
        this.context = getActivity();
    }

    @Override
    public final void onPause() {
        super.onPause();
        FlurryEvents.endSessionWithSource(getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public final void onDestroy() {
        // Unregister before super.onDestroy() so refreshAll stops reaching this fragment.
        TieCallback callback = this.logonCallback;
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
        super.onDestroy();
    }
}
