/*
 * Maps element type values to new UiElement instances, either directly or from a JSON item's
 * "type" string. It also hands out sequential ids to views that lack one. The id counter is
 * static, so ids keep increasing across all calls in the process.
 */
package unnamed;

import android.view.View;

import com.alipay.android.mini.uielement.h_2;

import org.json.JSONObject;

/**
 * 生成mini視圖元素的工廠類
 *
 */
public final class UiElementFactory {
    /**
     * Next id to hand out; it starts at 0 and only grows.
     */
    private static int nextViewId = 0;
    /**
     * 生成Ui元素
     * @param type 類型
     * @return UiElement
     */
    public static UiElement create(h_2 type) {
        UiElement elem = null;
        // A null type, or one with no case below, yields null, so callers must check the result.
        if (type != null) {
            switch (type) {
                case Label:
                    elem = new TextLabel();
                    break;
                case RichText:
                    elem = new RichTextItem();
                    break;
                case Input:
                    elem = new InputField();
                    break;
                case TextArea:
                    elem = new TextAreaComponent();
                    break;
                case Password:
                    elem = new PasswordInput();
                    break;
                case SimplePassword:
                    elem = new PasswordComponent();
                    break;
                case CheckBox:
                    elem = new CheckBoxElement();
                    break;
                case Radio:
                    elem = new RadioItem();
                    break;
                case Span:
                    elem = new SpanComponent();
                    break;
                case Link:
                    elem = new LinkItem();
                    break;
                case Combox:
                    elem = new ComboxElement();
                    break;
                case Icon:
                // Icon and Img both map to ImageElement.
                case Img:
                    elem = new ImageElement();
                    break;
                case Button:
                    elem = new ButtonElement();
                    break;
                // Sbmit maps to ButtonComponent, which is separate from the ButtonElement used for
                // the Button case.
                case Sbmit:
                    elem = new ButtonComponent();
                    break;
                case WebView:
                    elem = new WebComponent();
                    break;
                case Line:
                    elem = new LineItem();
                    break;
                case Block:
                    elem = new BlockElement();
                    break;
                case Title:
                    elem = new BlockComponent();
                    break;
                case SelectButton:
                    elem = new SelectComponent();
                    break;
                case Component:
                    elem = new ComponentElement();
                    break;
                default:
                    break;
            }
        }

        return elem;
    }

    /**
     * json生成Ui元素
     * @param itemJson 解析json，包含type屬性，用來指定生成的UiElement類型
     * @return UiElement
     */
    public static UiElement create(JSONObject itemJson) {
        if (null == itemJson) {
            return null;
        } else {
            // The type string is passed through h_2.a and the result goes to the enum overload; a
            // null itemJson returns null before that.
            return create(h_2.a(itemJson.optString("type")));
        }
    }

    /**
     * 給View分配唯一的id
     * @param view View
     */
    public static void assignViewId(View view) {
        // Only views still at View.NO_ID get a number, so repeated calls for one view keep its
        // first id; for example, the first two new views get 0 and 1.
        if (view != null && view.getId() == View.NO_ID) {
            view.setId(nextViewId);
            nextViewId++;
        }
    }

}
