/*
 * Lazily loads a fixed properties file from the app's assets and serves key lookups from one
 * process-wide instance.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AssetProperties {
    private static Object lock = new Object();
    private static AssetProperties instance;
    private Context context;
    private Properties properties;

    private AssetProperties() {
    }

    private AssetProperties(Context context) {
        this.context = context;
    }

    /**
     * Creation is double-checked under lock. Only the first caller's context is kept; contexts
     * passed on later calls are ignored.
     */
    public static AssetProperties getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AssetProperties(context);
                }
            }
        }
        return instance;
    }

    public final String getAssetProperty(String key) {
        if (this.properties == null) {
            this.properties = new Properties();
            // Loaded once, on the first lookup. If opening or reading fails, the empty Properties
            // stays, so every key returns null and there is no retry.
            try (InputStream in = this.context.getAssets().open("elraria.properties")) {
                this.properties.load(in);
            } catch (IOException e) {
            }
        }
        return this.properties.getProperty(key);
    }
}
