package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Checks of the pay SDK's account input, and reading a server answer.
 */
public final class InputValidator {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    /**
     * Eleven digits starting with 1.
     */
    public static boolean isMobileNumber(String value) {
        return value != null && MOBILE.matcher(value).matches();
    }

    /**
     * A user name, phone number or email of at most 32 characters, as the login screen takes it.
     */
    public static boolean isValidUsername(String value) {
        return !TextUtils.isEmpty(value) && value.length() <= 32;
    }

    /**
     * At least 6 and at most 32 characters.
     */
    public static boolean isValidPassword(String value) {
        return value != null && value.length() >= 6 && value.length() <= 32;
    }

    /**
     * A new password of 6 to 32 characters; otherwise the reason is shown as a toast.
     */
    public static boolean validate(Context context, String password) {
        if (isValidPassword(password)) {
            return true;
        }
        Toast.makeText(context, R.string.pwd_min_lengh, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * A user name of 3 to 32 characters, as the logon screen takes it; otherwise the reason is
     * put into messageView, which the caller shows.
     */
    public static boolean validate(TextView messageView, String username) {
        String name = username == null ? "" : username.trim();
        if (name.length() >= 3 && name.length() <= 32) {
            return true;
        }
        messageView.setText(R.string.register_prompt_user_length);
        return false;
    }

    /**
     * A phone number or an email, the accounts the quick registration takes; otherwise the reason
     * is put into messageView, which the caller shows.
     */
    public static boolean validateAccount(TextView messageView, String account) {
        String value = account == null ? "" : account.trim();
        if (isMobileNumber(value) || isEmail(value)) {
            return true;
        }
        messageView.setText(R.string.fetch_pwd_input_error);
        return false;
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
