/*
 * Renders one row of the dust-clear list from a DustGroup. The constructor inflates the group's
 * layout once. Each DustItem in the group names a view id in that layout and a type that says how
 * to fill it. The adapter calls bind to point a reused row at another DustGroup and position,
 * which re-runs renderItems, and refresh redraws the current item after its data changes. Types 3,
 * 4 and 9 set text, 10 also sets a tag, 1, 5 and 7 set an image resource, and 8 loads an image
 * from a URL; other types are skipped.
 */
package com.solrovia.android.moboplay.dustclear;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.image.ImageLoader;
import com.elraria.nmarket.R;

import java.util.List;

public class ListRowView extends LinearLayout {

    /**
     * Used by renderItems to start animated backgrounds through setAnimatedBackground.
     */
    final DummyTopExpandableListViewAdapter adapter;
    public DustGroup item;
    /**
     * Both positions are replaced on every bind; renderItems does not read them.
     */
    int childPosition;
    int groupPosition;
    private Context context;

    public ListRowView(DummyTopExpandableListViewAdapter adapter, Context context, DustGroup item, int groupPosition, int childPosition) {
        super(context);
        this.adapter = adapter;
        // The layout comes from the item given at construction, and a reused row keeps it when
        // bind passes a different DustGroup. Every view id named by later items must therefore
        // exist in this layout, or findViewById returns null and the cast view is dereferenced.
        addView(inflate(context, item.getLayoutId(), null));
        this.context = context;
        this.item = item;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        renderItems(item);
    }

    public void refresh() {
        renderItems(item);
    }

    public void bind(Context context, DustGroup item, int groupPosition, int childPosition) {
        this.context = context;
        this.item = item;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        renderItems(item);
    }

    public void renderItems(DustGroup item) {
        List items = item.getItems();
        // An item with no DustItems leaves the row as it was, including the views filled for a
        // previous item.
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            DustItem di = (DustItem) items.get(i);

            int type = di.getType();
            int viewId = di.getViewId();
            switch (type) {
                case 3: {
                    TextView tv = (TextView) findViewById(viewId);
                    String text = di.getText();
                    // Empty or null text makes the view INVISIBLE, which keeps its space, rather
                    // than GONE.
                    if (!TextUtils.isEmpty(text)) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(text);
                    } else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 4: {
                    TextView tv = (TextView) findViewById(viewId);
                    String text = di.getText();
                    if (!TextUtils.isEmpty(text)) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(text);
                    } else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 1: {
                    int imageRes = di.getImageRes();
                    ImageView iv = (ImageView) findViewById(viewId);

                    // This layout is only used in the last image branch below, where it gets a
                    // click listener, so layouts that reach that branch need a groupImageLayout
                    // view.
                    LinearLayout imageLayout = (LinearLayout) findViewById(R.id.groupImageLayout);

                    // the tag holds the last applied resource, nothing to do if it is unchanged
                    String oldResIdStr = "";
                    if (iv.getTag() != null)
                        oldResIdStr = (String) iv.getTag();

                    // The tag holds the resource id as decimal text, so the comparison is textual.
                    // For -1 the tag is cleared, so -1 is handled again on every render.
                    if (oldResIdStr.equals("") || !oldResIdStr.equals(imageRes + "")) {
                        if (imageRes == -1) {
                            iv.setVisibility(View.INVISIBLE);
                            iv.setTag(null);
                            break;
                        } else {
                            iv.setVisibility(View.VISIBLE);
                        }
                        // scan_cur is set as a still background, and the two anim resources are
                        // started as animations through the adapter. Any other resource also makes
                        // the icon layout clickable through IconLoadTask, which is given this row
                        // and the DustItem index i.
                        if (imageRes == R.drawable.dustclear_scan_cur) {
                            iv.setBackgroundResource(imageRes);
                            iv.setTag("" + imageRes);
                        } else if (imageRes == R.drawable.dustclear_scan_circle_anim) {
                            adapter.setAnimatedBackground(iv, imageRes);
                            iv.setTag("" + imageRes);
                        } else if (imageRes == R.drawable.dustclear_scan_besom_anim) {
                            adapter.setAnimatedBackground(iv, imageRes);
                            iv.setTag("" + imageRes);
                        } else {
                            iv.setTag("" + imageRes);
                            iv.setBackgroundResource(imageRes);
                            imageLayout.setOnClickListener(new IconLoadTask(this, imageLayout, i));
                        }
                    }

                    break;
                }
                case 5: {
                    int imageRes = di.getImageRes();
                    ImageView iv = (ImageView) findViewById(viewId);
                    // Unlike type 1, there is no tag check here, so the background is set again on
                    // every render.
                    if (imageRes != -1) {
                        iv.setBackgroundResource(imageRes);
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 8: {
                    ImageView iv = (ImageView) findViewById(viewId);

                    String oldResIdStr = "";
                    if (iv.getTag() != null)
                        oldResIdStr = (String) iv.getTag();

                    // The key joins the view id and the URL as text; for example, view id 100 and
                    // URL "a.png" give "100a.png". The image is loaded again only when that key
                    // changes, so rebinding a row to the same URL does not reload it.
                    if (oldResIdStr.equals("") || !oldResIdStr.equals(viewId + di.getUrl())) {
                        iv.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(iv, di.getUrl(), R.drawable.trashicon);
                        iv.setTag(viewId + di.getUrl());
                    }
                    break;
                }
                case 9: {
                    TextView tv = (TextView) findViewById(viewId);
                    String text = di.getText();
                    if (!TextUtils.isEmpty(text)) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(text);
                    } else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 10: {
                    TextView tv = (TextView) findViewById(viewId);
                    String text = di.getText();
                    long tagId = di.getTagId();
                    // -1 means no tag is given, and the view's previous tag is left in place.
                    if (tagId != -1) {
                        tv.setTag("" + tagId);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(text);
                    } else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 7: {
                    ImageView iv = (ImageView) findViewById(viewId);
                    int imageRes = di.getImageRes();
                    // The tag is written on every render, even for -1. With -1 the view is hidden
                    // and no listener is set, so the view keeps any listener it had. Otherwise a
                    // new DismissHandler with this item's index replaces it.
                    iv.setTag("" + imageRes);
                    if (imageRes == -1) {
                        iv.setVisibility(View.INVISIBLE);
                        break;
                    } else {
                        iv.setVisibility(View.VISIBLE);
                    }
                    iv.setBackgroundResource(imageRes);
                    iv.setOnClickListener(new DismissHandler(this, iv, i));
                    break;
                }
            }

        }
    }

}
