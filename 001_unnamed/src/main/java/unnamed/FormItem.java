/*
 * Abstract container element that reads layout attributes from JSON and builds one ViewGroup from
 * a subclass-supplied layout, adding each child's view to it. parseAttributes must run before
 * createView, because it fills the padding, margin, size, color and action fields that view
 * building reads. createView inflates and populates the container only on its first call and
 * caches it; later calls just reapply the click listener and background color. Child alignment
 * becomes gravity for linear and frame containers or layout rules for relative ones, and
 * cell-style children get backgrounds that depend on their position. release releases each child
 * before dropping the container and list.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.app.exception.AppErrorException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class FormItem extends ContainerElement
{
    private ViewGroup container;
    private String name;
    private String type;
    private String content;
    private String color;
    private String width;
    private String height;
    private boolean together = false;;
    /**
     * Child elements in the order addChild received them; createView builds, aligns and adds their
     * views in that same order.
     */
    protected List children = new ArrayList();
    protected abstract int getLayoutRes();
    /**
     * Four values filled by parseAttributes. createView uses index 0 as top, 1 as left, 2 as
     * bottom and 3 as right, and only when the matching has flag is set.
     */
    private int margins[] = new int[4];
    private int paddings[] = new int[4];
    private boolean hasPadding = false;
    private boolean hasMargin = false;
    
    /**
     * Parsed from the action attribute; when it is non-null, createView makes the whole container
     * clickable.
     */
    ApiRequest action;

    protected void applyPadding(int left, int top, int right, int bottom)
    {
        container.setPadding(left, top, right, bottom);
    }
    
    /**
     * Sets margins only when a margin attribute was parsed and the params are linear, relative or
     * frame layout params; any other params type is left unchanged.
     */
    protected void applyMargins(ViewGroup.LayoutParams params, int left, int top, int right, int bottom)
    {
        if (this.hasMargin)
        {
            if (params instanceof LinearLayout.LayoutParams)
            {
                ((LinearLayout.LayoutParams)params).setMargins(left, top, right, bottom);
            }
            else if (params instanceof RelativeLayout.LayoutParams)
            {
                ((RelativeLayout.LayoutParams)params).setMargins(left, top, right, bottom);
            }
            else if (params instanceof FrameLayout.LayoutParams)
            {
                ((FrameLayout.LayoutParams)params).setMargins(left, top, right, bottom);
            }
        }
    }
    
    @Override
    public final JSONObject toJson()
    {
        return null;
    }
    
    protected FormItem()
    {
    }

    @Override
    public final void addChild(UiElement child)
    {
        children.add(child);
    }

    @Override
    public ViewGroup createView(
        Activity context,
        final ViewGroup root,
        boolean fullscreen
        )
    {
        // The container is inflated and filled only once, and later calls reuse it, so children
        // are never added twice.
        if (container == null)
        {
            // Inflated against root so it gets matching layout params, but not attached (false);
            // the caller is the one that adds the returned view.
            container = (ViewGroup)LayoutInflater.from(context).inflate(
                getLayoutRes(), root, false);

            if (hasPadding)
            {
                // Reorders the stored values into setPadding's left, top, right, bottom order.
                this.applyPadding(paddings[1], paddings[0], paddings[3], paddings[2]);
            }

            List blocks = new ArrayList();

            // The previous child's view, used to chain relative-layout children from left to
            // right.
            View lastView = null;

            for (int i = 0, size = children.size(); i < size; i++)
            {
                UiElement child = (UiElement) children.get(i);
                final View contentView = (View)child.createView(context, container, fullscreen);
                
                // Cell-style views are collected here and given backgrounds only after every child
                // has been added.
                if (child.cellStyle)
                {
                    blocks.add(contentView);
                }

                final String align = child.align;
                final String verticalAlign = child.verticalAlign;

                boolean isRelative = container instanceof RelativeLayout;

                // For a RelativeLayout both results are rule constants, otherwise Gravity flags.
                // Either one is -1 when its alignment string is empty.
                int vertical = getGravity(verticalAlign, isRelative);
                int horizontal = getGravity(align, isRelative);

                if (container instanceof LinearLayout)
                {
                    // The cast expects the child's view to carry LinearLayout params, and only the
                    // horizontal alignment is applied here.
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)contentView.getLayoutParams();

                    p.gravity = horizontal;

                }
                else if (container instanceof FrameLayout)
                {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)contentView.getLayoutParams();

                    p.gravity = horizontal;
                }
                else if (container instanceof RelativeLayout)
                {
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)contentView.getLayoutParams();

                    final boolean horizontalInherit = TextUtils.isEmpty(align);

                    // A child without its own align is placed right of the previous child; for
                    // example, three unaligned children line up in a row.
                    if (lastView != null && horizontalInherit)
                    {
                        p.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
                    }
                    
                    
                    // A value of -1 means no alignment was given, so no rule is added.
                    if (horizontal != -1)
                    {
                        p.addRule(horizontal);
                    }
                    if (vertical != -1)
                    {
                        p.addRule(vertical);
                    }
                    contentView.setLayoutParams(p);
                }
                container.addView(contentView);
                lastView = contentView;
            }

            // Backgrounds are chosen by position among the cell blocks. With three blocks, index 0
            // gets the top background, 2 the bottom and 1 the middle; a lone block gets the input
            // background.
            for (int i = 0, size = blocks.size(); i < size; i++)
            {
                View view = (View)blocks.get(i);
                // Padding is saved because setting a background resource applies the drawable's
                // padding; it is restored after the background is set.
                int left = view.getPaddingLeft();
                int top = view.getPaddingTop();
                int right = view.getPaddingRight();
                int bottom = view.getPaddingBottom();

                if (size > 1)
                {
                    if (i == 0) // first
                    {
                        view.setBackgroundResource(ConfigReader.getResourceId("mini_block_not_margin_top_bg", "drawable"));
                    }
                    else if (i == size - 1) // last
                    {
                        view.setBackgroundResource(ConfigReader.getResourceId("mini_block_not_margin_bottom_bg", "drawable"));
                    }
                    else
                    {
                        view.setBackgroundResource(ConfigReader.getResourceId("mini_block_not_margin_middle_bg", "drawable"));
                    }
                }
                else
                {
                    view.setBackgroundResource(ConfigReader.getResourceId("mini_input_bg", "drawable"));
                }

                view.setPadding(left, top, right, bottom);
            }

            // Margins go on the params that inflation created from root, using the same index
            // order as padding.
            this.applyMargins(container.getLayoutParams(), margins[1], margins[0], margins[3], margins[2]);
            
            try
            {
                // Subclass binding runs before sizing. An AppErrorException from any step in this
                // block is logged and skips the sizing steps that remain.
                bindContainer(container, context);

                int maxWidth = fullscreen ? LayoutUtils.getFullscreenMaxWidth(context) : LayoutUtils.getMaxWidth(context);

                int w = LayoutUtils.parseWidth(width, context, maxWidth);

                // A parsed width of 0 is treated as MATCH_PARENT; any other value is used directly
                // as the width.
                if (w == 0)
                {
                    container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                else
                {
                    container.getLayoutParams().width = w;
                }

                // Height is set only when the attribute was given; otherwise the inflated layout's
                // height stays.
                if (!TextUtils.isEmpty(height))
                {
                    int h = LayoutUtils.parseSize(height, context);
                    container.getLayoutParams().height = h;
                }

            }
            catch (AppErrorException e)
            {
                ErrorLogger.log(e);
            }
        }
        
        // Runs on every call, even when the container is reused, and the new listener replaces the
        // previous one.
        if (action != null)
        {
            container.setOnClickListener(new ItemClickListener(this));
        }
        
        if (!TextUtils.isEmpty(color))
        {
            container.setBackgroundColor(LayoutUtils.parseColor(color));
        }

        return container;
    }

    /**
     * Maps an alignment name to a Gravity flag or, when the second argument is true, to a
     * RelativeLayout rule. For example, a switch value of 6 gives CENTER_HORIZONTAL in both forms,
     * an unmatched value gives LEFT or ALIGN_PARENT_LEFT, and an empty string gives -1 either way.
     */
    private static int getGravity(String align, boolean vertical)
    {
        int horizontal;
        // Starts at -1 so that an empty alignment also returns -1 in relative mode.
        int verticao = -1;
        if (!TextUtils.isEmpty(align))
        {
            com.alipay.android.mini.util.b_2 direction = com.alipay.android.mini.util.b_2.valueOf(align);
            switch (direction.a())
            {
                case 1:
                    horizontal = Gravity.RIGHT;
                    verticao = RelativeLayout.ALIGN_PARENT_RIGHT;
                    break;
                case 2:
                    horizontal = Gravity.TOP;
                    verticao = RelativeLayout.ALIGN_PARENT_TOP;
                    break;
                case 3:
                    horizontal = Gravity.BOTTOM;
                    verticao = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    break;
                case 6:
                    horizontal = Gravity.CENTER_HORIZONTAL;
                    verticao = RelativeLayout.CENTER_HORIZONTAL;
                    break;
                case 9:
                    horizontal = Gravity.CENTER_VERTICAL;
                    verticao = RelativeLayout.CENTER_VERTICAL;
                    break;
                default:
                    horizontal = Gravity.LEFT;
                    verticao = RelativeLayout.ALIGN_PARENT_LEFT;
                    break;
            }
        }
        else
        {
            horizontal = -1;
        }
        return vertical ? verticao : horizontal;
    }

    protected abstract void bindContainer(ViewGroup v, Activity c);

    @Override
    public void release()
    {
        // Children are released while the list is still held, before the list reference is
        // dropped.
        for (UiElement c : (List<UiElement>)children)
        {
            c.release();          
        }
        
        container = null;
        children = null;
        if (this.listener != null)
        {
            this.listener = null;
        }
    }
    
    @Override
    public String getType()
    {
        return name;
    }

    @Override
    public final boolean isValid()
    {
        return true;
    }

    @Override
    public final boolean checkValid()
    {
        return true;
    }

    @Override
    public final String getLayoutType()
    {
        return content;
    }

    /**
     * optString returns an empty string for missing keys, so an absent color is simply never
     * applied. Width and height stay unchanged unless their keys are present.
     */
    @Override
    public void parseAttributes(JSONObject attrs)
    {
        super.parseAttributes(attrs);
        
        name = attrs.optString("name");
        type = attrs.optString("type");
        content = attrs.optString("content");
        
        this.color = attrs.optString("color");
        
        if (attrs.has("width"))
        {
            this.width = attrs.optString("width");
        }
        if (attrs.has("height"))
        {
            this.height = attrs.optString("height");
        }

        String paddings = attrs.optString("padding");
        String margins = attrs.optString("margin");
        

        // An empty or missing padding string leaves hasPadding false, so createView skips padding.
        if (!TextUtils.isEmpty(paddings))
        {
            this.hasPadding = true;
            this.paddings = LayoutUtils.parsePadding(paddings);        
        }
        
        if (!TextUtils.isEmpty(margins))
        {
            this.hasMargin = true;
            this.margins = LayoutUtils.parseMargin(margins);
        }  
        

        if (attrs.has("together"))
        {
            this.together = attrs.optBoolean("together");
        }

        // A null result leaves the container non-clickable in createView.
        this.action = ApiRequest.fromJson(attrs, "action");
    }

    @Override
    public String getLabel()
    {
        return height;
    }

    @Override
    public final int getViewId()
    {
        return 0;
    }

}
