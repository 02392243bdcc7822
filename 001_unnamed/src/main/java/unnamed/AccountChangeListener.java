package unnamed;

public interface AccountChangeListener {
   /**
    * Receives the index chosen by the caller.
    */
   void onSelected(int index);
}
