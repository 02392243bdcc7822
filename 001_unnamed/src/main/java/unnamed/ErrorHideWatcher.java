/*
 * Text watcher that hides an error view as soon as the user starts changing the watched text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elraria.nmarket.R;

public final class ErrorHideWatcher implements TextWatcher {
    private View view;

    public ErrorHideWatcher(View view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // With a null view, the watcher does nothing.
        if (this.view != null) {
            // The error_message view keeps its space (INVISIBLE), so the surrounding layout does
            // not shift; any other view is taken out of the layout with GONE.
            if (this.view.getId() == R.id.error_message) {
                this.view.setVisibility(View.INVISIBLE);
            } else {
                this.view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
