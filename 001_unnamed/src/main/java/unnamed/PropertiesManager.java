/*
 * Lazily created singleton that loads key/value settings from the elraria.properties asset on the
 * first lookup and answers later lookups from memory. getInstance keeps the Context passed on its
 * first call and ignores contexts given later.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * read the property configuration file elraria.properties from the assets.
 * use this class to read content associated with a give key.
 *
 */
public final class PropertiesManager {
    /**
     * Context from the first getInstance call, held for the singleton's lifetime and used only to
     * open the asset.
     */
    private Context    context;
    private Properties properties;

    private static PropertiesManager instance;
    private static Object lock = new Object();

    private PropertiesManager(){}
    private PropertiesManager(Context c){
        context = c;
    }

    public static PropertiesManager getInstance(Context context) {
        if(instance == null){
            // The second null check inside the lock keeps two threads that both saw null from
            // creating two instances.
            synchronized (lock){
                if(instance == null)
                    instance = new PropertiesManager(context);
            }
        }
        return instance;
    }

    public final String getProperty(String key){
        // The Properties object exists before loading, so if the asset can't be read the empty set
        // is kept and every later key returns null with no retry.
        if (properties == null) {
            properties = new Properties();
            try (InputStream inputstream = context.getAssets().open("elraria.properties")) {
                properties.load(inputstream);
            } catch (IOException e) {
                AppLogger.logVerbose("PropertiesManager",
                        "fail to load properties, exceptioin:" + e);
            }
        }

        return properties.getProperty(key);
    }
}
