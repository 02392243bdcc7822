/*
 * Fetches a category listing. buildRequest wraps the "category" and "mode" arguments under the
 * action "listCategory". parseResponse turns the JSON reply into a list of Category entries and
 * pairs that list with a status code. The pair passed to parseResponse holds the status in first
 * and the body text in second. A new pair is returned and the one given is not changed.
 */
package unnamed;

import com.elraria.nmarket.entity.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryProtocol extends ProtocolBase {
  public CategoryProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object result) {
    MutablePair response = (MutablePair) result;
    List categories = new ArrayList();
    int code;
    try {
      // A null body yields code 0 and an empty list.
      if (response.second != null) {
        JSONObject json = new JSONObject((String) response.second);
        // The incoming status is copied as the code, and the body is parsed whatever that status
        // is.
        code = (Integer) response.first;
        // "data" is read as a string and then parsed a second time into its own object.
        JSONObject data = new JSONObject(json.getString("data"));
        JSONArray lists = data.getJSONArray("lists");
        for (int j = 0; j < lists.length(); j++) {
          JSONObject entry = lists.getJSONObject(j);
          Category category = new Category();
          category.aid = entry.getInt("aid");
          category.catName = entry.getString("catName");
          // catIconUrl is filled from the "catHotIconUrl" key, not from a "catIconUrl" key.
          category.catIconUrl = entry.getString("catHotIconUrl");
          category.catShortDesc = entry.getString("catShortDesc");
          category.catId = entry.getString("catId");
          category.devName = entry.getString("devName");
          category.downloadUrl = entry.getString("downloadUrl");
          category.iconUrl = entry.getString("iconUrl");
          category.label = entry.getString("label");
          category.packageName = entry.getString("packageName");
          // A missing or mistyped key in any entry throws JSONException, which ends the loop at
          // that entry.
          category.pkgId = entry.getInt("pkgId");
          category.releaseTime = entry.getInt("releaseTime");
          category.shortDesc = entry.getString("shortDesc");
          category.stars = entry.getString("stars");
          category.versionCode = entry.getInt("versionCode");
          category.versionName = entry.getString("versionName");
          categories.add(category);
        }
      } else {
        code = 0;
      }
    } catch (JSONException e) {
      // On a parse error the code becomes 100. The list keeps the entries added before the
      // failure, so a partial list can be returned.
      code = 100;
      VolleyLog.logError("jason ProtocolCategory- > error %s", new Object[] { response.second });
      StatisticsManager.recordEvent(9, response.second);
    }
    return new MutablePair(Integer.valueOf(code), categories);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    // Example: buildRequest("games", 1) gives an object with "action" set to "listCategory" and
    // "params" set to {"category":"games","mode":1}.
    JSONObject json = new JSONObject();
    try {
      json.put("action", "listCategory");
      JSONObject requestParams = new JSONObject();
      requestParams.put("category", params[0]);
      requestParams.put("mode", params[1]);
      json.put("params", requestParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCategory- > error %s", json.toString());
      StatisticsManager.recordEvent(9, json.toString());
    }
    return json.toString();
  }
}
