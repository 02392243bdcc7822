/*
 * Fills list rows that show apps, in three layouts: the plain download row, the detailed row with
 * a big picture, and the recommended row. Each bind reuses a view holder kept in the row's tag,
 * creating it on first use, and hands an image callback to ShareHelper.dispatchByCondition. It
 * then refreshes patch data for upgradable apps, fills the text and rating, wires the
 * DownloadLayoutView with the binder's source tag and listener, and installs a fresh click
 * listener. The image callbacks read defaultIcon and imageLoader from here.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

public final class AppItemBinder {
	/**
	 * Decoded once when the class loads and shared as the fallback bitmap by every image callback
	 * and by the publish-type icon.
	 */
	public static final Bitmap defaultIcon =
			BitmapFactory.decodeResource(ElrariaMarketApp.getInstance().getResources(), R.drawable.icon_default);

	private final String sourceTag;
	/**
	 * Stays null when the one-argument constructor is used; it is passed as is to each
	 * DownloadLayoutView.bind.
	 */
	private DataChangeListener downloadListener;
	/**
	 * Package-private so the image callbacks can load through the same loader via their owner
	 * reference.
	 */
	BitmapLoader imageLoader;

	public AppItemBinder(String bindTag) {
		super();
		this.sourceTag = bindTag;
		this.imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
	}
	
	public AppItemBinder(String bindTag, DataChangeListener downloadListener) {
		super();
		this.sourceTag = bindTag;
		this.imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
		this.downloadListener = downloadListener;
	}

    /**
     * 绑定下载项
     */
    private void bindDownloadItem(final Context context, View view,
                                  final AppBaseInfo app, final int downloadType,
                                  String extPath,
                                  final String pageName,
                                  final String channelNameTemp) {

        // The tag is cast without a check, so a row view must only be bound by methods that use
        // AppItemViewHolder.
        AppItemViewHolder holder = (AppItemViewHolder) view.getTag();

        if (holder == null) {
            holder = new AppItemViewHolder();
            // Views absent from the inflated layout come back null from findViewById, which is why
            // the size, count and download views are null-checked further down.
            holder.iconView = (ImageView) view.findViewById(R.id.img_app_icon);

            holder.apkNameView = (TextView) view.findViewById(R.id.text_apk_name);
            holder.shortDescView = (TextView) view.findViewById(R.id.text_apk_shortdesc);
            holder.versionSizeView = (TextView) view.findViewById(R.id.text_app_version_size);
            holder.patchSizeView = (TextView) view.findViewById(R.id.app_patch_size);
            holder.downloadLayout = (DownloadLayoutView) view.findViewById(R.id.l_download);
            holder.downloadCountView = (TextView) view.findViewById(R.id.text_apk_download_count);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.utill_ratingbar);

            view.setTag(holder);
        }

        // 取到的offset 保存到app info中
        app.offset = downloadType;
        ImageView iconView = holder.iconView;
        //加载图片
        IconDisplayCallback loadCallback = new AppIconLoadCallback(this, app, iconView);

        // Which of the callback's two methods runs is left to ShareHelper.dispatchByCondition.
        ShareHelper.dispatchByCondition(loadCallback);
        // 设置各种标签
        holder.apkNameView.setText(app.apkName);
        holder.apkNameView.setSelected(true); // for then Marquee TextView
        // Must run before the patch check below, since for UPDATE and IGNORED apps it may set
        // patchUrl and patchSize.
        fillPatchInfo(app);
        // 有增量包时显示中划线和增量包大小
        if (holder.versionSizeView != null && holder.patchSizeView != null) {
            // Example: an app in UPDATE state with a patch URL shows its full size struck through
            // beside the patch size. UNKNOWN, INSTALLED or an empty patch URL shows the plain size
            // only.
            if (app.state == DownloadState.UNKNOWN.ordinal()
                    || app.state == DownloadState.INSTALLED.ordinal()
                    || TextUtils.isEmpty(app.patchUrl)) {
                holder.versionSizeView.setText(app.formatAppSize);
                // setFlags replaces every paint flag, so this also clears a strike-through left on
                // a recycled row by an earlier bind.
                holder.versionSizeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

                holder.patchSizeView.setVisibility(View.GONE);
            } else {
                holder.versionSizeView.setText(app.formatAppSize);
                holder.versionSizeView.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.patchSizeView.setText(FormatUtils.formatSize(app.patchSize));
                holder.patchSizeView.setVisibility(View.VISIBLE);
            }
        }

        holder.shortDescView.setText(app.shortDesc);

        if (holder.downloadCountView != null) {
            // Counts above 9999 are shown in units of ten thousand with a "W" suffix using integer
            // division, so 123456 reads "12W" while 9999 reads "9999".
            holder.downloadCountView.setText(String.format(
                    context.getString(R.string.tv_download_tv),
                    app.totalDownloadNum > 9999 ? app.totalDownloadNum / 10000
                            + "W" : app.totalDownloadNum + ""));
        }
        holder.ratingBar.setRating(app.stars);

        // 下载按钮部分
        if (holder.downloadLayout != null) {
            // The button is bound to the app and given the extra path, channel and list position
            // before its state is set from app.state.
            holder.downloadLayout.bind(app, this.sourceTag, this.downloadListener);
            holder.downloadLayout.setExtraParam(extPath);
            holder.downloadLayout.setChannel(channelNameTemp);
            holder.downloadLayout.setPosition(downloadType);
            holder.downloadLayout.updateState(app.state, true);
        }

        // A new listener replaces any from a previous bind, so a recycled row opens the app it now
        // shows.
        view.setOnClickListener(new DownloadItemClickListener(this, app, downloadType, channelNameTemp, context, pageName));
    }

	/**
	 * 绑定下载项
	 * @param context 上下文
	 * @param view 包含View
	 * @param app 应用信息
	 * @param offset 在列表中的位移
	 * @param bindTagTemp 绑定标记
	 */
	public final void bindAppItem(Context context, View view,
                                  final AppBaseInfo app, final int offset, String bindTagTemp) {
        // Passes an empty extra path and page name; bindTagTemp becomes the channel name.
        bindDownloadItem(context, view, app, offset, "", "", bindTagTemp);
	}

	/**
	 * 绑定下载项
	 * @param context 上下文
	 * @param view 应用视图
	 * @param app 应用信息
	 * @param offset 在列表中的位移
     * @param pageName 来源页面的名称
	 * @param bindTagTemp 绑定标记
	 */
	public final void bindAppItemWithSource(Context context, View view,
								  final AppBaseInfo app, final int offset, final String pageName, String bindTagTemp) {
		// Same as bindAppItem but keeps the page name for the click listener.
		bindDownloadItem(context, view, app, offset, "", pageName, bindTagTemp);
	}

	/**
	 * 绑定详细ITEM项
     * @param context 上下文
     * @param view 应用视图
     * @param extraInfo 部分来源信息
     * @param download 下载项
	 */
	public final void bindDetailedAppItem(final Context context, View view, AppBaseInfo download, final int downloadType,
			String extraInfo, String extParam, String bindTag) {
        DownloadLayoutView downloadLayoutView;
		// No view here is null-checked, so the detailed layout must contain every view looked up
		// below.
		AppItemViewHolder holder = (AppItemViewHolder) view.getTag();
		if (holder == null) {
			holder = new AppItemViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.img_app_icon);
            holder.bigPicView = (ImageView) view.findViewById(R.id.app_big_pic);

            holder.defaultNameView = (TextView) view.findViewById(R.id.def_app_name);
            holder.apkNameView = (TextView) view.findViewById(R.id.text_apk_name);
            holder.shortDescView = (TextView) view.findViewById(R.id.text_apk_shortdesc);
            holder.versionSizeView = (TextView) view.findViewById(R.id.text_app_version_size);
            holder.downloadLayout = (DownloadLayoutView) view.findViewById(R.id.l_download);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.utill_ratingbar);
            view.setTag(holder);
		}
		
		download.offset = downloadType;
        ImageView iconView = holder.iconView;
        //加载图片
        ImageView bigPicView = holder.bigPicView;//大图背景

        // The big-picture callback loads or clears both the icon and the background image.
        ShareHelper.dispatchByCondition(new AppBigPicLoadCallback(this, download, iconView, bigPicView));

        holder.defaultNameView.setText(download.apkName);

        holder.apkNameView.setText(download.apkName);
        holder.apkNameView.setSelected(true);//为文本框设置滚动效果

        fillPatchInfo(download);

        holder.versionSizeView.setText(download.formatAppSize);
        // The detailed row shows the comments field as its description, not shortDesc.
        holder.shortDescView.setText(download.comments);

        holder.ratingBar.setRating(download.stars);

        downloadLayoutView = holder.downloadLayout;
        downloadLayoutView.bind(download, this.sourceTag, this.downloadListener);
        downloadLayoutView.setExtraParam(extraInfo);
        // Only the extra info is set on the button here; channel and position are not.
        downloadLayoutView.updateState(download.state, true);
        
        // extParam and bindTag reach only the click listener.
        view.setOnClickListener(new DetailedAppItemClickListener(this, download, downloadType, bindTag, context, extParam));
    }

	/**
	 * 填充增量包信息
     */
    private static void fillPatchInfo(AppBaseInfo app) {
        // 对升级应用进行增量包查询
        if (app.state == DownloadState.UPDATE.ordinal()
                || app.state == DownloadState.IGNORED.ordinal()) {
            // Only apps in UPDATE or IGNORED state get here; the installed version and the
            // server's version, apk id and MD5 are matched against the packages manager's local
            // records.
            int installedVersionCode = PackageUtils.getInstalledVersionCode(app.packageName);
            String installedVersionName = PackageUtils.getInstalledVersionName(app.packageName);

            LocalAppInfo localApk = ElrariaMarketApp
                    .getInstance()
                    .getPackagesManager()
                    .findMatchingAppInfo(app.packageName, installedVersionCode,
                            app.versionCode, installedVersionName, app.versionName,
                            app.apkID, app.serverMd5);

            // With no match, the app's existing patchUrl and patchSize are left as they were.
            if (localApk != null) {
                app.patchUrl = localApk.patchUrl;
                app.patchSize = localApk.patchSize;
            }
        }
    }

    /**
	 * 绑定推荐应用列表项
     * @param publishTypeIconUrl 发布类型图标地址
	 */
	public final void bindRecommendAppItem(final Context context, View view, final AppBaseInfo download, final int downloadType,
			String publishTypeIconUrl) {
		ImageView iconView;
        BannerViewHolder holder;
        
		// A null app binds nothing, so the row keeps its previous content and click listener.
		if (download != null) {
			holder = (BannerViewHolder) view.getTag();
			if (holder == null ) {
				holder = new BannerViewHolder(this);
				holder.iconView = (ImageView) view.findViewById(R.id.img_app_icon);
				holder.nameView = (TextView) view.findViewById(R.id.text_apk_name);
				holder.downloadCountView = (TextView) view.findViewById(R.id.text_apk_download_count);
				holder.ratingBar = (RatingBar) view.findViewById(R.id.utill_ratingbar);
				holder.showImageView = (ImageView) view.findViewById(R.id.show_img);
				holder.publishTypeView = (ImageView) view.findViewById(R.id.img_publish_type);
				
				view.setTag(holder);
			}

			iconView = holder.iconView;

			IconDisplayCallback loadCallback = new BannerIconLoadCallback(this, download, iconView);

			ShareHelper.dispatchByCondition(loadCallback);

			holder.nameView.setText(download.apkName);

			holder.downloadCountView.setText(download.formatAppSize);
			
			holder.ratingBar.setRating(download.stars);
			
			// Installed apps get the install tip image and upgradable ones the update prompt; any
			// other state hides the badge so a recycled row does not keep an old one.
			if (download.state == DownloadState.INSTALLED.ordinal()) {
				holder.showImageView.setVisibility(View.VISIBLE);
				holder.showImageView.setImageResource(R.drawable.installation_tips);
			}else if (download.state == DownloadState.UPDATE.ordinal()) {
				holder.showImageView.setVisibility(View.VISIBLE);
				holder.showImageView.setImageResource(R.drawable.update_prompt);
			} else {
				holder.showImageView.setVisibility(View.GONE);
			}
			
			// publishType of zero or less hides the icon. Otherwise publishTypeIconUrl is loaded as its
			// image, with defaultIcon as the fallback.
			if (download.publishType <= 0) {
				holder.publishTypeView.setVisibility(View.GONE);
			} else {
				holder.publishTypeView.setVisibility(View.VISIBLE);
				ImageDisplayer.loadSoftIcon(publishTypeIconUrl, defaultIcon, this.imageLoader, holder.publishTypeView);
			}

			// Taps open the app's detail page through RecommendClickListener.
			view.setOnClickListener(new RecommendClickListener(this, download, downloadType, context));
		}
	}
}
