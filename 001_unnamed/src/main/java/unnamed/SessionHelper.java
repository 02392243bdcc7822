package unnamed;

public final class SessionHelper {
   
   /**
    * Returns without waiting. The posted task has the packages manager check for updates again.
    */
   public static void refreshSession() {
      SessionRefreshTask sr = new SessionRefreshTask();
      ServerThreadPool.getInstance().post(sr);
   }

}
