/*
 * Sends a background resource from LayoutUtils.loadBackground to the block's scroll view if one
 * exists, otherwise to the container given at construction.
 */
package unnamed;

import android.view.ViewGroup;

final class BlockBackgroundSetter extends BackgroundSetter {
    final BlockElement owner;
    final ViewGroup container;
    BlockBackgroundSetter(BlockElement blockElement, ViewGroup containerv) {
        owner = blockElement;
        container = containerv;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // scrollView is read when the resource arrives, not when the setter is built.
        if (owner.scrollView != null) {
            owner.scrollView.setBackgroundResource(resid);
        } else {
            container.setBackgroundResource(resid);
        }
    }
}
