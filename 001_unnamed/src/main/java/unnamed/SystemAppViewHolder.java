package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SystemAppViewHolder {

	final SystemAppAdapter outer;
	
	// 列表项的正文部分
	ImageView iconView; // icon
	TextView nameView; // 名称
	TextView sizeView; // 大小
	TextView uninstallText;// 卸载
	ImageView uninstallButton;// uninstall button
	
	/**
	 * The l_left area: visible only for apps with isInSdcard set, gone otherwise.
	 */
	View itemView;
	
	// 还原和卸载
	ImageView reducibleButton;// 还原
	TextView stateView; // 显示建议(卸载或保留)
	
	SystemAppViewHolder(SystemAppAdapter adapter) {
		super();
		this.outer = adapter;
	}
}
