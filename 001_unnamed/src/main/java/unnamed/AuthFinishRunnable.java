package unnamed;

final class AuthFinishRunnable implements Runnable {
  final WeiboAuthBridge owner;
  
  AuthFinishRunnable(WeiboAuthBridge owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    owner.activity.setResult(-1);
    owner.activity.finish();
  }
}
