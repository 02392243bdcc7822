/*
 * Callbacks for a submit: data changed, failed or succeeded.
 */
package unnamed;

public interface SubmitListener {
    void onDataChanged();

    void onSubmitFailed();

    void onSubmitSuccess();
}
