/*
 * Toggles an update row's release-notes text between a collapsed three-line view and its full
 * height. It keeps the arrow direction and the line count in the fragment's expandStates map,
 * keyed by package name.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.UpdateAppInfo;

final class ExpandToggleListener implements View.OnClickListener {
    final UpdateFragment owner;
    private UpdateViewHolder holder;
    private UpdateAppInfo item;

    public ExpandToggleListener(UpdateFragment owner, UpdateViewHolder holder, UpdateAppInfo item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    public final void onClick(View view) {
        NotesExpandState state = (NotesExpandState) this.owner.expandStates.get(this.item.packageName);
        // The first toggle for a package creates a new state object, which is stored at the end.
        if (state == null) {
            state = new NotesExpandState(this.owner);
        }

        if ("up".equals(this.holder.arrowIcon.getTag())) {
            this.holder.arrowIcon.setTag("down");
            this.holder.arrowIcon.setImageResource(R.drawable.softupdate_arrow_down);
            this.holder.updateInfo.setLines(3);
            state.arrowState = "down";
            state.lines = 3;
        } else {
            this.holder.arrowIcon.setTag("up");
            this.holder.arrowIcon.setImageResource(R.drawable.softupdate_arrow_up);
            state.arrowState = "up";
            // Expanding uses the text's current line count but never less than 3, so 2 lines
            // become 3 and 7 stay 7.
            state.lines = this.holder.updateInfo.getLineCount();
            if (state.lines < 3) {
                state.lines = 3;
            }

            this.holder.updateInfo.setLines(state.lines);
        }

        this.owner.expandStates.put(this.item.packageName, state);
    }
}
