/*
 * Runs after the token exchange; sets the owning web activity's result to RESULT_OK and finishes
 * it.
 */
package unnamed;
import android.app.Activity;

final class AuthFinishRunnable implements Runnable {
  final WeiboAuthBridge owner;
  
  AuthFinishRunnable(WeiboAuthBridge owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    owner.activity.setResult(Activity.RESULT_OK);
    owner.activity.finish();
  }
}
