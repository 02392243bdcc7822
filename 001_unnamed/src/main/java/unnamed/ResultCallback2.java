package unnamed;

/**
 * A simple callback that receives a single result.
 *
 */
public interface ResultCallback2 {
    public void onResult(Object result);
}
