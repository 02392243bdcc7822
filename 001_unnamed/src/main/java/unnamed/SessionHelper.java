package unnamed;

public final class SessionHelper {
   
   /**
    * Returns without waiting. The posted task only marks the packages manager as refreshing.
    */
   public static void refreshSession() {
      SessionRefreshTask sr = new SessionRefreshTask();
      ServerThreadPool.getInstance().post(sr);
   }

}
