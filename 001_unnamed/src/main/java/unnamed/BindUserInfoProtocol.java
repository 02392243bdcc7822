/*
 * Builds a "bindUserInfo" user request whose params carry "t" and "bindValue", taken from the
 * first two arguments. Parsing the reply yields no data, and buildParams yields null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindUserInfoProtocol extends UserProtocolBase {
  public BindUserInfoProtocol() {
    super((byte) 0);
  }

  @Override
  protected final Object parseData(JSONObject dataObj) {
    return null;
  }

  @Override
  protected final String getActionName() {
    return "bindUserInfo";
  }

  @Override
  protected final void fillParams(JSONObject paramObj, Object[] params) {
    try {
      // Needs at least two arguments. With fewer, an ArrayIndexOutOfBoundsException is thrown, and
      // the JSONException handler does not catch it.
      paramObj.put("t", params[0]);
      paramObj.put("bindValue", params[1]);
      return;
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected final String buildParams(Object[] params) {
    return null;
  }
}
