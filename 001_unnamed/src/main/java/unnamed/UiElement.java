package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.json.JSONObject;

import unnamed.ApiType.EventType;

/**
 * 模版元素的基類
 */
public abstract class UiElement implements Bindable {
    /**
     * May be null. The notify methods then do nothing.
     */
    protected ApiCallback listener;
    boolean cellStyle = false;
    String verticalAlign;
    String align;
	/**
	 * 獲取元素類型
	 * @return 元素類型
	 */
    public abstract String getType();
    /**
     * 獲取元素綁定的VIEW的ID
     * @return VIEW的ID
     */
    public abstract int getViewId();
	/**
	 * 構建Android視圖
	 * @param activity 所在的Activity
     * @param container 父容器
	 * @param async 是否異步
	 * @return 創建的控件
	 */
    public abstract Object createView(Activity activity, ViewGroup container, boolean async);
    /**
     * 獲取綁定的ApiCallback
     * @return ApiCallback對象
     */
    public final ApiCallback getListener() {
        return listener;
    }
    /**
     * 綁定ApiCallback
     * @param callback ApiCallback對象
     */
    public final void setListener(ApiCallback callback) {
        listener = callback;
    }
    /**
     * 驗證數據的有效性
     * @return 是否有效
     */
    public abstract boolean checkValid();
    /**
     * 生成JSONObject
     * @return JSONObject
     */
    public abstract JSONObject toJson();
    /**
     * 通知觀察者
     * @param obj UiElement對象
     * @param params 參數
     */
    protected final void notifyListener(Object obj, ApiParamResolver params) {
        if (listener != null) {
            listener.onEvent(obj, params);
        }
    }

    /**
     * Fire an action
     * @param source    源對象
     * @param evt       目標action
     */
    protected final void notifyListener(Object source, EventType evt) {
        if (listener != null) {
            // Each event is wrapped in its own new ApiParamResolver.
            listener.onEvent(source, new ApiParamResolver(evt));
        }
    }
    /**
     * 同時觸發多個action
     * @param source    源對象
     * @param evts      目標觸發的Action列表
     */
    protected final void notifyListeners(Object source, EventType[] evts) {
        // Events fire one at a time in array order. evts must not be null.
        for (EventType evt : evts) {
            notifyListener(source, evt);
        }
    }

    /**
     * json must not be null. optString returns "" for missing keys, so verticalAlign and align
     * become empty strings, never null. cellStyle is true only when style is exactly "cell".
     */
    public void parseAttributes(JSONObject json) {
        // 單元格屬性
        cellStyle = TextUtils.equals(json.optString("style"), "cell");
        // css vertical-align
        verticalAlign = json.optString("vertical-align");
        // css text-align
        align = json.optString("align");

    }

    /**
     * 數據是否有效
     * @return true表示有效
     */
    public abstract boolean isValid();
}
