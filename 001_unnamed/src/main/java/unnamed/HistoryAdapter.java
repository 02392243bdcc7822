/*
 * Lays out a package's version history two entries per row, with row p showing items 2p and 2p+1.
 * The row count starts as a fixed preview of 2 in landscape or 3 otherwise, and refreshRowCount
 * widens it to cover every item. Row heights come from the list's measured height, cached in
 * HistoryFragment.itemHeight on the first getView. Each filled cell opens that version through
 * HistoryItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class HistoryAdapter extends BaseAdapter {
    final HistoryFragment fragment;
    private int rowCount;
    private List items;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;

    public HistoryAdapter(HistoryFragment fragment, Context context, List items) {
        this.fragment = fragment;
        this.items = items;
        // The preview count ignores the list size; cells past the end are blanked in bindItem.
        this.rowCount = DensityUtil.isAppLandscape() ? 2 : 3;
        this.inflater = LayoutInflater.from(context);
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    }

    private void bindItem(View view, int index) {
        // An index outside the list gives an empty, unclickable cell. Clearing the listener also
        // matters for recycled views that once showed an item.
        if (index >= this.items.size() || index < 0) {
            view.setBackgroundResource(R.drawable.list_item_bg_normal);
            ((TextView) view.findViewById(R.id.version)).setText("");
            ((TextView) view.findViewById(R.id.date)).setText("");
            ((TextView) view.findViewById(R.id.apk_size)).setText("");
            view.findViewById(R.id.star).setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        view.setBackgroundResource(R.drawable.recommand_item_bg);
        AppBaseInfo appInfo = (AppBaseInfo) this.items.get(index);
        ((TextView) view.findViewById(R.id.version)).setText(appInfo.versionName);
        TextView dateView = (TextView) view.findViewById(R.id.date);
        long specialVersionCode = appInfo.createTime;
        // createTime is taken as seconds and scaled to milliseconds, so 86400 becomes 86400000
        // before formatting as yyyy.MM.dd.
        Date date = new Date(specialVersionCode * 1000);
        dateView.setText(this.dateFormat.format(date));
        ((TextView) view.findViewById(R.id.apk_size)).setText(FormatUtils.formatSize(appInfo.apkSize));
        ImageView star = (ImageView) view.findViewById(R.id.star);
        if (appInfo.isStar == 1) {
            star.setVisibility(View.VISIBLE);
        } else {
            star.setVisibility(View.GONE);
        }
        view.setOnClickListener(new HistoryItemClickListener(this, appInfo, index));
    }

    public final void refreshRowCount() {
        // Two items per row rounded up: 7 items give ceil(3.5) = 4 rows, and 0 items give 0 rows.
        this.rowCount = (int) Math.ceil((double) (((float) this.items.size()) / 2.0f));
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.rowCount;
    }

    @Override
    public final Object getItem(int position) {
        // Rows hold two items each, so the position itself stands in for the item.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View recycleView, ViewGroup parent) {
        if (this.fragment.itemHeight == 0) {
            // Portrait rows take a third of the list height, for example 900 px gives 300.
            // Landscape rows take the full height.
            this.fragment.itemHeight = (int) (((float) parent.getMeasuredHeight()) / (DensityUtil.isAppLandscape() ? 1.0f : 3.0f));
        }
        View view = recycleView;
        if (recycleView == null) {
            view = this.inflater.inflate(R.layout.history_adapter, parent, false);
        }
        // In the three-row portrait preview, the last row takes the leftover height, so 901 px
        // gives rows of 300, 300 and 301 and the list fills exactly.
        if (this.rowCount == 3 && position == 2) {
            view.setLayoutParams(new AbsListView.LayoutParams(-1, parent.getMeasuredHeight() - (this.fragment.itemHeight << 1)));
        } else {
            view.setLayoutParams(new AbsListView.LayoutParams(-1, this.fragment.itemHeight));
        }
        View findViewById = view.findViewById(R.id.item_left);
        // Shifting left by one doubles the row position to get the left cell's item index; the
        // right cell is that plus one.
        int i = position << 1;
        bindItem(findViewById, i);
        bindItem(view.findViewById(R.id.item_right), i + 1);
        return view;
    }
}
