/*
 * Sends a user_register request to the user API. The four constructor arguments, in order, go out
 * as username, password, app_version and app_package.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register request; the reply is parsed into an SavedAccount with userId and token.
 */
public final class RegisterRequest extends UserApiRequest {

    /**
     * The fourth argument, named loadingKey here, is what fillParams sends under app_package.
     */
    public RegisterRequest(String username, String password, int appVersion, String loadingKey) {
        super(username, password, appVersion, loadingKey);
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        final SavedAccount account = new SavedAccount();
        // optLong gives 0 and optString gives an empty string when uid or userToken is absent, so
        // a reply missing either still yields an account object.
        account.userId = jsonresult.optLong("uid");
        account.token = jsonresult.optString("userToken");
        return account;
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("username", args[0]);
        jsonobject.put("password", args[1]);
        jsonobject.put("app_version", args[2]);
        jsonobject.put("app_package", args[3]);
    }

    @Override
    protected final String getAction() {
        return "user_register";
    }

}
