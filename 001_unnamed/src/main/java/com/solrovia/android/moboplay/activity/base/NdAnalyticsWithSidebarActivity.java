package com.solrovia.android.moboplay.activity.base;

/**
 * A counted screen with the slide-in side menu.
 */
public class NdAnalyticsWithSidebarActivity extends SlideMenuFragmentActivity {
}
