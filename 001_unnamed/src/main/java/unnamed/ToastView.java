/*
 * Page shown as a transient toast. initFromJson reads the visibility, the ajax flag, a message and
 * an optional icon from the first block of the "form" object. show handles any request from
 * getRequest and then toasts the message; a nonzero icon switches from the plain ToastUtils toast
 * to an inflated layout with icon and text. Back finishes the navigator on the top page and
 * otherwise steps to the previous window.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.test.ui.core.EventObject;

import org.json.JSONArray;
import org.json.JSONObject;

import transition.StepAction;

public final class ToastView extends BaseFormPage {
    /**
     * Zero means no icon; it is set only when the block names an image.
     */
    private int iconRes;
    String message;
    String visibility;
    /**
     * When true, show skips the toast but still handles the request.
     */
    boolean ajax = false;

    protected ToastView(Session session) {
        super(session);
    }

    public final JSONObject buildPayload() {
        return null;
    }

    public final void release() {
        super.release();
    }

    public final void show(Activity activity, ViewGroup root) {
        this.activity = activity;
        ApiRequest request = getRequest();
        // The request is handled before the visibility check, so its actions fire even for hidden
        // or ajax toasts.
        if (request != null) {
            handleActions(this, ApiType.EventType.fromRequest(request));
        }
        // Nothing is toasted when visibility is "hidden", ajax is set, or the message is empty.
        if (!TextUtils.equals("hidden", visibility) && !ajax) {
            if (!TextUtils.isEmpty(message)) {
                if (iconRes == 0) {
                    ToastUtils.show(activity, message);
                } else {
                    int iconRes = this.iconRes;
                    String message = this.message;
                    View v = activity.getLayoutInflater().inflate(ConfigReader.getResourceId("mini_ui_custom_toast", "layout"), null);
                    ((ImageView) v.findViewById(ConfigReader.getResourceId("mini_toast_icon", "id"))).setImageResource(iconRes);
                    ((TextView) v.findViewById(ConfigReader.getResourceId("mini_toast_text", "id"))).setText(message);
                    // An alpha of 192 out of 255 leaves the background about 75% opaque.
                    v.getBackground().setAlpha(192);
                    Toast toast = new Toast(activity.getApplicationContext());
                    // Gravity 17 is Gravity.CENTER with no offset; duration 1 is
                    // Toast.LENGTH_LONG.
                    toast.setGravity(17, 0, 0);
                    toast.setDuration(1);
                    toast.setView(v);
                    toast.show();
                }
            }
        }
        // Runs only when the application's event switch is enabled; exceptions here are printed,
        // not rethrown.
        if (AppHolder.getInstance().eventSwitch.isEnabled()) {
            try {
                Tracker.track();
                EventObject event = EventObject.OnResume;
                Object[] objs = new Object[4];
                objs[0] = activity;
                objs[1] = "toast";
                objs[2] = message;
                objs[3] = pageId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void initFromJson(JSONObject json) throws AppErrorException {
        super.initFromJson(json);
        JSONObject form = json.optJSONObject("form");
        // optString and optBoolean give "" and false when the keys are missing.
        visibility = form.optString("visibility");
        ajax = form.optBoolean("ajax");
        if (form.has("blocks")) {
            JSONArray blocks = form.optJSONArray("blocks");
            // Only the first block is read; any further blocks are ignored.
            JSONObject block = blocks.optJSONObject(0);
            if (block != null) {
                JSONObject comp;
                JSONArray comps = block.optJSONArray("value");
                if (comps != null) {
                    comp = comps.optJSONObject(0);
                } else {
                    comp = null;
                }

                if (comp != null) {
                    // For a "component" entry the components come from its nested value array;
                    // otherwise the block's own value array is used.
                    if (TextUtils.equals("component", comp.optString("type"))) {
                        comps = comp.optJSONArray("value");
                    }
                    if (comps != null) {
                        JSONObject textObj;
                        JSONObject imgObj;

                        // with two entries the first holds the icon, the second the text
                        if (comps.length() > 1) {
                            imgObj = comps.optJSONObject(0);
                            textObj = comps.optJSONObject(1);
                        } else {
                            // A single entry is taken as text only, e.g. [{text:"Done"}] gives the
                            // message "Done" and no icon.
                            textObj = comps.optJSONObject(0);
                            imgObj = null;
                        }

                        if (textObj != null) {
                            message = textObj.optString("text");
                        }

                        // An icon is looked up only for a non-empty image name; otherwise iconRes
                        // keeps its previous value.
                        String image = null;
                        if (imgObj != null) {
                            image = imgObj.optString("image");
                        }

                        if (!TextUtils.isEmpty(image)) {
                            iconRes = LayoutUtils.getImageResId(image);
                        }
                    }
                }
            }
        }
    }

    protected final boolean isCancelable() {
        return true;
    }

    public final boolean onEvent(Object source, ApiParamSource event) {
        return dispatchEvent(source, (ApiParamResolver) event);
    }

    public final boolean dispatchEvent(Object source, ApiParamResolver data) {
        boolean res = false;
        if (data != null) {
            ApiType.EventType eventType = data.apiType;
            switch (eventType) {
            case Back: {
                // On the top page, Back finishes the navigator and res stays false.
                if (isTopPage()) {
                    session.getNavigator().finish();
                } else {
                    res = session.getNavigator().navigate(StepAction.PrevWindow);
                }
                break;
            }
            default: {
                // Every other event type goes to the base class handling.
                res = super.dispatchEvent(source, data);
            }
            }
        }
        return res;
    }

    @Override
    protected final boolean consumesAction(ApiType.EventType eventType) {
        return true;
    }
}
