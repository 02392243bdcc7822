/*
 * Shows one pager page of recommendations for a category, with the category string used as its
 * title. The recommend type and category come from the intent extras and are passed to
 * RecommendCategoryFragment.newInstance.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.RecommendCategoryFragment;

public class HomeWeekHighLightsActivity extends PagerBaseActivity {
    private int recommendType;
    private String category = "";

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeWeekHighLightsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
    
    @Override
    protected final int[] getTitleResIds() {
    	// No resource titles; the page title is given as a string by getTitleStrings.
    	return null;
    }

    @Override
    protected final String[] getTitleStrings() {
    	return new String[] { category };
    }

    @Override
    protected final Fragment createFragment(int position) {
        return RecommendCategoryFragment.newInstance(recommendType, category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so both fields are already set if the base class
        // builds its pages during that call.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // recommend_type defaults to 1. If extras exist but lack "cate_gory", category becomes
            // null; with no extras at all it stays the empty string.
            recommendType = bundle.getInt("recommend_type", 1);
            category = bundle.getString("cate_gory");
        }
        super.onCreate(savedInstanceState);
    }
}
