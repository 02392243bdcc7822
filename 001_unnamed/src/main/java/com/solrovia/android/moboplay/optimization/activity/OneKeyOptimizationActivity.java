/*
 * Shows a one-tap optimization screen whose colours, image, status text and tool icons reflect
 * device health. Its buttons open a dust-clear activity or one of four CleanStats tool screens,
 * each after logging an event. onCreate reads two launch flags from the intent; either one makes
 * Back return through PandaSpace.finishToMain instead of a plain finish. The status UI is
 * recomputed in each onResume, so it refreshes after the user returns from a tool screen. A public
 * static flag marks whether an instance has been created and not yet destroyed.
 */
package com.solrovia.android.moboplay.optimization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.dustclear.DustClearActivity;
import com.solrovia.android.moboplay.memoryoptimize.stats.CleanStats;
import com.elraria.nmarket.R;

public class OneKeyOptimizationActivity extends NdAnalyticsActivity implements
        View.OnClickListener {


    private RelativeLayout rootLayout;
    private ImageView statusImage;
    private TextView statusText;
    private Button backButton;
    private Button optimizeButton;
    private Button packageClearButton;
    private Button bigFileClearButton;
    private Button appMoveButton;
    private Button startupButton;
    /**
     * True when the launching intent carried "fromOptimize"; Back then goes through
     * PandaSpace.finishToMain.
     */
    private boolean fromOptimize;
    private boolean fromNotification = false;

    /**
     * Set in onCreate and cleared in onDestroy. Being static, it is shared by all instances and
     * readable from other classes without a reference.
     */
    public static boolean isRunning = false;

    /**
     * 方法描述：初始化视图
     */
    private void initViews() {
        // Must run after setContentView in onCreate, because findViewById finds nothing before the
        // layout is set. bindClickListeners and updateStatusUi rely on these fields being filled.
        rootLayout = (RelativeLayout) findViewById(R.id.rlayout_one_key_optimization);
        statusImage = (ImageView) findViewById(R.id.img_one_key_optimization_status);
        statusText = (TextView) findViewById(R.id.tv_one_key_optimization_status);
        backButton = (Button) findViewById(R.id.btn_one_key_optimization_back);
        optimizeButton = (Button) findViewById(R.id.btn_optimization);
        packageClearButton = (Button) findViewById(R.id.btn_package_clear_up);
        bigFileClearButton = (Button) findViewById(R.id.btn_big_file_clear_up);
        appMoveButton = (Button) findViewById(R.id.btn_app_move);
        startupButton = (Button) findViewById(R.id.btn_startup);
    }

    /**
     * 方法描述：绑定事件监听
     */
    private void bindClickListeners() {
        // The activity itself handles all six clicks in onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        optimizeButton.setOnClickListener(this);
        packageClearButton.setOnClickListener(this);
        bigFileClearButton.setOnClickListener(this);
        appMoveButton.setOnClickListener(this);
        startupButton.setOnClickListener(this);
    }

    /**
     * 方法描述：更新状态UI
     */
    private void updateStatusUi() {
        // There are three states in priority order: a slow phone wins over memory shortage, which
        // wins over normal. Both bad states use the same background, button colour, snail image
        // and "bad" icons, and differ only in the status text. For example, a phone that is both
        // slow and short of memory shows the slowness text.
        if (CleanStats.isPhoneSlow(this)) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_bg_bad));
            statusImage.setBackgroundResource(R.drawable.one_key_optimization_snail);
            optimizeButton.setTextColor(getResources().getColor(R.color.dustclear_bg_bad));
            statusText.setText(R.string.one_key_optimization_info_snail);
            packageClearButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_package_clear_up_bad), null,
                    null);
            bigFileClearButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_big_file_clear_up_bad), null,
                    null);
            appMoveButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_app_move_bad), null,
                    null);
            startupButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_startup_bad), null,
                    null);
        } else if (CleanStats.isMemoryShortage()) {
            // Reached only when isPhoneSlow returned false.
            rootLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_bg_bad));
            statusImage.setBackgroundResource(R.drawable.one_key_optimization_snail);
            optimizeButton.setTextColor(getResources().getColor(R.color.dustclear_bg_bad));
            statusText.setText(R.string.one_key_optimization_info_memory_shortage);
            packageClearButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_package_clear_up_bad), null,
                    null);
            bigFileClearButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_big_file_clear_up_bad), null,
                    null);
            appMoveButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_app_move_bad), null,
                    null);
            startupButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_startup_bad), null,
                    null);
        } else {
            // Every widget set in the bad branches is reset here, so a device that has recovered
            // switches back on the next onResume.
            rootLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_bg_nor));
            statusImage.setBackgroundResource(R.drawable.one_key_optimization_rocket);
            optimizeButton.setTextColor(getResources().getColor(R.color.dustclear_bg_nor));
            statusText.setText(R.string.one_key_optimization_info_nor);
            packageClearButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_package_clear_up), null,
                    null);
            bigFileClearButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_big_file_clear_up), null,
                    null);
            appMoveButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_app_move), null,
                    null);
            startupButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_startup), null,
                    null);
        }
    }


    /**
     * Either launch flag sends Back to the main screen through PandaSpace.finishToMain. Otherwise
     * the default Back behaviour finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (fromOptimize) {
            PandaSpace.finishToMain(this);
        } else if (fromNotification) {
            PandaSpace.finishToMain(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With fromOptimize alone, finishToMain runs and execution then continues to finish().
            // With fromNotification set, the method returns right after finishToMain.
            case R.id.btn_one_key_optimization_back:
                if (fromOptimize) {
                    PandaSpace.finishToMain(this);
                }
                if (fromNotification) {
                    PandaSpace.finishToMain(this);
                    return;
                }
                finish();
                break;
            // The remaining cases each log an event id and then open the matching screen. Ids not
            // listed fall to default and do nothing.
            case R.id.btn_optimization:
                EventLogger.logEvent(this, 2008011);
                startActivity(new Intent(this, DustClearActivity.class));
                break;
            case R.id.btn_package_clear_up:
                EventLogger.logEvent(this, 2008012);
                // Each of the four tool buttons passes the same false argument to its CleanStats
                // call.
                CleanStats.showPackageClearUp(this, false);
                break;
            case R.id.btn_big_file_clear_up:
                EventLogger.logEvent(this, 2008013);
                CleanStats.showBigFileClearUp(this, false);
                break;
            case R.id.btn_app_move:
                EventLogger.logEvent(this, 2008014);
                CleanStats.showAppMove(this, false);
                break;
            case R.id.btn_startup:
                EventLogger.logEvent(this, 2008015);
                CleanStats.showStartupManager(this, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_key_optimization);
        // Set at the start of creation and paired with the reset in onDestroy.
        isRunning = true;
        // A missing extra yields false, which leaves Back with its default behaviour.
        fromOptimize = getIntent().getBooleanExtra("fromOptimize", false);
        initViews();
        bindClickListeners();
        // Any exception while reading the extra is ignored, which leaves fromNotification at its
        // false default.
        try {
            fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        } catch (Exception e) {
        }
        if (fromNotification) {
            // Logged once per creation, using the application context rather than this activity.
            EventLogger.logEvent(PandaSpace.getAppContext(), 2001060);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the screen, so the status reflects the
        // device after a tool screen closes.
        updateStatusUi();
    }
}
