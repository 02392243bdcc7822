/*
 * Changes only the action name, to "thirdBind", and discards parsed data. Everything else is
 * inherited.
 */
package unnamed;

import org.json.JSONObject;

public final class ThirdBindProtocol extends ThirdLoginProtocol {
  @Override
  protected final Object parseData(JSONObject dataObj) {
    return null;
  }

  @Override
  protected final String getActionName() {
    return "thirdBind";
  }
}
