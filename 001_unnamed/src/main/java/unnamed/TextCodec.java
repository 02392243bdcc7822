package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * How the pay SDK keeps tokens and passwords in its nduo_pay database: the UTF-8 text as Base64,
 * so they are not stored as plain text. null stays null.
 */
public final class TextCodec {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
