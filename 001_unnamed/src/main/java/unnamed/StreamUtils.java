package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * stream reader of which read stream to string
 */
public final class StreamUtils {

    /**
     * read all the content of stream and translate to string
     * in order to read stream content to the content could easier to analyze
     */
    public static String readAll(InputStream is) {
        // Line breaks are dropped, so "a\nb" is returned as "ab"; an IOException part way through
        // returns whatever was read before it.
        StringBuilder result = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String onLine = null;
        try {
            while ((onLine = reader.readLine()) != null) {
                result.append(onLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
