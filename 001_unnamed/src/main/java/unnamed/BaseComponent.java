/*
 * Base for widgets built from JSON: parseAttributes copies the attribute keys into fields, and
 * createView later inflates the subclass layout. It then applies visibility, size, padding and
 * margin, and hands the view to the subclass bindView. Click and onload requests become action
 * arrays passed to notifyListeners: clicks go through ComponentClickListener, and onload goes
 * through LayoutListener after the first global layout. reset drops the built view, so the next
 * createView inflates a fresh one. parseAttributes must run before createView, because buildView
 * reads the parsed width, height, padding, margin and actions.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.app.exception.AppErrorException;

import org.json.JSONObject;

/**
 * 组件基类
 */
public abstract class BaseComponent extends UiElement {

    String text;

    boolean underline = false;

    private boolean crossLine;

    boolean display = true;

    // 文字提示
    private String tip;
    private boolean overLine;

    /** 组件对应的View */
    private View contentView;

    String name;

    /** 资源-图片 */
    String image;

    /** 文本框的hint */
    String hint;

    /** 文字颜色 */
    String color;

    protected final float getTextSize() {
        return this.textSize;
    }

    float textSize;

    /* 配置的样式 */
    private String width;
    private String height;
    private String margin;
    /**
     * Stays all zero unless a margin attribute is parsed. When applied in buildView, index 0 is
     * top, 1 is left, 2 is bottom and 3 is right.
     */
    private int[] margins = new int[4];
    private boolean hasPadding = false;
    /**
     * Uses the same index order as margins, and is applied only when a non-empty padding attribute
     * has set hasPadding.
     */
    private int[] paddings = new int[4];

    /** 交互完成后的事件，例如输入完成、点击等 */
    ApiRequest action;

    /** 控件内容 */
    String content;

    /** 单击事件 */
    protected ApiRequest onClickAction;

    protected ApiRequest onLoadAction;

    // 记录当前View Id 标识
    private static int viewIdCounter = 0;
    /** 组件的值 */
    Object value;

    // 是否有光标
    private boolean cursor = false;

    /**
     * Passed to LayoutUtils.parseSizeInto together with the width string.
     */
    private int[] sizeOut = new int[2];

    /**
     * Returns null here; subclasses backed by a text field override it.
     */
    public EditText getEditText() {
        return null;
    }

    /** 获取用户输入的值 */
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object createView(final Activity activity, final ViewGroup container, final boolean fullScreen) {
        return buildView(activity, container, fullScreen);
    }

    @Override
    public final String getType() {
        return this.name;
    }

    private String params;
    protected boolean fullScreen = false;

    @Override
    public void parseAttributes(JSONObject json) {
        super.parseAttributes(json);

        this.name = json.optString("name");
        // Kept as the raw JSON value, so it may be a string, number, array or object; subclasses
        // such as the select component cast it.
        this.value = json.opt("value");
        this.text = json.optString("text");
        this.display = json.optBoolean("display", true);
        this.textSize = LayoutUtils.parseTextSize(json.optString("size"));
        this.color = json.optString("color");
        this.tip = json.optString("tip");
        this.hint = json.optString("hint");
        this.underline = json.optBoolean("underline", false);
        this.crossLine = json.optBoolean("crossline", false);
        this.overLine = json.optBoolean("overline", false);
        this.image = json.optString("image");
        this.action = ApiRequest.fromJson(json, "action");
        this.params = json.optString("params");
        String padding = json.optString("padding");
        this.margin = json.optString("margin");
        this.content = json.optString("content");
        // On click, onclick takes precedence over action; see ComponentClickListener.
        this.onClickAction = ApiRequest.fromJson(json, "onclick");

        this.onLoadAction = ApiRequest.fromJson(json, "onload");
        this.cursor = json.optBoolean("cursor");

        // width and height stay null when the keys are absent, so buildView keeps its defaults and
        // leaves the inflated layout params alone.
        if (json.has("width")) {
            this.width = json.optString("width");
        }

        if (json.has("height")) {
            this.height = json.optString("height");
        }

        // An empty padding string leaves hasPadding false, so the inflated layout keeps its own
        // padding.
        if (!TextUtils.isEmpty(padding)) {
            this.hasPadding = true;
            this.paddings = LayoutUtils.parsePadding(padding);
        }

        if (!TextUtils.isEmpty(this.margin)) {
            this.margins = LayoutUtils.parseMargin(this.margin);
        }
    }

    /**
     * These defaults hold until a width or height attribute is resolved; fillWidth also sets
     * resolvedWidth to MATCH_PARENT.
     */
    private int resolvedWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int resolvedHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    protected abstract void bindView(Activity activity, View view);

    protected abstract int getLayoutId();

    /**
     * Needs the view built by createView; contentView is null before that and after reset.
     */
    public final void setEnabled(boolean enable) {
        this.contentView.setEnabled(enable);
    }

    /** 父容器监听 */
    ContainerElement listener2;

