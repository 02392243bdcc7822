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

  /**
   * Builds a Category per entry of data.lists. The result code is the incoming response code when
   * data is present, 0 when data is null, and 100 when parsing fails.
   */
  @Override
  public final MutablePair parseResponse(Object paramObject) {
    MutablePair localObject = (MutablePair) paramObject;
    List localArrayList = new ArrayList();
    int i;
    try {
      if (localObject.second != null) {
        // This parse has no HTTP status check, so any non-null body is parsed regardless of
        // status.
        JSONObject localJSONObject1 = new JSONObject((String) localObject.second);
        i = (Integer) localObject.first;
        // "data" is read as a string holding further JSON and parsed a second time, not read as a
        // nested object.
        JSONObject localJSONObject2 = new JSONObject(localJSONObject1.getString("data"));
        JSONArray localJSONArray = localJSONObject2.getJSONArray("lists");
        // Every field is required. One missing key throws, so the list keeps only the entries
        // parsed before the failing one, with code 100.
        for (int j = 0; j < localJSONArray.length(); j++) {
          JSONObject localJSONObject3 = localJSONArray.getJSONObject(j);
          Category localCategory = new Category();
          localCategory.aid = localJSONObject3.getInt("aid");
          localCategory.catName = localJSONObject3.getString("catName");
          // catIconUrl is filled from "catHotIconUrl", not from a key of the same name.
          localCategory.catIconUrl = localJSONObject3.getString("catHotIconUrl");
          localCategory.catShortDesc = localJSONObject3.getString("catShortDesc");
          localCategory.catId = localJSONObject3.getString("catId");
          localCategory.devName = localJSONObject3.getString("devName");
          localCategory.downloadUrl = localJSONObject3.getString("downloadUrl");
          localCategory.iconUrl = localJSONObject3.getString("iconUrl");
          localCategory.label = localJSONObject3.getString("label");
          localCategory.packageName = localJSONObject3.getString("packageName");
          localCategory.pkgId = localJSONObject3.getInt("pkgId");
          localCategory.releaseTime = localJSONObject3.getInt("releaseTime");
          localCategory.shortDesc = localJSONObject3.getString("shortDesc");
          localCategory.stars = localJSONObject3.getString("stars");
          localCategory.versionCode = localJSONObject3.getInt("versionCode");
          localCategory.versionName = localJSONObject3.getString("versionName");
          localArrayList.add(localCategory);
        }
      } else {
        i = 0;
      }
    } catch (JSONException localJSONException) {
      i = 100;
      VolleyLog.logError("jason ProtocolCategory- > error %s", new Object[] { localObject.second });
      StatisticsManager.recordEvent(9, localObject.second);
    }
    return new MutablePair(Integer.valueOf(i), localArrayList);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("action", "listCategory");
      JSONObject localParams = new JSONObject();
      localParams.put("category", params[0]);
      localParams.put("mode", params[1]);
      localJSONObject.put("params", localParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCategory- > error %s", localJSONObject.toString());
      StatisticsManager.recordEvent(9, localJSONObject.toString());
    }
    return localJSONObject.toString();
  }
}
