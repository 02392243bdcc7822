package unnamed;

import android.provider.Settings;

import com.elraria.nmarket.application.ElrariaMarketApp;

/**
 * The device's Android id, or "" when it has none.
 */
public final class MachineIdProvider {

    public static String getMachineId() {
        String id = Settings.Secure.getString(ElrariaMarketApp.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
