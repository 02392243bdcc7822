/*
 * Feeds the system-app uninstall list, flattening the owner's sections into one position range.
 * Each section pairs a title format with its list of apps. Position lookups walk the sections
 * adding up their sizes, and headers show the formatted title with the item count. Each bound row
 * shows the suggestion, name, size and icon, and gets fresh click listeners that start uninstall
 * or restore.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.entity.AppBaseInfo;

/**
 * 系统软件
 */
final class SystemAppAdapter extends PinnedSectionAdapter {

	final UninstallFragment owner;
	
	SystemAppAdapter(final UninstallFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Each title is the section's format string filled with its item count, e.g. a format of "%d
	 * apps" with 3 entries gives "3 apps". It is rebuilt on every call so counts follow the
	 * current lists.
	 */
	private String[] buildSectionTitles() {
		String[] titles = new String[owner.sections.size()];
		for (int i = 0; i < owner.sections.size(); i++) {
			titles[i] = String.format(owner.sections.get(i).first, owner.sections
					.get(i).second.size());
		}
		return titles;
	}

	@Override
	public final View createItemView(final int position, View convertView,
			ViewGroup parent) {
		// Rows are recycled: a null convertView is inflated, and the holder stored in its tag
		// saves repeated view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.item_system_app_uninstall, parent, false);
		}

		// 获得应用
		final PackagesManager.LocalAppInfo app = (PackagesManager.LocalAppInfo) this
				.getAppInfo(position);
		SystemAppViewHolder vh = (SystemAppViewHolder) convertView.getTag();
		if (vh == null) {
			vh = new SystemAppViewHolder(this);
			vh.iconView = (ImageView) convertView.findViewById(R.id.icon);
			vh.nameView = (TextView) convertView.findViewById(R.id.app_name);
			vh.sizeView = (TextView) convertView.findViewById(R.id.app_size);
			vh.uninstallText = (TextView) convertView.findViewById(R.id.text_uninstall);
			vh.uninstallButton = (ImageView) convertView.findViewById(R.id.btn_uninstall);
			vh.itemView = convertView.findViewById(R.id.l_left);
			vh.reducibleButton = (ImageView) convertView.findViewById(R.id.btn_reducible);
			vh.stateView = (TextView) convertView.findViewById(R.id.app_state);
			convertView.setTag(vh);
		}
		
		// 建议卸载或保留
		if (app.removable) {
			vh.stateView.setText(R.string.system_app_suggestion_uninstall);
			vh.stateView.setVisibility(View.VISIBLE);
			vh.stateView.setTextColor(owner.getResources()
					.getColor(R.color.system_app_removable));
		} else {
			vh.stateView.setText(R.string.system_app_suggestion_remain);
			vh.stateView.setVisibility(View.VISIBLE);
			vh.stateView.setTextColor(owner.getResources()
					.getColor(R.color.system_app_unremovable));
		}
		
		// 还原和卸载状态变更
		if (app.isInSdcard) {
			vh.stateView.setVisibility(View.VISIBLE);
			vh.uninstallText.setText(R.string.btn_permanently_delete);
			vh.itemView.setVisibility(View.VISIBLE);
			// 还原
			vh.reducibleButton.setOnClickListener(new RestoreClickListener(this,position,app));
		} else {
			vh.uninstallText.setText(R.string.btn_uninstall);
			vh.itemView.setVisibility(View.GONE);
		}

		// 设置图标
		if(app.icon != null){
			vh.iconView.setImageDrawable(app.icon);
		} else {
			ImageDisplayer.loadIconWithContext(app.packageName, owner.defaultIcon, owner.downloadManager, vh.iconView);
		}
		
		// 设置名称
		vh.nameView.setText(TextUtils.isEmpty(app.localApkName) ? app.packageName : app.localApkName);
		// 设置大小
		vh.sizeView.setText(String.valueOf(FormatUtils.formatSize(app.localApkSize)));
		// 设置action点击
		vh.uninstallButton.setOnClickListener(new UninstallClickListener(this,app,position));
		return convertView;
	}

	/**
	 * Walks the sections, keeping the start offset in all. With section sizes 2 and 3, position 3
	 * falls in section 1 at index 3 - 2 = 1. A position outside every section returns null.
	 */
	public final AppBaseInfo getAppInfo(int position) {
		AppBaseInfo info = null;
		int all = 0;
		int child = 0;
		while (child < owner.sections.size()) {
			if (position>= all && position < all+ owner.sections.get(child).second.size()) {
				info = owner.sections.get(child).second.get(position - all);
				break;
			}
			all += owner.sections.get(child).second.size();
			child++;
		}

		return info;
	}

	@Override
	public final void bindSectionHeader(View convertView, int position) {
		TextView textview = (TextView) convertView.findViewById(R.id.update_section_header);
		String titles[] = buildSectionTitles();
		// position must be below getCount(); otherwise getSectionForPosition returns -1 and the
		// array lookup throws.
		int section = getSectionForPosition(position);
		String name = titles[section];
		textview.setText(name);
	}

	@Override
	protected final void bindItem(final View convertView, final int position,
			final boolean isFirst) {
		RelativeLayout header_item = (RelativeLayout) convertView
				.findViewById(R.id.header_view_item);
		// Section Header
		if (isFirst) {
			header_item.setVisibility(View.VISIBLE);

			String[] titles = buildSectionTitles();

			int section = getSectionForPosition(position);
			String name = titles[section];

			TextView textview = (TextView) header_item
					.findViewById(R.id.update_section_header);
			textview.setText(name);
		} else {
			header_item.setVisibility(View.GONE);
		}
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < owner.sections.size(); i++) {
			count += owner.sections.get(i).second.size();
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getAppInfo(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Out-of-range sections are clamped: with sizes 2 and 3, section 1 and section 5 both map to
	 * start 2. With no sections the clamp gives -1, the loop never runs and 0 is returned.
	 */
	@Override
	public final int getPositionForSection(int section) {
		if (section < 0) {
			section = 0;
		}
		if (section >= owner.sections.size()) {
			section = owner.sections.size() - 1;
		}
		int seg, start = 0;
		for (int i = 0; i < owner.sections.size(); i++) {
			if (section == i) {
				return start;
			}
			seg = owner.sections.get(i).second.size();
			start += seg;
		}
		return 0;
	}

	/**
	 * Returns -1 when position lies past the last item, e.g. position 5 with sizes 2 and 3.
	 */
	@Override
	public final int getSectionForPosition(int position) {
		int seg = 0, start = 0;
		for (int i = 0; i < owner.sections.size(); i++) {
			if (position >= start && position < start + owner.sections.get(i).second.size()) {
				return i;
			}
			seg = owner.sections.get(i).second.size();
			start += seg;
		}
		return -1;
	}

	@Override
	public final Object[] getSections() {
		return buildSectionTitles();
	}
	
}
