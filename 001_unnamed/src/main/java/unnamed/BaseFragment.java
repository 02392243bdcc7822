/*
 * Base for fragments that fetch their data once off the main thread and then show it. tryLoad or
 * reload posts a LoadTask to the shared server pool, which calls loadData there. The result comes
 * back through a main-looper handler as a LoadResultTask, which calls onLoaded and sets the
 * loading and retry views. The loading flag blocks overlapping fetches, and loaded blocks repeat
 * fetches unless forced. onVisible before the fragment is resumed only sets pendingLoad, and
 * onResume then runs the deferred load.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {
    private View loadingView;
    private View retryView;
    /**
     * Set by onVisible while not resumed; onResume consumes and clears it.
     */
    private boolean pendingLoad;
    private boolean userVisible = false;
    /**
     * Package-visible so LoadResultTask can clear it on the main thread.
     */
    boolean loading;
    protected boolean loaded;
    /**
     * One handler for every fragment of this class, bound to the main looper of the first activity
     * that asked for it.
     */
    private static Handler handler;

    /**
     * forceLoad skips the loaded check but never the loading one, so a reload during a running
     * fetch is dropped.
     */
    private void load(boolean forceLoad) {
        if ((forceLoad || (!loaded)) && (!loading)) {
            loading = true;
            showLoadingView();
            ServerThreadPool.getInstance().post(new LoadTask(this));
        }
    }

    protected void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    protected final Handler getHandler() {
        if (handler == null) {
            synchronized (BaseActivity.class) {
                if (handler == null) {
                    // Before attachment getActivity is null, so null is returned and LoadTask
                    // posts no result; loading then stays set.
                    Activity activity = getActivity();
                    if (activity != null) {
                        handler = new Handler(activity.getMainLooper());
                    }
                }
            }
        }
        return handler;
    }

    /**
     * This default yields null, which LoadTask treats as a failed load.
     */
    protected Object loadData() {
        Object result = null;
        return result;
    }

    protected void onLoaded(Object result) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        loadingView = view.findViewById(R.id.fullscreen_loading_view);
        retryView = view.findViewById(R.id.fullscreen_retry_view);
        if (retryView != null) {
            retryView.setOnClickListener(new RetryClickListener(this));
        }
    }

    public void onVisible() {
        userVisible = true;
        if (!isResumed()) {
            pendingLoad = true;
        } else if (shouldLoad()) {
            tryLoad();
        }
    }

    /**
     * Always returns 0, and does nothing when data is already loaded or a fetch is running.
     */
    public int tryLoad() {
        load(false);
        return 0;
    }

    protected void showError(boolean isRetryOnError) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // The retry view appears only when the argument is false, which LoadResultTask passes as
        // "not loaded".
        if (retryView != null && !isRetryOnError) {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    public boolean shouldLoad() {
        return true;
    }

    protected void reload() {
        load(true);
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * The next tryLoad then fetches again; always returns true.
     */
    protected final boolean resetLoaded() {
        loaded = false;
        return true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            if (shouldLoad()) {
                tryLoad();
            }
            pendingLoad = false;
        }
    }
}
