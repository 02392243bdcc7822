/*
 * Category app list in two modes, set by the page_type extra. Normally it shows three pages, new
 * at 0, fastest growing at 1 and hot at 2, and opens on page 1. When page_type is 2 it shows one
 * page of excellent games, opens on 0, and takes its title from the category's catName instead of
 * a string resource. Each page is a CategoryListFragment given a list-type string.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Category;

import unnamed.CategoryListFragment;

public class CategoryListActivity extends PagerBaseActivity {
	
	private boolean excellentOnly;

	public static void startCategoryList(Context context, boolean excellentOnly, Category category) {
		Intent intent = new Intent(context, CategoryListActivity.class);
    	intent.putExtra("page_type", excellentOnly ? 2 : 0);
    	intent.putExtra("cate_gory_entity", category);
    	context.startActivity(intent);
    }

    @Override
    protected final int getDefaultItem() {
        return this.excellentOnly ? 0 : 1;
    }

    @Override
    protected final Fragment createFragment(int position) {
        String listType;
        // In normal mode, position 0 gives "new", 1 gives "grown" and 2 falls to the default
        // "hot"; in excellent mode, position 0 gives "excellent_game".
        switch(position) {
            default:
                listType = "hot";
                break;
            case 1:
                listType = "grown";
                break;
            case 0:
                listType = this.excellentOnly ? "excellent_game" : "new";
        }
        return CategoryListFragment.newInstance(listType);
    }

    @Override
    protected final int[] getTitleResIds() {
        int[] ids = null;
        if(!excellentOnly) {
            ids = new int[] {
            		R.string.time_dis, R.string.fastest_growing, R.string.hot_dis
            };
        }
        return ids;
    }
    
    @Override
    protected final String[] getTitleStrings() {
        String[] strings = null;
        if(excellentOnly) {
            Category category = (Category)getIntent().getSerializableExtra("cate_gory_entity");
            strings = new String[]{ category.catName };
        } else {
        	strings = super.getTitleStrings();
        }        
        return strings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate, so every override called from it sees the final mode.
    	if(getIntent().getIntExtra("page_type", 0) == 2) {
    		this.excellentOnly = true;
        }
    	super.onCreate(savedInstanceState);
    }
}
