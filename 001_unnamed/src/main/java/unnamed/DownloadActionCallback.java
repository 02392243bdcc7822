package unnamed;

/**
 * Callback with no arguments and no result.
 */
public abstract interface DownloadActionCallback
{
  public abstract void call();
}
