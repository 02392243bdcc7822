/*
 * Parses image, color and sms settings from JSON, applies them to an inflated Button and forwards
 * clicks as events. With the sms flag set, fireOnLoad passes the first sibling input field to
 * LayoutUtils.onSmsRequested. It then disables the button for a sixty-second countdown run by
 * ButtonCountDownTimer, and refresh reposts that step onto the button's thread.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import java.util.Iterator;

import org.json.JSONObject;

public final class ButtonElement extends BaseComponent {
    Button button;
    private boolean submit = false;
    private boolean sms = false;
    private String[] imagePaths;

    private String[] colorValues;
    private int timeoutMillis;
    private int intervalMillis;
    private CountDownTimer countDownTimer;

    protected ButtonElement() {}

    /**
     * Assigns a process-wide id on first request; returns 0 while no button is bound.
     */
    public int getViewId() {
        UiElementFactory.assignViewId(button);
        return (button != null) ? button.getId() : 0;
    }

    public View getButton() {
        return button;
    }

    public JSONObject toJson() {
        return getParams();
    }

    @Override
    public void reset() {
        super.reset();
        // Drops references only; ButtonCountDownTimer checks button for null, so its callbacks
        // after a reset do nothing.
        countDownTimer = null;
        button = null;
    }

    @Override
    protected void bindView(Activity a, View view) {
        button = (Button) view;

        if (imagePaths != null) {
            // Two or more semicolon-separated image paths become a state drawable; exactly one
            // loads the inherited image value through ButtonBackgroundSetter.
            if (imagePaths.length > 1) {
                StateListDrawable stateDrawable = LayoutUtils.createStateDrawable(a, imagePaths);
                if (stateDrawable != null) {
                    button.setBackgroundDrawable(stateDrawable);
                }
            } else if (imagePaths.length == 1) {
                LayoutUtils.loadBackground(image, new ButtonBackgroundSetter(this));
            } else {
                button.setBackgroundDrawable(null);
            }
        } else {
            button.setBackgroundDrawable(null);
        }

        // Example: color "#fff;#000" splits into two values and becomes a ColorStateList, while a
        // single "#fff" falls through to the inherited color field.
        if (colorValues != null && colorValues.length > 1) {
            ColorStateList stateColor = LayoutUtils.createColorStateList(colorValues);
            if (stateColor != null) {
                button.setTextColor(stateColor);
            }
        } else if (!TextUtils.isEmpty(color)) {
            try {
                button.setTextColor(LayoutUtils.parseColor(color));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        // Text size is read as density-independent pixels.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        if (text != null) {
            button.setText(text);
        }

        button.setOnClickListener(new ButtonClickListener(this));
    }

    @Override
    public void parseAttributes(JSONObject json) {
        super.parseAttributes(json);
        // fireOnLoad overwrites this with 1000 whenever it starts a countdown.
        intervalMillis = json.optInt("time", 1000);
        imagePaths = null;
        colorValues = null;
        submit = json.optBoolean("submit");
        String image = json.optString("image");
        String color2 = json.optString("color");
        sms = json.optBoolean("sms");
        if (!TextUtils.isEmpty(image)) {
            imagePaths = image.split(";");
        }
        if (!TextUtils.isEmpty(color2)) {
            colorValues = color2.split(";");
        }
    }

    @Override
    protected int getLayoutRes() {
        return ResUtils.getId("mini_ui_button", "layout");
    }

    public boolean isSubmit() {
        return submit;
    }

    @Override
    protected void fireOnLoad() {
        if (sms) {
            FormItem parentItem = (FormItem) parent;
            if (parentItem != null) {
                // 找到第一個輸入框
                Iterator iterator = parentItem.children.iterator();
                while (iterator.hasNext()) {
                    UiElement child = (UiElement) iterator.next();
                    if (child instanceof InputField) {
                        LayoutUtils.onSmsRequested(((InputField) child).inputView);
                        break;
                    }
                }
            }
            // Each sms load restarts a 60,000 ms countdown that ticks every 1,000 ms, and cancels
            // any running timer so that only one updates the label.
            timeoutMillis = 60*1000;
            intervalMillis = 1000;
            button.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new ButtonCountDownTimer(this, timeoutMillis, intervalMillis);
            countDownTimer.start();
        }
    }

    public void refresh() {
        // timeoutMillis is set only in fireOnLoad, so nothing is posted until an sms countdown has
        // started at least once.
        if (button != null && timeoutMillis != 0) {
            button.post(new ButtonRefreshRunnable(this));
        }

    }

}
