package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SelectOptionClickListener implements AdapterView.OnItemClickListener {
    SelectOptionClickListener(SelectComponent cn) {
        owner = cn;
    }

    final SelectComponent owner;
    
    /*
     * (非 Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.selectedValue = (String) owner.optionValues.get(position);
        owner.notifyListeners(owner, Actions.Action.fromRequest(owner.getAction()));
    }
    
}
