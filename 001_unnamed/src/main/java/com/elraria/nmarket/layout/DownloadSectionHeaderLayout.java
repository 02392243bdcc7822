/*
 * A RelativeLayout subclass that adds no behaviour; its constructors let it be created in code or
 * inflated from XML.
 */
package com.elraria.nmarket.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DownloadSectionHeaderLayout extends RelativeLayout {
    public DownloadSectionHeaderLayout(Context context) {
        this(context, null);
    }

    public DownloadSectionHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