    public final void setListener(ContainerElement formObjectListener) {
        this.listener2 = formObjectListener;
    }

    /**
     * 设置组件的值
     */
    public final void setValue(String value) {
        this.value = value;
    }

    /** 根据配置信息生成Android View对象 */
    private View buildView(Activity activity, ViewGroup container, boolean fullscreen) {
        this.fullScreen = fullscreen;
        // An existing contentView is reused, so calling createView twice without reset
        // reconfigures the same view.
        if (this.contentView == null && this.getLayoutId() != 0) {
            this.contentView = LayoutInflater.from(activity).inflate(this.getLayoutId(), container, false);
        }

        // Click事件
        if (this.onClickAction != null || this.action != null) {
            // The listener is installed only when there is a request to dispatch.
            this.contentView.setOnClickListener(new ComponentClickListener(this));
        }

        if (!TextUtils.isEmpty(this.width)) {
            this.resolvedWidth = LayoutUtils.parseSizeInto(this.width, activity, this.sizeOut);
        }
        if (!TextUtils.isEmpty(this.height)) {
            this.resolvedHeight = LayoutUtils.parseSize(this.height, activity);
        }

        int display = this.display ? View.VISIBLE : View.GONE;

        this.contentView.setVisibility(display);

        // Width is written when a width attribute exists or fillWidth forced MATCH_PARENT; for
        // example, no width attribute plus an earlier fillWidth call sets db.width to
        // MATCH_PARENT. Height is written only when a height attribute exists, so its MATCH_PARENT
        // default is never applied on its own.
        ViewGroup.LayoutParams db = this.contentView.getLayoutParams();
        if (db != null) {
            // 宽度，高度处理
            if (!TextUtils.isEmpty(this.width) || this.resolvedWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                db.width = this.resolvedWidth;
            }
            if (!TextUtils.isEmpty(this.height)) {
                db.height = this.resolvedHeight;
            }
        }

        // 配置padding，margin
        if (hasPadding) {
            // Android takes left, top, right, bottom, hence the reordering from the stored top,
            // left, bottom, right order.
            this.contentView.setPadding(paddings[1], paddings[0], paddings[3], paddings[2]);
        }

        // Margins are applied only for LinearLayout or RelativeLayout params; other parent types
        // keep their own margins.
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(margins[1], margins[0], margins[3], margins[2]);
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(margins[1], margins[0], margins[3], margins[2]);
        }

        // bindView runs after sizing and spacing, so subclasses can still overwrite those layout
        // params. An AppErrorException from it is logged and the view is still returned.
        try {
            this.bindView(activity, this.contentView);
        } catch (AppErrorException e) {
            ErrorLogger.log(e);
        }

        // LayoutListener checks laidOut, so the onload action fires only on the first layout pass.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        // 分配递增的View Id
        viewIdCounter++;
        this.contentView.setId(viewIdCounter);

        return this.contentView;
    }

    /**
     * Set once by LayoutListener to keep later global layouts from firing onload again.
     */
    boolean laidOut = false;

    /**
     * Passes this component as the event source, whereas clicks pass the click listener.
     */
    protected void fireOnLoad() {
        if (this.onLoadAction != null) {
            this.notifyListeners(this, Actions.Action.fromRequest(this.onLoadAction));
        }
    }

    @Override
    public void reset() {

        // Dropping the view forces a new inflate on the next createView.
        this.contentView = null;

        if (this.listener != null) {
            this.listener = null;
        }
    }

    public final ApiRequest getAction() {
        return this.action;
    }

    public void requestFocus() {
        if (this.contentView != null) {
            this.contentView.requestFocus();
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public String getErrorMessage() {
        return "";
    }

    @Override
    public boolean checkValid() {
        return true;
    }

    /**
     * 获得组件带的param,其子类中不用再解析params属性
     */
    public final JSONObject getParams() {
        // Parses the params string on every call into a new object, so callers can add keys
        // without touching the stored string. Any parse failure yields an empty object.
        JSONObject paramJsonObj;
        try {
            paramJsonObj = new JSONObject(this.params);
        } catch (Exception e) {
            paramJsonObj = new JSONObject();
        }
        return paramJsonObj;
    }

    /**
     * 获得组件文字内容
     * 
     */
    public final String getText() {
        return this.text;
    }

    /**
     * 清空组件用户输入
     */
    public void clearInput() {
    }

    public final boolean hasCursor() {
        return this.cursor;
    }

    public final void fillWidth() {
        // Clearing the width attribute keeps later buildView passes at MATCH_PARENT; an already
        // built view is updated at once.
        this.width = null;
        this.resolvedWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        if (this.contentView != null && this.contentView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = this.contentView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.contentView.setLayoutParams(lp);
        }
    }

    public final String getContent() {
        return this.content;
    }

    public final void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike display=false, which uses GONE.
        this.contentView.setVisibility(View.INVISIBLE);
    }
}
