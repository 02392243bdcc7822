/*
 * A Button subclass with no behaviour of its own; its three constructors pass context, attributes
 * and default style unchanged to Button, so it works from code or layout XML.
 */
package com.solrovia.android.moboplay.installer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class InstallButton extends Button {

	public InstallButton(Context context) {
        super(context);
    }

    public InstallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstallButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
