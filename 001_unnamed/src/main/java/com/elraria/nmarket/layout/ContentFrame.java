/*
 * A frame that always holds a hidden loading indicator and a hidden error indicator, plus an
 * inflated content view on top when its XML attributes name a layout. The layout resource and an
 * optional id for it come from the two attributes in AttrIdArrays.twoAttrs.
 */
package com.elraria.nmarket.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elraria.nmarket.R;

import unnamed.AttrIdArrays;

public class ContentFrame extends FrameLayout {
    private final LayoutInflater inflater;
    private ViewGroup contentView;

    public ContentFrame(Context context) {
        this(context, null);
    }

    public ContentFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, AttrIdArrays.twoAttrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children keep a fixed order: loading indicator at index 0, error indicator at 1, content
        // at 2.
        View tmp = inflater.inflate(R.layout.page_loading_indicator, this, false);
        tmp.setVisibility(View.GONE);
        addView(tmp);
        tmp = inflater.inflate(R.layout.page_error_indicator, this, false);
        tmp.setVisibility(View.GONE);
        addView(tmp);

        // 0 means the attribute was absent: with no layout there is no content view, and with no
        // id the layout keeps its own.
        final int contentId = a.getResourceId(0, 0);
        final int contentViewId = a.getResourceId(1, 0);
        final LayoutInflater inflater = this.inflater;
        // For the contents view
        if (contentId != 0) {
            // The content layout's root must be a ViewGroup or this cast fails.
            contentView = (ViewGroup) inflater.inflate(contentId, this, false);
            if (contentViewId != 0) {
                contentView.setId(contentViewId);
            }
            addView(contentView);
        }
        a.recycle();
    }
}
