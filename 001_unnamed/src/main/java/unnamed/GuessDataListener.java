/*
 * Redraws DetailGuessFragment's list when the AppItemBinder it was passed to reports a change.
 * guessAdapter must be set by then.
 */
package unnamed;

final class GuessDataListener implements DataChangeListener {
    final DetailGuessFragment fragment;

    GuessDataListener(DetailGuessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdate() {
        this.fragment.guessAdapter.notifyDataSetChanged();
    }
}
