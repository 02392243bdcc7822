/*
 * Posted by ReplyFragment once its views are set up; it asks the input method manager to show the
 * soft keyboard for the reply text field.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final ReplyFragment fragment;

    ShowKeyboardRunnable(ReplyFragment replyfragment) {
        fragment = replyfragment;
    }

    @Override
    public final void run() {
        ((InputMethodManager) fragment.activity
                .getSystemService("input_method")).showSoftInput(
                fragment.replyEditText, 0);
    }
}
