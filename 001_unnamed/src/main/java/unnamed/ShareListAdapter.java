package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraria.nmarket.R;

/**
 * The share targets of ShareDialogFragment, in the order ShareItemClickListener reads the clicked
 * position: a WeChat chat, the WeChat timeline, then more (the system chooser).
 */
public final class ShareListAdapter extends BaseAdapter {
    private static final int[] titles = {
            R.string.share_weixin_friend,
            R.string.share_weixin_timeline,
            R.string.share_more
    };

    private final Context context;
    private final LayoutInflater inflater;

    public ShareListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final Object getItem(int position) {
        return context.getString(titles[position]);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(titles[position]);
        return convertView;
    }
}
