/*
 * A row view for a finished download. bind fills the icon, name, size with version and finish time
 * from a DownloadRecord, and sets the action icon and tag for install, open or installing. Child
 * views are looked up in onFinishInflate, so the row must be inflated from a layout before bind or
 * any setter runs, or those fields are null.
 */
package com.elraria.nmarket.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download.DownloadState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.DownloadRecord;
import unnamed.BitmapLoader;
import unnamed.FormatUtils;
import unnamed.ImageDisplayer;

public class OverviewDownloadedEntry extends LinearLayout {
    /**
     * Shared by all rows; it formats finishTime as month-day hour:minute.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private ImageView softIcon;
    private ImageView installOpenIcon;
    private ImageView deleteIcon;
    private TextView installOpenText;
    private TextView nameText;
    private TextView sizeVersionText;
    private TextView installTimeText;

    /**
     * Returns 0, 1 or 2 as set by bind for install, open or installing, or null if no bind has
     * matched a state yet.
     */
    public Object getInstallTag() {
        return installOpenIcon.getTag();
    }

    public OverviewDownloadedEntry(Context context) {
        this(context, null);
    }

    public OverviewDownloadedEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInstallClickListener(OnClickListener listener) {
        installOpenIcon.setOnClickListener(listener);
    }

    public void bind(BitmapLoader bitmapLoader, Bitmap loadingBitmap, DownloadRecord app) {
        ImageDisplayer.loadSoftIcon(app.iconUrl, loadingBitmap, bitmapLoader, softIcon);
        nameText.setText(app.apkName);
        // Selecting the name lets a marquee-styled TextView scroll a long name.
        nameText.setSelected(true);
        sizeVersionText.setText(FormatUtils.formatSize(app.progress.totalBytes) + "   " + app.versionName);
        // finishTime is taken as epoch milliseconds.
        installTimeText.setText(dateFormat.format(new Date(app.finishTime)));

        // Any other state leaves the icon, text and tag from the previous bind.
        if (app.state == DownloadState.SUCCESS.ordinal()) {
            installOpenIcon.setTag(0);
            installOpenIcon.setImageResource(R.drawable.appstate_install);
            installOpenText.setText(R.string.btn_install);
        } else if (app.state == DownloadState.INSTALLED.ordinal()) {
            installOpenIcon.setTag(1);
            installOpenIcon.setImageResource(R.drawable.appstate_open);
            installOpenText.setText(R.string.update_open);
        } else if (app.state == DownloadState.INSTALLING.ordinal()) {
            installOpenIcon.setTag(2);
            installOpenIcon.setImageResource(R.drawable.copycat_installing);
            installOpenText.setText(R.string.copycat_state_installing);
        }
    }

    public void setDeleteClickListener(OnClickListener listener) {
        deleteIcon.setOnClickListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        softIcon = (ImageView) findViewById(R.id.iv_soft_icon);// 软件图标
        nameText = (TextView) findViewById(R.id.tv_soft_name);// 应用名称
        sizeVersionText = (TextView) findViewById(R.id.tv_soft_size_version); // 软件大小 + 版本名称
        installTimeText = (TextView) findViewById(R.id.tv_donwload_install_time);// 软件安装时间
        deleteIcon = (ImageView) findViewById(R.id.iv_donwload_delete);
        installOpenIcon = (ImageView) findViewById(R.id.iv_donwload_install_open);
        installOpenText = (TextView) findViewById(R.id.tv_donwload_install_open);
    }
}
