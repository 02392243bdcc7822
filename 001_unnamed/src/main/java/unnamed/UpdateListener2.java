package unnamed;

/**
 * Notifies that underlying data changed.
 */
public abstract interface UpdateListener2
{
  public abstract void onUpdate();
}
