/*
 * Callback that receives a tab index; TabClickListener calls it on clicks.
 */
package unnamed;

public interface TabChangeListener {
    public void onTabChanged(int index);
}
