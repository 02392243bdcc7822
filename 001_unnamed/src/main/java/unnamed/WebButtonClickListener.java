/*
 * Click listener that reloads the WebFragment's page, as used for a retry button.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.fragments.WebFragment;

public final class WebButtonClickListener implements View.OnClickListener {

    final WebFragment fragment;

    public WebButtonClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WebFragment.reload(this.fragment);
    }
}
