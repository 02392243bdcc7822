/*
 * Fetches the "getExcellentGame" listing, which takes no parameters, and parses it into a list of
 * four lists of ResponseCode items. Indices 0, 1 and 2 come from the "large", "middle" and "small"
 * arrays, and index 3 comes from "cat". The result is null unless the status is 200, the body is
 * non-null and the server code is 0.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExcellentGameProtocol extends ProtocolBase {
  public ExcellentGameProtocol() {
    super(true);
  }

  /**
   * ResponseCode fields serve as plain slots here: "name" goes into detail, "picUrl" into name and
   * "aid" into code. A missing key gives "" or 0 through optString and optInt instead of throwing.
   */
  private static ArrayList parseCategoryList(JSONArray jsonArray)
    throws JSONException
  {
    ArrayList items = new ArrayList();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject itemJson = jsonArray.getJSONObject(i);
      ResponseCode item = new ResponseCode();
      item.detail = itemJson.optString("name");
      item.name = itemJson.optString("picUrl");
      item.code = itemJson.optInt("aid");
      items.add(item);
    }
    return items;
  }

  @Override
  public final MutablePair parseResponse(Object result)
  {
    MutablePair responsePair = (MutablePair) result;
    ArrayList resultList = null;
    if (200 == ((Integer) responsePair.first).intValue()) {
      try
      {
        if (responsePair.second != null)
        {
          JSONObject json = new JSONObject((String) responsePair.second);
          if (json.getInt("code") == 0)
          {
            resultList = new ArrayList();
            ArrayList catList = new ArrayList();
            JSONObject listsObject = new JSONObject(json.getString("data")).getJSONObject("lists");
            resultList.add(parseCategoryList(listsObject.getJSONArray("large")));
            resultList.add(parseCategoryList(listsObject.getJSONArray("middle")));
            resultList.add(parseCategoryList(listsObject.getJSONArray("small")));
            JSONArray catArray = listsObject.getJSONArray("cat");
            for (int i = 0; i < catArray.length(); i++)
            {
              JSONObject catJson = catArray.getJSONObject(i);
              ResponseCode responseCode = new ResponseCode();
              responseCode.detail = catJson.optString("name");
              responseCode.name = catJson.optString("picUrl");
              // Category items store catId in level rather than aid in code, so callers must read
              // the fourth list differently from the first three.
              responseCode.level = catJson.optInt("catId");
              catList.add(responseCode);
            }
            resultList.add(catList);
          }
        }
      }
      catch (JSONException e)
      {
        // A parse error after resultList was created returns it holding only the lists read so
        // far.
        VolleyLog.logError("jason ProtocolExcellentGame- > error %s", new Object[] { responsePair.second });
        StatisticsManager.recordEvent(9, responsePair.second);
      }
    }
    return new MutablePair((Integer) responsePair.first, resultList);
  }

  @Override
  public final String buildRequest(Object... params)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("action", "getExcellentGame");
      // params is sent as an empty object, and any arguments passed to buildRequest are ignored.
      json.put("params", new JSONObject());
    }
    catch (JSONException e)
    {
      VolleyLog.logError("jason ProtocolExcellentGame- > error %s", new Object[] { json.toString() });
      StatisticsManager.recordEvent(9, json.toString());
    }
    return json.toString();
  }
}
