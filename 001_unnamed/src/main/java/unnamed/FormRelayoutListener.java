package unnamed;

import android.view.ViewTreeObserver;

final class FormRelayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseFormPage owner;

    FormRelayoutListener(BaseFormPage baseFormPage) {
        super();
        owner = baseFormPage;
    }

    /**
     * Runs on every global layout pass, so relayout is called each time.
     */
    public final void onGlobalLayout() {
        owner.relayout();
    }
}
