/*
 * Search screen built on a ViewPager created in code, backed by SearchPagerAdapter. A
 * MainSearchFragment, registered through setHandler or found again by tag after a restore,
 * receives every touch event, activity result and new intent, and decides whether Back is handled
 * here. On first creation the pager opens at page 1.
 */
package com.elraria.nmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.elraria.nmarket.R;

import unnamed.FragmentPagerBase;
import unnamed.MainSearchFragment;
import unnamed.SearchPagerAdapter;

public class AppSearchActivity extends BaseActivity {

    private ViewPager viewPager;
    private MainSearchFragment pageHandler;
    private SearchPagerAdapter pagerAdapter;

    public static void setHandler(AppSearchActivity activity, MainSearchFragment klgoSearchFragment) {
        activity.pageHandler = klgoSearchFragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        this.pageHandler.onDispatchTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the handler; super.onActivityResult is not called.
        this.pageHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the handler reports it is scrollable, the Back press is swallowed; the default
        // behaviour runs only when it is not.
        if(!this.pageHandler.isScrollable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.viewPager = new ViewPager(this);
        // FragmentPagerBase.makeFragmentTag(R.id.pager, 0) builds its tag from this id, which lets
        // the restore branch below find page 0.
        this.viewPager.setId(R.id.pager);
        setContentView(this.viewPager);
        this.pagerAdapter = new SearchPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(this.pagerAdapter);
        if(saveInstanceState == null) {
            viewPager.setCurrentItem(1);
        } else {
            // the restored page is found by its tag and getItem is not called, so it is handed on here
            this.pageHandler = (MainSearchFragment) getSupportFragmentManager()
                    .findFragmentByTag(FragmentPagerBase.makeFragmentTag(R.id.pager, 0));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(this.pageHandler != null) {
            this.pageHandler.onNewIntent(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that no view handled.
        return true;
    }
}
