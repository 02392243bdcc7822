/*
 * Calls InvitationCodeFragment.requestMarketInfo with the stored keyword on whatever thread runs
 * it, then posts the result to the owner's Handler for DataResultRunnable.
 */
package unnamed;

import android.os.Handler;

final class DataLoadRunnable implements Runnable {
    final InvitationCodeFragment owner;
  
    private final String keyword;

    DataLoadRunnable(InvitationCodeFragment fragment, String s) {
        owner = fragment;
       
        keyword = s;
    }

    @Override
    public void run() {
        Object o = InvitationCodeFragment.requestMarketInfo(keyword);
        Handler handler = owner.getHandler();
        // If there is no handler, the result is dropped and resetRequesting is not called.
        if (handler != null) {
            handler.post(new DataResultRunnable(this, o));
        }
    }

}
