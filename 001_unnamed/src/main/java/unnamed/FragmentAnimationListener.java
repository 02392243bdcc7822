/*
 * Animation listener tied to one fragment and one FragmentManager2. When the animation ends and
 * the fragment's a_7 is set, it clears a_7 and calls moveToState with the fragment's e, 0, 0 and
 * false. Start and repeat do nothing.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;

final class FragmentAnimationListener implements Animation.AnimationListener {
    final FragmentManager2 manager;
    final Fragment fragment;

    FragmentAnimationListener(FragmentManager2 paramFragmentManager2,
                              Fragment paramFragment) {
        manager = paramFragmentManager2;
        fragment = paramFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (fragment.a_7 == null)
            return;
        // Clearing a_7 first means a second end callback finds null and returns without moving
        // state again.
        fragment.a_7 = null;
        this.manager.moveToState(fragment,
                ((Fragment) fragment).e, 0, 0, false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
