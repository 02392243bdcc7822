/*
 * Lays out child elements through FormItem and, when the overflow attribute is "scroll", wraps
 * them in an inflated ScrollView. createView decides whether scrolling is active. bindView then
 * applies the background and height to whichever view is outermost. Padding, margins and
 * backgrounds go to the scroll view whenever one exists.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONObject;

/**
 * mini-ui的BlockElement模版元素
 */
public final class BlockElement extends FormItem {

    private String image;

    private String color3;

    private String heightSpec;
    private String overflow;
    private boolean scrollable = false;

    private ViewGroup container2;
    ScrollView scrollView;
    private int height2;
    /**
     *  構造函數
     */
    protected BlockElement() {
        super();
    }

    @Override
    public ViewGroup createView(Activity a, ViewGroup container, boolean async) {
        ViewGroup internalView;
        if (!TextUtils.isEmpty(overflow) && overflow.equals("scroll")) {
            scrollable = true;
            // The scroll view is inflated once and reused across rebuilds, with its earlier
            // content removed first.
            if (scrollView == null) {
                scrollView = (ScrollView) LayoutInflater.from(a).inflate(
                        ResUtils.getId("mini_ui_scroll", "layout"), container, false);
            } else {
                scrollView.removeAllViews();
            }

            ViewGroup content = super.createView(a, scrollView, async);
            // Zero specs leave both dimensions unconstrained, so this gives the content's natural
            // height.
            content.measure(0, 0);
            height2 = content.getMeasuredHeight();
            int contentHeight = content.getLayoutParams().height;
            // Example: a natural height of 300 with a WRAP_CONTENT (-2) layout height keeps 300;
            // top and bottom padding of 10 each then gives 320.
            height2 = height2 > contentHeight ? height2 : contentHeight;
            height2 += scrollView.getPaddingTop() + scrollView.getPaddingBottom();
            if (scrollView != null) {
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).weight = 1;
                }
                // The scroll view is only ever shrunk: a lp.height of 500 becomes 320, while
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as they are.
                if (lp != null && height2 > 0 && height2 < lp.height) {
                    lp.height = height2;
                }
            }
            scrollView.addView(content);
            // Resets the scroll position to the top for the rebuilt content.
            scrollView.smoothScrollTo(0, 0);
            internalView = scrollView;
        } else {
            internalView = super.createView(a, container, async);
        }
        return internalView;
    }

    @Override
    public void release() {
        super.release();
        scrollView = null;
        container2 = null;
    }

    @Override
    protected void applyPadding(int left, int top, int right, int bottom) {
        if (scrollView != null) {
            scrollView.setPadding(left, top, right, bottom);
        } else {
            super.applyPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void applyMargins(ViewGroup.LayoutParams params, int left, int top, int right, int bottom) {
        if (scrollView != null) {
            // With a scroll view, the inner content gets zero margins and the requested margins
            // move to the scroll view's own layout params.
            super.applyMargins(params, 0, 0, 0, 0);
            super.applyMargins(scrollView.getLayoutParams(), left, top, right, bottom);
        } else {
            super.applyMargins(params, left, top, right, bottom);
        }
    }

    @Override
    public void bindView(ViewGroup container, Activity activity) {
        container2 = container;
        if (!TextUtils.isEmpty(image)) {
            // An image takes precedence over a color; a color that fails to parse is logged and
            // the background stays unchanged.
            LayoutUtils.loadBackground(image, new BlockBackgroundSetter(this, container));
        } else if (!TextUtils.isEmpty(color3)) {
            try {
                container.setBackgroundColor(LayoutUtils.parseColor(color3));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        if (!TextUtils.isEmpty(heightSpec))  {
            // The height goes to the outermost view, so with scrolling it sizes the scroll view
            // rather than the inner container.
            ViewGroup.LayoutParams p = scrollView != null ? scrollView.getLayoutParams() : container.getLayoutParams();
            p.height = LayoutUtils.parseDimension(heightSpec, activity);
        }
        // scrollable becomes true only in createView, so this redirect depends on createView
        // having run since the last parseAttributes.
        if (scrollable) {
            container2 = scrollView;
        }
    }
    @Override
    public void parseAttributes(JSONObject json) {
        super.parseAttributes(json);
        if (json.has("image")) {
            image = json.optString("image");
        }
        if (json.has("color")) {
            color3 = json.optString("color");
        }
        if (json.has("height")) {
            heightSpec = json.optString("height");
        }
        if (json.has("overflow")) {
            overflow = json.optString("overflow");
        }
        scrollable = false;
    }

    @Override
    protected int getLayoutRes() {
        return ResUtils.getId("mini_ui_block", "layout");
    }

    @Override
    public String getLabel() {
        return heightSpec;
    }
}
