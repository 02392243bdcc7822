/*
 * Builds a form page from JSON and runs its events. initFromJson parses the "form" object into
 * block elements and page flags and creates the event handler. show() turns the parsed blocks into
 * views inside the page layout, and a one-time pass after layout aligns input label widths and
 * fires the first events. User events enter through onEvent and dispatchEvent, which record
 * clicks, handle home and hint events here and pass the rest to the handler. handleEvent fills an
 * event's parameter from a matching input. The static hintShown flag is shared by all pages, and
 * release() drops the parsed blocks and session.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.test.ui.core.EventObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFormPage extends ActionDispatcher {
    FormPage formPage;
    private String imageUrl;
    protected BlockManager blocks;
    private List blockItems = null;
    private JSONObject pageData = null;
    /**
     * Static, so one value is shared by every page; each new page's constructor resets it to
     * false, and dispatchEvent sets it once a hint is handled.
     */
    protected static boolean hintShown;
    protected boolean fullscreen;
    /** 引导开关，由表单json中的"guide"字段设置 */
    protected boolean guideEnabled = false;

    /** 是否使用滚动视图 */
    protected boolean scrollable = false;

    /**
     * Read from the form's "disableBack" flag and passed to the event handler created in
     * initFromJson.
     */
    private boolean backDisabled;

    protected BaseFormPage(Session session){
        super(session);
        loaded = false;
        backDisabled = false;
        hintShown = false;
        indexes = new HashMap();
    }

    // 首次布局完成后执行：统一输入框宽度，触发初始事件，并记录各元素的索引
    static void onLayoutReady(BaseFormPage page) {
        // The loaded flag makes this whole pass run only once per page, even when layout is
        // reported again.
        if (!page.loaded) {
            page.loaded = true;
            List inputs = new ArrayList();
            // Each adjustLabelWidth call receives the value returned by the previous input,
            // starting from 0, so width ends as the value returned by the last input.
            int width = 0;
            for (UiElement element : (List<UiElement>) page.blocks.getElements()) {
                if (element instanceof InputField) {
                    InputField input = (InputField) element;
                    width = input.adjustLabelWidth(width);
                    inputs.add(input);
                }
            }
            // The second pass gives every input that final value, so inputs visited early end with
            // the same width as the last one.
            for (InputField input : (List<InputField>) inputs) {
                input.adjustLabelWidth(width);
            }
            // Sends a ValueChanged event with no source once widths are set, then the page's load
            // action if it has one.
            page.dispatchEvent(null, new ApiParamResolver(EventType.ValueChanged));
            if (page.loadAction != null) {
                page.onEvent(page, EventType.fromAction(page.loadAction));
            }
            // Runs only with test config on and a non-empty page id. It maps each element key to a
            // one-element array holding its view id and joins the pairs in map order, e.g. key a
            // with id 5 and key b with id 7 give "a:5,b:7".
            if (GlobalContext.getInstance().testConfig.isEnabled() && !TextUtils.isEmpty(page.pageId)) {
                try {
                    for (String key : (Set<String>) page.blocks.elementMap.keySet()) {
                        int[] viewId = {((UiElement) page.blocks.elementMap.get(key)).getViewId()};
                        page.indexes.put(key, viewId);
                    }
                    Iterator iterator = page.indexes.keySet().iterator();
                    String summary = null;
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        summary = summary == null ? key + ":" + ((int[]) page.indexes.get(key))[0]
                                : summary + "," + key + ":" + ((int[]) page.indexes.get(key))[0];
                    }
                    UiTestMonitor.getInstance();
                    EventObject event = EventObject.OnResume;
                    Object[] args = {page.activity, page.pageId, summary, page.indexes};
                } catch (Exception e) {
                    VolleyLog.logError("%s", e);
                }
            }
        }
    }

    protected final LinearLayout findBlockLayout(View v) {
        LinearLayout consent;
        // The scrolling and plain layouts use different container ids; the chosen container is
        // made visible before it is returned.
        if (scrollable) {
            consent = (LinearLayout) v.findViewById(ConfigReader
                    .getResourceId("mini_scroll_linBlocksConpent", "id"));
        } else {
            consent = (LinearLayout) v.findViewById(ConfigReader
                    .getResourceId("mini_linBlocksConpent", "id"));
        }
        consent.setVisibility(View.VISIBLE);
        return consent;
    }

    @Override
    public final List getBlocks() {
        return blocks.getElements();
    }

    @Override
    protected final FormPage getFormPage() {
        return this.formPage;
    }

    protected final FormPage loadSubForm(String key) throws AppErrorException {
        // Returns null when no page data was set or the key is absent. Otherwise one FormPage is
        // created the first time and reused for later keys.
        if (pageData != null && pageData.has(key)) {
            JSONObject formData = pageData.optJSONObject(key);
            if (formPage == null) {
                formPage = new FormPage(session);
            }
            // The sub-form is wrapped under "form", the key that initFromJson in this class reads.
            // A JSON error is only printed, and the form is still returned.
            JSONObject formPlusData = new JSONObject();
            try {
                formPlusData.put("form", formData);
                formPage.initFromJson(formPlusData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return formPage;
        }
        return null;
    }

    @Override
    public void release() {
        // Releases every parsed container before the references are cleared; the keyboard is
        // hidden if it is still showing.
        if (blockItems != null) {
            Iterator iterator = blockItems.iterator();
            while (iterator.hasNext()) {
                ContainerElement i = (ContainerElement) iterator.next();
                i.release();
            }
        }
        blockItems = null;
        blocks = null;
        this.listener = null;
        session = null;
        data = null;
        KeyboardHost kbHost = KeyboardHost.getInstance();
        if (kbHost != null && kbHost.isShowing()) {
            kbHost.hide();
        }
    }

    @Override
    public void show(Activity activity, ViewGroup parent) {
        this.activity = activity;
        LinearLayout layout = this.findBlockLayout(parent);
        // Old views are removed first so that repeated show calls do not stack duplicate blocks.
        layout.removeAllViews();
        KeyboardHost kbHost = KeyboardHost.getInstance();
        if (kbHost != null && kbHost.isShowing()) {
            kbHost.hide();
        }
        if (blockItems != null) {
            ContainerElement item;
            // In scroll mode, a leading FormItem of layout type "title" and a trailing one of type
            // "bottom" go into the fixed title and bottom areas, not the scrolling list. They are
            // removed from blockItems, so the loop below skips them and a later show call no
            // longer finds them.
            if (scrollable) {
                item = blockItems.isEmpty() ? null : (ContainerElement) blockItems.get(0);
                if (item instanceof FormItem) {
                    if (TextUtils.equals(item.getLayoutType(), "title")) {
                        blockItems.remove(item);
                        LinearLayout header = (LinearLayout) this.activity.findViewById(ConfigReader
                                .getResourceId("mini_title_block", "id"));
                        View view = (View) item.createView(this.activity, header, fullscreen);
                        header.addView(view);
                    }
                }
                item = blockItems.isEmpty() ? null
                        : (ContainerElement) blockItems.get(blockItems.size() - 1);
                if (item instanceof FormItem) {
                    if (TextUtils.equals(item.getLayoutType(), "bottom")) {
                        blockItems.remove(item);
                        LinearLayout header = (LinearLayout) this.activity.findViewById(ConfigReader
                                .getResourceId("mini_bottom_block", "id"));
                        View view = (View) item.createView(this.activity, header, fullscreen);
                        header.addView(view);
                    }
                }
            }
            // The remaining containers are added to the block layout in list order.
            Iterator iterator = blockItems.iterator();
            while (iterator.hasNext()) {
                item = (ContainerElement) iterator.next();
                ViewGroup view = (ViewGroup) item.createView(activity, layout, fullscreen);
                layout.addView(view);
            }
        }
        // Each show call registers another global layout listener on the container.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new FormRelayoutListener(this));
    }

    @Override
    protected final void handleEvent(ApiParamResolver resolver) {
        EventType actionType = resolver.apiType;
        // The split name must give at least two parts, and index 1 holds the parameter key. An
        // empty parameter name sends the event unchanged.
        String[] typeAndParams = ParamUtils.split(actionType.getName());
        String key = typeAndParams[1];
        String paramName = ParamUtils.extractName(key);
        if (TextUtils.isEmpty(paramName)) {
            sendEvent(actionType, typeAndParams);
            return;
        }
        Iterator iter = blocks.getElements().iterator();
        UiElement element;
        // Only the first element whose type equals the parameter name is used, and if it is an
        // input its current value replaces the parameter. A match that is not an input, or no
        // match at all, sends the parts unchanged.
        while (iter.hasNext()) {
            element = (UiElement) iter.next();
            if (TextUtils.equals(paramName, element.getType())) {
                if (element instanceof InputField) {
                    String value = ((InputField) element).getValue();
                    typeAndParams[1] = ParamUtils.buildParam(key, value);
                }
                sendEvent(actionType, typeAndParams);
                return;
            }
        }
        sendEvent(actionType, typeAndParams);
    }

    @Override
    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void initFromJson(JSONObject json) throws AppErrorException {
        super.initFromJson(json);
        // A json with no "form" object fails on the next line with a null reference, so the key is
        // required.
        JSONObject jsonForm = json.optJSONObject("form");
        // 是否需要启用引导功能
        if (jsonForm.has("guide")) {
            this.guideEnabled = jsonForm.optBoolean("guide");
        }
        this.fullscreen = TextUtils.equals(jsonForm.optString("type"), "fullscreen");
        this.blocks = new BlockManager();
        this.backDisabled = jsonForm.optBoolean("disableBack");
        this.imageUrl = jsonForm.optString("image");
        blockItems = blocks.parseBlocks(this, jsonForm.optJSONArray("blocks"));
        // guide and scroll keep their earlier values when their keys are missing, while
        // fullscreen, disableBack and image are set on every call.
        if (jsonForm.has("scroll")) {
            this.scrollable = jsonForm.optBoolean("scroll");
        }
        // Created last because it takes the backDisabled and fullscreen values parsed above.
        dispatcher = new MiniPayEventHandler(service, resultHolder, backDisabled,
                fullscreen);
    }

    @Override
    public boolean onEvent(Object source, ApiParamSource parsed) {
        return dispatchEvent(source, (ApiParamResolver) parsed);
    }

    public boolean dispatchEvent(Object soruce, ApiParamResolver parsed) {
        boolean shouldActionHandle = true;
        // A null event is not dispatched and returns false.
        if (parsed != null) {
            EventType parsedEvent = parsed.apiType;
            if (parsedEvent == EventType.Back) {
                new ClickTracker("UC-JJ-06", "clicked",
                        "SPSafePay", "", this.pageId, "backIcon", "");
            } else if (parsedEvent == EventType.Exit) {
                new ClickTracker("UC-JJ-08", "clicked",
                        "SPSafePay", "", this.pageId, "exit", "");
            } else if (parsedEvent == EventType.SwitchHint) {
                new ClickTracker("UC-JJ-07", "clicked",
                        "SPSafePay", "", "cashier-init", "details",
                        "");
            } else if (parsedEvent != EventType.ValueChanged
                    && parsedEvent != EventType.LocalDismiss) {
                new ClickTracker("UC-JJ-04",
                        "clicked", "SPSafePay", "",
                        this.pageId, parsedEvent.getName(), "");
            }

            // Home becomes a back key press sent to the activity and returns true without reaching
            // the handler.
            if (parsedEvent == EventType.SwitchHome) {
                KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_BACK);
                this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, keyDownEvent);
            } else if (parsedEvent == EventType.SwitchHint) {
                // Only the first hint across all pages is shown until a new page resets the flag,
                // and repeats return false. An empty sub-page id also returns false.
                if (hintShown) {
                    return false;
                }
                hintShown = true;
                String[] params = ParamUtils.split(parsedEvent.getName());
                final String subPageId = params[0];
                shouldActionHandle = false;
                if (!TextUtils.isEmpty(subPageId)) {
                    final Activity ac = this.activity;
                    final ViewGroup parent = (ViewGroup) ac.findViewById(ConfigReader
                            .getResourceId("mini_layout", "id"));
                    LayoutUtils.hideKeyboard(parent.getWindowToken(), ac);
                    // 收起软键盘后延迟显示提示
                    parent.postDelayed(new HintShowTask(this, subPageId, ac,
                            parent), 200);
                    shouldActionHandle = true;
                }
            } else {
                // All other events, Back and Exit included, go to the handler created in
                // initFromJson, and its result is returned.
                shouldActionHandle = dispatcher.handleAction(soruce, parsed,
                        listener, this.activity, this.session, this);
            }
        } else {
            shouldActionHandle = false;
        }
        return shouldActionHandle;
    }

    @Override
    protected final void releaseFormPage() {
        // Needs a form loaded by loadSubForm; with none, this fails on the null reference.
        this.formPage.release();
        this.formPage = null;
    }

    @Override
    public final void setPageData(JSONObject data) {
        this.pageData = data;
    }

    @Override
    protected final void onStartPage() {
        super.onStartPage();
    }

    @Override
    public final void onWindowShown() {
        // Each window callback posts its task to the activity's UI thread, so show must have set
        // activity first.
        activity.runOnUiThread(new WindowShownTask(this));
    }

    @Override
    public final void onWindowHidden() {
        activity.runOnUiThread(new WindowHiddenTask(this));
    }

    @Override
    public final void onWindowClosed() {
        activity.runOnUiThread(new WindowClosedTask(this));
    }

}
