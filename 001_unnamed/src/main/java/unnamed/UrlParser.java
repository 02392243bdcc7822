package unnamed;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the key=value pairs of a redirect URL, from its query and its fragment, into a Bundle.
 */
public final class UrlParser {

    /**
     * Values are URL-decoded; a key without "=" gets an empty value. A fragment value wins over a
     * query value of the same key.
     */
    public static Bundle parseUrl(String url) {
        Bundle bundle = new Bundle();
        int fragmentStart = url.indexOf('#');
        String beforeFragment = fragmentStart >= 0 ? url.substring(0, fragmentStart) : url;
        int queryStart = beforeFragment.indexOf('?');
        if (queryStart >= 0) {
            decodeInto(bundle, beforeFragment.substring(queryStart + 1));
        }
        if (fragmentStart >= 0) {
            decodeInto(bundle, url.substring(fragmentStart + 1));
        }
        return bundle;
    }

    private static void decodeInto(Bundle bundle, String pairs) {
        for (String pair : pairs.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            bundle.putString(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
