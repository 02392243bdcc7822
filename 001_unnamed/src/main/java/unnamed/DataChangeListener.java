package unnamed;

/**
 * Notifies that underlying data changed.
 */
public abstract interface DataChangeListener
{
  public abstract void onUpdate();
}
