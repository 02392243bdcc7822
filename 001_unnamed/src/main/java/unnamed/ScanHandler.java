/*
 * Drives the scan screen's icon pulse loop. Each message with what 1 picks a random subset of the
 * fragment's icons. Each picked icon is set fully opaque and runs a 3-second animation that grows
 * it to 1.25 times its size around its centre and fades it from 0.5 to 1. The handler then queues
 * the same message 4 seconds later, so the loop continues until ScanFragment removes pending
 * messages. It uses the Looper of the thread that constructs it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.util.Random;

final class ScanHandler extends Handler {

    final ScanFragment owner;

    ScanHandler(ScanFragment scanfragment) {
        super();
        owner = scanfragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            // Pulse a random subset of the icons, then repeat after a delay
            Random random = new Random(System.currentTimeMillis());
            boolean[] flags = new boolean[owner.iconViews.length];
            for (int i = 0; i < flags.length; i++) {
                flags[i] = random.nextBoolean();
                if (flags[i]) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1.0F, 1.25F,
                            1.0F, 1.25F,
                            Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F);
                    // Full opacity is set on the view itself; IconAnimationListener sets it back
                    // to 0.5 when the animation ends.
                    owner.iconViews[i].setAlpha(1.0F);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(3000L);
                    // The view is not left scaled after the animation, so each pulse returns the
                    // icon to its original size.
                    animationSet.setFillAfter(false);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setAnimationListener(new IconAnimationListener(owner, i));
                    owner.iconViews[i].startAnimation(animationSet);
                }
            }

            // The 4000 ms delay exceeds the 3000 ms animation, so one round ends before the next
            // begins.
            sendEmptyMessageDelayed(1, 4000L);
        }
    }
}
