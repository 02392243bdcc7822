/*
 * Shows the quick-install apps two per row. Each list position maps to a pair of entries from the
 * fragment's appInfoList, bound into the left and right halves of one quick_install_item view.
 * Binding reads the selection from fragment.selectedApps, gives each half a CheckBoxClickListener
 * that toggles it, and starts icon loading through an AppIconCallback.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;

final class QuickInstallAdapter extends BaseAdapter {

    final QuickInstallFragment fragment;

    QuickInstallAdapter(QuickInstallFragment quickinstallfragment) {
        super();
        fragment = quickinstallfragment;
    }

    private void bindItem(View view, AppBaseInfo appbaseinfo)
    {
        // A missing entry hides its half; this happens to the right half of the last row when the
        // app count is odd.
        if(appbaseinfo == null)
        {
            view.setVisibility(View.GONE);
        } else
        {
            view.setVisibility(View.VISIBLE);
            ImageView imageview = (ImageView)view.findViewById(R.id.img_app_icon);
            TextView nameTextView = (TextView)view.findViewById(R.id.text_apk_name);
            TextView sizeTextView = (TextView)view.findViewById(R.id.text_apk_size);
            //显示app的图标
            ShareHelper.dispatchByCondition(new AppIconCallback(this, appbaseinfo, imageview));
            //设置应用app名称
            nameTextView.setText(appbaseinfo.apkName);
            //设置应用大小
            sizeTextView.setText(appbaseinfo.formatAppSize);
            CheckBox checkbox = (CheckBox)view.findViewById(R.id.check_box);
            // The checkbox is reset from the shared selection list on every bind, so a recycled
            // view does not keep the state of the app it showed before.
            checkbox.setChecked(fragment.selectedApps.contains(appbaseinfo));
            view.setOnClickListener(new CheckBoxClickListener(this, checkbox, appbaseinfo));
        }
    }

    @Override
    public final int getCount()
    {
        // Rows are pairs rounded up: 5 apps give (5 + 1) / 2 = 3 rows, the last with only a left
        // item.
        return (fragment.appInfoList.size() + 1) / 2;
    }

    @Override
    public final Object getItem(int i)
    {
        AppBaseInfo appbaseinfo;
        // Takes an app index, not a row index; past the end it returns null, and getView relies on
        // that for the empty right slot.
        if(i < fragment.appInfoList.size())
            appbaseinfo = (AppBaseInfo)fragment.appInfoList.get(i);
        else
            appbaseinfo = null;
        return appbaseinfo;
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView;
        int j;
        // A reused convertView still has both halves rebound below, so no state from its old row
        // remains.
        if(view == null)
            itemView = fragment.layoutInflater.inflate(R.layout.quick_install_item, null);
        else
            itemView = view;
        // Row i covers apps 2i and 2i + 1; for example row 2 binds apps 4 and 5.
        j = i * 2;
        AppBaseInfo leftInfo = (AppBaseInfo)getItem(j);
        bindItem(itemView.findViewById(R.id.left_layout), leftInfo);
        AppBaseInfo rightInfo = (AppBaseInfo)getItem(j + 1);
        bindItem(itemView.findViewById(R.id.right_layout), rightInfo);
        return itemView;
    }
}
