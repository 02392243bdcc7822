package unnamed;

/**
 * Callback with no arguments and no result.
 */
public abstract interface Callback3
{
  public abstract void call();
}
