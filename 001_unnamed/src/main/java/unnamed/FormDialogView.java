/*
 * Dialog page built from the "form" object of a JSON description. initFromJson runs any "onload"
 * request's actions first, then reads the title, content and a "button" array into DialogButton
 * objects. show later picks a dialog shape from how many buttons were kept: one or two go to
 * showDialog, and any other count, zero included, goes to showListDialog. Nothing is shown when
 * the content is empty.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FormDialogView extends BaseFormPage {
    private String title;
    private String content;
    private List buttons;

    protected FormDialogView(Session session) {
        super(session);
        // Starts empty so show still works when initFromJson finds no "form" object or no button
        // array.
        buttons = new ArrayList();
    }

    protected final JSONObject buildPayload() {
        return null;
    }

    public final void show(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        if (!TextUtils.isEmpty(content)) {
            WindowState window = session.getCurrentWindow();
            // The status bar style is changed only for an active window that is not pinned.
            if (window instanceof ActiveWindowState && !((ActiveWindowState) window).pinned) {
                LayoutUtils.setStatusBarStyle(activity, 4);
            }
            // Precondition: buttons was filled by initFromJson; it stays empty when the form has no
            // "button" array.
            if (buttons.size() == 1) {
                DialogButton btn = (DialogButton) buttons.get(0);
                // With one button, the second label is passed as an empty string and its action as
                // null.
                dialogHost.showDialog(title, content, btn.text, btn.action, "", null);
            } else if (buttons.size() == 2) {
                DialogButton btn0 = (DialogButton) buttons.get(0);
                DialogButton btn1 = (DialogButton) buttons.get(1);
                dialogHost.showDialog(title, content, btn0.text, btn0.action, btn1.text, btn1.action);
            } else {
                dialogHost.showListDialog(title, content, buttons);
            }
        }
    }

    public final void initFromJson(JSONObject jsonObject) throws AppErrorException {
        super.initFromJson(jsonObject);
        // The parameter is reused for the nested "form" object; if that object is missing, the
        // title, content and buttons stay unchanged.
        jsonObject = jsonObject.optJSONObject("form");
        if (jsonObject != null) {
            ApiRequest onload = ApiRequest.fromJson(jsonObject, "onload");
            if (onload != null) {
                // Onload actions run during parsing, before the title and buttons are read.
                handleActions(this, ApiType.EventType.fromRequest(onload));
            }
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            JSONArray buttonArray = jsonObject.optJSONArray("button");
            if (buttonArray != null) {
                int len = buttonArray.length();
                // Replaces the list; entries without "text" are skipped, so its final size can be
                // below len.
                buttons = new ArrayList(len);
                for (int i = 0; i < len; i++) {
                    JSONObject buttonJson = buttonArray.optJSONObject(i);
                    DialogButton btn = new DialogButton(this);
                    if (buttonJson.has("text")) {
                        btn.text = buttonJson.optString("text");
                        if (buttonJson.has("action"))
                            btn.action = ApiType.EventType.fromRequest(ApiRequest.fromJson(buttonJson, "action"));
                        String buttonContent = buttonJson.optString("content");
                        // the confirm button always comes first
                        if (TextUtils.equals(buttonContent, "confirm")) {
                            buttons.add(0, btn);
                        } else if (TextUtils.equals(buttonContent, "cancel")) {
                            buttons.add(btn);
                        } else {
                            buttons.add(btn);
                        }
                    }
                }

            }
        }
    }

    protected final boolean isCancelable() {
        return true;
    }

    protected final boolean consumesAction(ApiType.EventType eventType) {
        return true;
    }
}
