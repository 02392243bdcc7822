package unnamed;

public interface IndexCallback2 {
   /**
    * Receives the index chosen by the caller.
    */
   void onSelected(int index);
}
