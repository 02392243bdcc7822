/*
 * Select list backed by two parallel lists built from the value array: optionTexts feeds
 * SelectAdapter, and optionValues holds the matching value at the same index. bindView wires the
 * list, adapter, scroll mask and item click listener, and sets the mask's first visibility from
 * the list's full height. toJson submits selectedValue under the component name.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择框, 使用{@link BaseAdapter} 来实现。<br>
 * 数据格式为一个JSON Array, 每一项如下：<br>
 * <code>
 *  { text: '', "val" : ""}
 * </code><br>
 * <ul>
 * text: 显示在列表中的文本.<br>
 * val: 当该项被选中后该组件的值
 */
public final class SelectComponent extends BaseComponent {

    /* 列表 */
    ListView listView;

    /* 列表项显示文字 */
    List optionTexts;

    /* 列表项值 */
    List optionValues;

    @Override
    public final int getViewId() {
        // Returns 0 once reset has nulled listView.
        AssignViewIdHelper.assignViewId(listView);
        return listView != null ? listView.getId() : 0;
    }

    /**
     * 保存当前选中项值
     */
    String selectedValue;

    private View rootView;

    @Override
    public final JSONObject toJson() {
        final JSONObject params = this.getParams();

        try {
            params.put(this.name, this.selectedValue);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return params;
    }

    @Override
    public final void reset() {
        super.reset();
        this.listView = null;
    }

    @Override
    protected final void bindView(Activity activity, View view) {
        this.rootView = (FrameLayout) view;
        this.listView = (ListView) this.rootView.findViewById(ConfigReader.getResId("mini_list", "id"));
        View maskView = this.rootView.findViewById(ConfigReader.getResId("mini_list_mask", "id"));
        this.listView.setOnScrollListener(new ScrollHintListener(this, maskView));
        final SelectAdapter listAdapter = new SelectAdapter(this, (byte) 0);
        this.listView.setAdapter(listAdapter);
        this.listView.setOnItemClickListener(new SelectOptionClickListener(this));
        this.listView.setBackgroundResource(ConfigReader.getResId("mini_list_coner_bg", "drawable"));

        // Full list height is one item height times the option count, compared with a size parsed
        // from the parent's label. For example, 5 items of 120 px give 600 px, so a parsed limit
        // of 480 px shows the mask; an empty label hides it.
        int height = activity.getResources().getDimensionPixelSize(ConfigReader.getResId("msp_dimen_40", "dimen"))// item height
                    * (optionTexts == null ? 0 : optionTexts.size());  // total item
        // listener2 must be set through setListener before createView, since its label is read
        // here.
        String labelText = this.listener2.getLabel();
        if (!TextUtils.isEmpty(labelText)) {
            int paintWidth = LayoutUtils.parseSize(labelText, activity);
            if (height > paintWidth) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
        } else {
            maskView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void parseAttributes(JSONObject jsonobj) {
        super.parseAttributes(jsonobj);

        // value must be a JSONArray when present, because it is cast directly. Each element's text
        // and val go to the same index in both lists, and a missing key becomes an empty string;
        // for example, [{"text":"A","val":"1"}] gives texts ["A"] and values ["1"].
        JSONArray options = this.value == null ? null : (JSONArray) this.value;

        if (options != null) {
            this.optionValues = new ArrayList();
            this.optionTexts = new ArrayList();
            for (int i = 0; i < options.length(); i++) {
                JSONObject item = options.optJSONObject(i);
                this.optionTexts.add(item.optString("text"));
                this.optionValues.add(item.optString("val"));
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return ConfigReader.getResId("mini_ui_select_button", "layout");
    }
}
