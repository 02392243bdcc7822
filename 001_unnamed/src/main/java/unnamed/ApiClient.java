package unnamed;

import java.io.File;

public abstract interface ApiClient {
	
  /**
   * In BaseApiClient the result is (HTTP status, body), and reEmpty decides whether the session
   * cookie is sent.
   */
  public abstract ObjectPair request(String paramCommand, boolean reEmpty);
  
	public abstract ObjectPair upload(String paramCommand, File paramFile, String paramString);
  
	public abstract void cancel();
}
