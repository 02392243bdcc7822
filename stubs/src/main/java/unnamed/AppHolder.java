// Stand-in for the global state of Alipay's mini-pay engine (not served by a registry), under the
// name the app's copy of it uses: the app context and the engine's settings.
package unnamed;

import android.content.Context;

import com.teltenor.pay.NduoPayApp;

public final class AppHolder {
    private static AppHolder instance;

    public final Context context;
    public final PayConfig config = new MiniPayConfig();

    private AppHolder(Context context) {
        this.context = context;
    }

    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder(NduoPayApp.getContext());
        }
        return instance;
    }
}
