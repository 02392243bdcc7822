/*
 * Ticks the resend countdown on FetchPasswordActivity once per run. At zero or below it shows the
 * normal resend view, hides the gray button and cancels the countdown task. From 1 to 30 it shows
 * the gray button labelled with the resend text and the remaining count, then decrements the
 * count. Values above 30 change nothing.
 */
package unnamed;

import com.teltenor.pay.activity.user.FetchPasswordActivity;
import android.view.View;

public final class FetchPasswordCountdownRunnable implements Runnable {
    final FetchPasswordActivity activity;

    public FetchPasswordCountdownRunnable(FetchPasswordActivity fetchPasswordActivity) {
        activity = fetchPasswordActivity;
    }

    @Override
    public final void run() {
        // Reached when the count runs out, for example on the tick after the one that showed "(1)"
        // and set the count to 0.
        if (FetchPasswordActivity.getResendCountdown(activity) <= 0) {
            FetchPasswordActivity.getResendView(activity).setVisibility(View.VISIBLE);
            FetchPasswordActivity.getResentGrayButton(activity).setVisibility(View.GONE);
            if (FetchPasswordActivity.getCountdownTask(activity) != null) {
                FetchPasswordActivity.getCountdownTask(activity).cancel();
            }
            return;
        }
        // Example: with a count of 30 the button reads the resend text followed by "(30)", and the
        // count becomes 29.
        if (FetchPasswordActivity.getResendCountdown(activity) <= 30) {
            FetchPasswordActivity.getResendView(activity).setVisibility(View.GONE);
            FetchPasswordActivity.getResentGrayButton(activity).setVisibility(View.VISIBLE);
            FetchPasswordActivity.getResentGrayButton(activity).setText(
                    new StringBuilder(
                            String.valueOf(FetchPasswordActivity.getResendText(activity)))
                            .append("(")
                            .append(FetchPasswordActivity.getResendCountdown(activity))
                            .append(")").toString());
            FetchPasswordActivity.setResendCountdown(activity,
                    FetchPasswordActivity.getResendCountdown(activity) - 1);
        }
    }
}
