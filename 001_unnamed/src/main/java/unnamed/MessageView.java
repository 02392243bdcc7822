/*
 * Page that shows a single text message as a toast instead of a layout. show clears the window
 * background and the root's views, then toasts the message that initFromJson read from form.msg or
 * form.params.msg. Its only event handling finishes the session's navigator on Exit, and every
 * event reports true.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageView extends BaseFormPage {
    private Session hostSession;
    private String message;

    protected MessageView(Session controller) {
        super(controller);
        hostSession = controller;
    }

    @Override
    protected final JSONObject buildPayload() {
        return null;
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final void show(Activity hostActivity, ViewGroup root) {
        hostActivity.getWindow().setBackgroundDrawable(null);
        if (root != null) {
            root.removeAllViews();
        }
        ToastUtils.show(hostActivity, message);
    }

    @Override
    public final boolean onEvent(Object source, ApiParamSource event) {
        return dispatchEvent(source, (ApiParamResolver) event);
    }

    @Override
    public final void initFromJson(JSONObject data) {
        JSONObject formData = data.optJSONObject("form");
        // A top-level "msg" wins; "params" is read only when it is absent, and a missing "msg"
        // there leaves message unchanged.
        if (formData.has("msg")) {
            message = formData.optString("msg");
        } else if (formData.has("params")) {
            try {
                JSONObject params = formData.getJSONObject("params");
                JSONObject paramsData = params;
                if (params.has("msg")) {
                    message = paramsData.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean dispatchEvent(Object source, ApiParamResolver data) {
        // Any other event type, or null data, is ignored but still reports true.
        if (data != null && data.apiType == ApiType.EventType.Exit) {
            hostSession.getNavigator().finish();
        }
        return true;
    }

    /**
     * Unlike the dialog and toast pages, this page reports actions as neither consumed nor
     * ignored, and it cannot be cancelled.
     */
    @Override
    protected final boolean consumesAction(ApiType.EventType action) {
        return false;
    }

    @Override
    protected final boolean isCancelable() {
        return false;
    }

    @Override
    protected final boolean ignoresAction(ApiType.EventType action) {
        return false;
    }
}
