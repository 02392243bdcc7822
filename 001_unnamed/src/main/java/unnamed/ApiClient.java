/*
 * Server client contract: request a command, upload a file with one, or cancel; both calls return
 * a MutablePair.
 */
package unnamed;

import java.io.File;

public abstract interface ApiClient {
	
  public abstract MutablePair request(String command, boolean reEmpty);
  
	public abstract MutablePair upload(String command, File file, String contentType);
  
	public abstract void cancel();
}
