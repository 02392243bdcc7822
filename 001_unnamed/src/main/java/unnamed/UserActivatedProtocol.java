/*
 * Sends a "userActivated" request without parameters and reads "verify_email" from the reply's
 * data object.
 */
package unnamed;

import org.json.JSONObject;

public final class UserActivatedProtocol extends UserProtocolBase {
  public UserActivatedProtocol() {
    super((byte) 0);
  }

  @Override
  protected final Object parseData(JSONObject json) {
    JSONObject data = json.optJSONObject("data");
    if (data != null) {
      // A missing "verify_email" gives "", while a missing "data" object gives null, so callers
      // can tell the two cases apart.
      return data.optString("verify_email", "");
    }
    return null;
  }

  @Override
  protected final String getActionName() {
    return "userActivated";
  }

  @Override
  protected final void fillParams(JSONObject reqParams, Object[] params) {
  }

  @Override
  protected final String buildParams(Object[] params) {
    return null;
  }
}
