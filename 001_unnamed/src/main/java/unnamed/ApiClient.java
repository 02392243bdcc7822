package unnamed;

import java.io.File;

public abstract interface ApiClient {
	
  /**
   * In BaseApiClient the result is (HTTP status, body), and reEmpty decides whether the session
   * cookie is sent.
   */
  public abstract Pair2 request(String paramCommand, boolean reEmpty);
  
	public abstract Pair2 upload(String paramCommand, File paramFile, String paramString);
  
	public abstract void cancel();
}
