/*
 * Process-wide registry holding one CommonApiClient and one UserApiClient, looked up by string
 * key.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ApiClientRegistry
{
  private static ApiClientRegistry instance;
  private Map clients = new HashMap();

  private ApiClientRegistry(Context context)
  {
    this.clients.put("common_commuicator", new CommonApiClient(context));
    this.clients.put("user_commuicator", new UserApiClient(context));
  }

  /**
   * Only the Context of the first call is used; later calls return the same instance whatever
   * Context they pass.
   */
  public static synchronized ApiClientRegistry getInstance(Context context)
  {
    if (instance == null)
      instance = new ApiClientRegistry(context);
    return instance;
  }

  public final ApiClient getClient(String key)
  {
    // An unknown key yields null.
    return (ApiClient)this.clients.get(key);
  }
}
