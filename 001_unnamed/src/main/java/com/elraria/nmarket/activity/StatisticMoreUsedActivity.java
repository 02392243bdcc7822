/*
 * Brackets a statistics session from onResume to onPause using a key made from the concrete
 * subclass name and fragmentId. For example, SoftHomeActivity with fragmentId 1 gives
 * "SoftHomeActivity_1". The key is rebuilt on creation and on each new intent.
 */
package com.elraria.nmarket.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.FlurryEvents;

public abstract class StatisticMoreUsedActivity extends PagerBaseActivity {

    /**
     * 统计页面的实际key，如SoftHomeActivity_1
     */
    private String statisticKey;

    @Override
    protected final boolean isStatisticsEnabled() {
        return false;
    }

    private String getCurrentFragment() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append('_');
        sb.append(fragmentId);
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statisticKey = getCurrentFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is built after super, so it reads fragmentId after the base class has handled the
        // intent. The new intent arrives while the activity is paused, so the old session has
        // already ended under the old key and onResume starts the new one.
        statisticKey = getCurrentFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String statisticKey_ = statisticKey;
        // 结束统计
        FlurryEvents.endSessionWithSource(this, statisticKey_);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String statisticKey_ = statisticKey;
        FlurryEvents.startSessionWithSource(this, statisticKey_);
    }
}
