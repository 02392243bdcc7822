/*
 * Handles the result of a token request for an OpenUi. A response with a non-empty "encry_token"
 * goes to OpenUi.access$900 along with the token. A null response, a missing key, an empty value
 * or onError goes to OpenUi.access$800, and onCancel does nothing. Every Tracer call here only
 * makes sure the Tracer singleton exists.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenCallback implements TencentRequestListener {
    final OpenUi owner;
    
    TokenCallback(OpenUi owner) {
        this.owner = owner;
    }

    public final void onCancel() {
    }

    public final void onError(TencentError e) {
        Tracer.start();
        OpenUi.access$800(this.owner);
    }

    public final void onComplete(Object response) {
        if (response == null) {
        	OpenUi.access$800(this.owner);
        } else {
            JSONObject jsonObj = (JSONObject) response;
            String token = null;
            try {
                // getString throws when the key is absent, which leaves token null and leads to
                // the access$800 branch below.
                token = jsonObj.getString("encry_token");
            } catch (JSONException e) {
                e.printStackTrace();Tracer.warmUp();
            }
            if (!TextUtils.isEmpty(token)) {
                Tracer.start();
                OpenUi.access$900(this.owner, token);
            } else {
                Tracer.start();
                OpenUi.access$800(this.owner);
            }
        }

        // Runs after both the null and the non-null response paths, but not after onError or
        // onCancel.
        this.owner.finishRequest( this.owner.requestData);
    }
}
