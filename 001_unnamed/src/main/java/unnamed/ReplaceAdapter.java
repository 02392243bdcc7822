/*
 * Shows the fragment's records one row each, reading count and items straight from the fragment's
 * list, so removals there appear on the next notify. Rows get their icon and label from the
 * installed app, and a download control bound to the fetched app details. Each bind attaches a
 * fresh ItemClickListener and IgnoreClickListener holding the row's record, holder and position.
 * Download status changes reach onUpdate, which calls the fragment's updateView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.DownloadLayoutView;

final class ReplaceAdapter extends BaseAdapter implements DataChangeListener {
    private LayoutInflater inflater;
    final CopycatReplaceFragment fragment;

    public ReplaceAdapter(CopycatReplaceFragment replaceFragment) {
        fragment = replaceFragment;
        inflater = LayoutInflater.from(fragment.context);
    }

    /**
     * Ignored records disable the download control. IgnoreConfirmListener also uses this to redraw
     * a row after a toggle. record.appInfo must be set, which loadData does for every record it
     * keeps.
     */
    final void bindRecord(ViewHolder holder, CsvRecord record) {
        holder.ignoreText.setText(record.selected ? R.string.copycat_software_ignored : R.string.copycat_software_ignore);
        holder.downloadView.setEnabled(!record.selected);
        holder.downloadView.bind(record.appInfo, "FragmentCopycatReplace", this);
        holder.downloadView.setExtraParam("copycat");
        holder.downloadView.updateState(record.appInfo.state, true);
        holder.downloadView.setOnClickListener(new ItemClickListener(this, record, holder));
    }

    @Override
    public final void onUpdate() {
        fragment.updateView();
    }

    public final int getCount() {
        return fragment.records.size();
    }

    public final Object getItem(int position) {
        return fragment.records.get(position);
    }

    public final long getItemId(int position) {
        // The id is the position, so ids shift when records are removed.
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.copycat_replace_item, null);
        } else {
            itemView = convertView;
        }
        // A holder is built only for a new row; recycled rows keep theirs, along with the replace
        // icons and texts set on the download control.
        if (itemView.getTag() == null) {
            ViewHolder holder = new ViewHolder(fragment, (byte) 0);
            holder.icon = (ImageView) itemView.findViewById(R.id.iv_soft_icon);
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_soft_name);
            holder.ignoreIcon = (ImageView) itemView.findViewById(R.id.copycat_ignore_img);
            holder.ignoreText = (TextView) itemView.findViewById(R.id.copycat_ignore_txtview);
            holder.downloadView = (DownloadLayoutView) itemView.findViewById(R.id.l_download);
            holder.downloadView.setReplaceDownloadIcon();
            holder.downloadView.setReplaceDownloadText();
            holder.downloadView.setReplaceInstallIcon();
            holder.downloadView.setReplaceInstallText();
            itemView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) itemView.getTag();
        CsvRecord record = (CsvRecord) getItem(position);
        holder.icon.setImageDrawable(record.icon);
        holder.nameText.setText(record.label);
        bindRecord(holder, record);
        // Listeners are replaced on every bind, so a recycled row never acts on the record it
        // showed before.
        holder.ignoreIcon.setOnClickListener(new IgnoreClickListener(this, record, holder, position));
        return itemView;
    }
}
