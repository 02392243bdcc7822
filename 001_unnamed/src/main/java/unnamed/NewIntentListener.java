package unnamed;

/**
 * A page of PagerBaseActivity that wants to hear of a new intent sent to its activity.
 */
public interface NewIntentListener {
    void onNewIntent();
}
