/*
 * Runs the unbind request for one account type on the calling thread. It then posts the response
 * to the adapter's handler for UnbindResultRunnable to apply.
 */
package unnamed;

final class UnbindRunnable implements Runnable {
   final LogonListAdapter adapter;
   private final int position;

   UnbindRunnable(LogonListAdapter adapter2, int position2) {
      this.adapter = adapter2;
      this.position = position2;
   }

   @Override
   public final void run() {
      MutablePair opair = (MutablePair) new UnbindAccountProtocol().request(this.position);
      this.adapter.handler.post(new UnbindResultRunnable(this, opair, this.position));
   }
}
