/*
 * A ListView that measures itself tall enough for every row instead of scrolling, for use where
 * its parent decides the height.
 */
package com.elraria.nmarket.activity.pay.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class LoginUserListView extends ListView {    
    public LoginUserListView(Context context) {
        super(context);
    }

    public LoginUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
        // can carry; with AT_MOST the list measures every item at full height.
        int hightspec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, hightspec);

    }

}
