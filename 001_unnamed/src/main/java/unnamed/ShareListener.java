package unnamed;

/**
 * Told how a share to a bound account ended.
 */
public interface ShareListener {

    public void onSuccess();

    public void onFailure();
}
