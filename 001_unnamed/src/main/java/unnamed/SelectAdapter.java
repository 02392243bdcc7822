/*
 * List adapter that draws a select component's option texts. It reads the owner's optionTexts on
 * every call, so it reflects whatever parseAttributes last stored.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SelectAdapter extends BaseAdapter {
    private SelectAdapter(SelectComponent cn) {
        owner = cn;
    }

    /**
     * Package-visible entry point that delegates to the private constructor.
     */
    SelectAdapter(SelectComponent cn, byte unused) {
        this(cn);
    }

    final SelectComponent owner;
    
    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // A null list, meaning no options were configured, gives zero rows.
        return owner.optionTexts == null ? 0 : owner.optionTexts.size();
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return getOptionText(position);
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    private String getOptionText(int position) {
        // Returns null for a position at or past the list size.
        return owner.optionTexts != null && position < owner.optionTexts.size() ? (String) owner.optionTexts.get(position) : null;
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row is reused; a new row is inflated from the context held by AppHolder, not
        // from an activity.
        if (view == null) {
            LayoutInflater inflate = LayoutInflater.from(AppHolder.getInstance().context);
            view = inflate.inflate(ConfigReader.getResId("mini_ui_select_button_item", "layout"), null);
        }

        TextView text = (TextView) view.findViewById(ConfigReader.getResId("mini_select_button_text", "id"));
        text.setText(getOptionText(position));
        // Every row uses the owner's text size, in dip.
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, owner.getTextSize());

        return view;
    }

}
