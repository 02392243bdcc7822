/*
 * Routes clicks on the app detail screen to work on the owning AppDetailFragment. It finds the
 * clicked view by comparing it with the fragment's view fields one after another, and most
 * branches hand off to a fragment method. The history branch builds a Bundle and opens
 * HistoryActivity. The certification branch opens and closes the security panel itself. It relies
 * on Integer tags that must already be set: the expand button's tag, the arrow's open flag and the
 * security layout's built flag.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ActionDetailActivity;
import com.elraria.nmarket.activity.HistoryActivity;

final class ActionClickListener implements View.OnClickListener {
    /**
     * Outer class instance
     */
    final AppDetailFragment outter;

    ActionClickListener(AppDetailFragment outter) {
        this.outter = outter;
    }

    @Override
    public void onClick(View v) {
        // Branches are tested top to bottom by identity, so a view that matches two fields only
        // ever takes the first branch.
        if (this.outter.shareButton == v) {
            this.outter.handleLeftButtonClick();
        } else if (this.outter.favButton == v) {
            this.outter.handleRightButtonClick();
        } else if (this.outter.actionButton == v) {
            this.outter.handleActionButtonClick();
        } else if (this.outter.descriptionText == v || this.outter.descExpandButton == v) {
            // Tapping the text or the button reads the expand button's tag, so that tag must hold
            // an Integer before either one is clicked.
            this.outter.updateDescription((Integer) this.outter.descExpandButton.getTag());
        } else if (this.outter.featureText == v || this.outter.featureExpandButton == v) {
            this.outter.updateFeatureDesc((Integer) this.outter.featureExpandButton.getTag());
        } else if (this.outter.historyButton == v) {
            if (FlurryEvents.flurryEnabled) {
                FlurryEvents.logEvent("Application_History_Event", FlurryEvents.appParams(this.outter.appDetail, null, null));
                VolleyLog.logDebug("Flurry in %s", "Application_History_Event");
            }
            // These keys match the ones HistoryFragment.onCreate reads back from its activity's
            // intent extras.
            Bundle bundle = new Bundle();
            bundle.putInt("pkgid", this.outter.appDetail.packageID);
            bundle.putInt("aid", this.outter.appDetail.apkID);
            bundle.putString("iconUrl", this.outter.appDetail.iconUrl);
            bundle.putString("apkName", this.outter.appDetail.apkName);
            bundle.putString("shortDesc", this.outter.appDetail.shortDesc);
            HistoryActivity.start(this.outter.activity, bundle);
        } else if (this.outter.permissionLayout == v || this.outter.bottomLayout == v || this.outter.permissionsLayout == v) {
            // The permission layout, the bottom layout and the permissions layout all toggle the
            // same permission section.
            this.outter.togglePermissions();
        } else if (this.outter.reportButton == v) {
            this.outter.postAppDetailRefresh();
        } else if (v == this.outter.certificationLayout) {
            // The arrow's tag holds the panel state: 0 means collapsed and 1 means expanded.
            ImageView imageView = (ImageView) this.outter.certificationLayout.findViewById(R.id.arrow);
            // Trace: the first tap finds tag 0, sets it to 1, shows the up arrow, shows the panel
            // and builds its rows. The second tap finds 1 and falls through to the collapse steps
            // below.
            if ((Integer) imageView.getTag() == 0) {
                imageView.setTag(Integer.valueOf(1));
                imageView.setImageResource(R.drawable.indicating_arrow_up);
                this.outter.securityLayout.setVisibility(View.VISIBLE);
                // Build the security items only once
                if ((Integer) this.outter.securityLayout.getTag() == 0) {
                    // With securityLevel 0, all four vendor results are shown whatever their
                    // value. Otherwise only results equal to 1 get a row.
                    if (this.outter.securityLevel == 0) {
                        this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.m360Safe, R.drawable.icon360, R.string.certification_360));
                        this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.mQqSafe, R.drawable.safe_qq, R.string.certification_qq));
                        this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.mNetqinSafe, R.drawable.safe_netqin, R.string.certification_netqin));
                        this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.mTrendSafe, R.drawable.trend, R.string.certification_trend));
                    } else {
                        if (this.outter.appDetail.m360Safe == 1) {
                            this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.m360Safe, R.drawable.icon360, R.string.certification_360));
                        }
                        if (this.outter.appDetail.mQqSafe == 1) {
                            this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.mQqSafe, R.drawable.safe_qq, R.string.certification_qq));
                        }
                        if (this.outter.appDetail.mNetqinSafe == 1) {
                            this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.mNetqinSafe, R.drawable.safe_netqin, R.string.certification_netqin));
                        }
                        if (this.outter.appDetail.mTrendSafe == 1) {
                            this.outter.securityLayout.addView(this.outter.createCertificationResultView(this.outter.appDetail.mTrendSafe, R.drawable.trend, R.string.certification_trend));
                        }
                    }
                    // Extra items are added only for non-zero values; the boolean tells
                    // createTrendView which kind to build.
                    if (this.outter.appDetail.mSafeTele != 0) {
                        this.outter.securityLayout.addView(this.outter.createTrendView(this.outter.appDetail.mSafeTele, true));
                    }
                    if (this.outter.appDetail.mSafeStream != 0) {
                        this.outter.securityLayout.addView(this.outter.createTrendView(this.outter.appDetail.mSafeStream, false));
                    }
                    // Marking the layout as built makes later expands only show the panel again,
                    // instead of appending a second set of rows.
                    this.outter.securityLayout.setTag(Integer.valueOf(1));
                    // Returning here skips the collapse steps at the end of this branch.
                    return;
                }
                return;
            }
            imageView.setTag(Integer.valueOf(0));
            imageView.setImageResource(R.drawable.indicating_arrow_down);
            this.outter.securityLayout.setVisibility(View.GONE);
        } else if (v == this.outter.actionLayout) {
            // The intent carries the actionInfo version code and rank, so actionInfo must be
            // non-null whenever actionLayout can be clicked.
            this.outter.activity.startActivity(ActionDetailActivity.createIntent(this.outter.activity, this.outter.appDetail.actionInfo.versionCode, this.outter.appDetail.actionInfo.rank));
        }
    }
}
