/*
 * Shows one list loaded from the URL in the intent. onCreate reads the extras, builds the views
 * and a CreativeListAdapter over that URL, wires the listeners and the title, then starts the load
 * with the loading layer shown. onDestroy releases the adapter and drops the views.
 */
package com.solrovia.android.moboplay.soft.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.soft.category.adapter.CreativeListAdapter;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.elraria.nmarket.R;

public class CategoryCreativeListActivity extends NdAnalyticsActivity {

    private String url;
    private ListView listView;
    private CreativeListAdapter adapter;
    private Button backButton;
    private int switchTag = 1;
    Context context;
    LoadingView loadingView;
    private boolean showStar = true;

    private FrameLayout loadingLayer;
    
    private void initViews() {
        this.listView = (ListView)findViewById(R.id.category_listview_creative);
        
        this.backButton = (Button)findViewById(R.id.common_back);

        loadingLayer = (FrameLayout) findViewById(R.id.loading_layer);
        loadingView = new LoadingView(this);
        // The adapter takes url and showStar here, so onCreate must read those extras before
        // calling initViews.
        adapter = new CreativeListAdapter(this, listView, url,showStar);
    }
    
    void showLoading(boolean show) {
        if (show) {
            loadingLayer.setVisibility(View.VISIBLE);
            // The loading view is added only while the layer is empty, so repeated show calls
            // don't stack it. Hiding removes it, and the next show adds it again.
            if (loadingLayer.getChildCount() == 0) {
                loadingLayer.addView(loadingView.getView());
            }
            loadingView.showLoading();
        } else {
            loadingLayer.removeAllViews();
            loadingLayer.setVisibility(View.GONE);
        }
    }

    private void bindTitle() {
        this.backButton.setText(resolveTitle(url));
    }

    private void bindListeners() {
        // Both listeners need the back button and the adapter created in initViews.
        this.backButton.setOnClickListener(new CreativeBackClickListener(this));
        this.adapter.setListener(new CreativeItemListener(this));
    }
    
    final void loadData() {
        this.showLoading(true);
        this.adapter.load(new CreativeLoadListener(this));
    }    
    
    /**
     * A non-empty "title" extra wins; otherwise the title query parameter of the URL is used.
     */
    String resolveTitle(String url) {
        String title = null;
        title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) return title;
        RequestParams request = new RequestParams(url);
        return request.getParam("title");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.category_creative_list_activity);
        this.url = getIntent().getStringExtra("URL");
        switchTag = getIntent().getIntExtra("switchTag", 1);
        showStar = getIntent().getBooleanExtra("SHOW_STAR_KEY", true);
        initViews();
        bindListeners();
        bindTitle();
        // Loading starts last, once the adapter and its listener are in place.
        loadData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (listView != null) {
            listView.removeAllViewsInLayout();
            listView = null;
        }
        if (loadingLayer != null) {
            loadingLayer.removeAllViewsInLayout();
            loadingLayer = null;
        }
        
        loadingView = null;
        context = null;
    }
}
