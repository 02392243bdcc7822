/*
 * Scrolls the fragment's intro to the permission layout's top. The top is read when the task runs,
 * so it matches the current layout.
 */
package unnamed;

final class ScrollToTopRunnable implements Runnable {
    final AppDetailFragment fragment;

    ScrollToTopRunnable(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        int top = fragment.permissionLayout.getTop();
        fragment.scrollIntroTo(top);
    }
}
