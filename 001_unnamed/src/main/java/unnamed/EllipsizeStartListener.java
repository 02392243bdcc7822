/*
 * One-shot layout listener that fills a TextView with text cut at its start, so the text fits the
 * view's measured width.
 */
package unnamed;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class EllipsizeStartListener implements ViewTreeObserver.OnGlobalLayoutListener {
    TextView view;
    String text;

    public EllipsizeStartListener(TextView textView, String str) {
        this.view = textView;
        this.text = str;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.view != null) {
            // The listener is removed first so it fires only once; setText can trigger another
            // layout pass, which would otherwise call it again.
            this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (this.text != null) {
                // The width is known only after layout, which is why the truncation waits until
                // now; the end of the text stays visible.
                this.view.setText(TextUtils.ellipsize(this.text, this.view.getPaint(), (float) this.view.getWidth(), TextUtils.TruncateAt.START));
            }
        }
    }
}
