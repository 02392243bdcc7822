package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends package/sign pairs and returns CsvRecords for the matches the server reports.
 */
public final class CottageFindProtocol extends ProtocolBase {
  public CottageFindProtocol() {
    super(true);
  }

  /**
   * Produces the "name,sign" form that buildRequest splits. A comma inside either value would
   * shift the split.
   */
  public static String joinPair(String name, String sign) {
    return name + "," + sign;
  }

  /**
   * The list is null unless a 200 response is parsed. On a parse error the code becomes 100.
   */
  @Override
  public final MutablePair parseResponse(Object paramObject) {
    MutablePair response = (MutablePair) paramObject;
    int i = (Integer) response.first;
    List localArrayList = null;
    if (200 == ((Integer) response.first).intValue()) {
      try {
        if (response.second != null) {
          JSONObject localJSONObject1 = new JSONObject(
              (String) response.second).getJSONObject("data");
          JSONArray localJSONArray = localJSONObject1.getJSONArray("lists");
          if (localJSONArray != null) {
            localArrayList = new ArrayList();
            for (int j = 0; j < localJSONArray.length(); j++) {
              JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
              // Only entries with status 2 are kept, and entries whose sign equals this fixed
              // value are skipped.
              if (localJSONObject2.getInt("status") == 2) {
                String str = localJSONObject2.getString("sign");
                if (!"d41d8cd98f00b204e9800998ecf8427e".equals(str)) {
                  CsvRecord record = new CsvRecord();
                  record.name = localJSONObject2.getString("pkgName");
                  // The package name serves as both name and key. aid goes into type and the sign
                  // into extra.
                  record.key = record.name;
                  record.type = localJSONObject2.getInt("aid");
                  record.extra = str;
                  localArrayList.add(record);
                }
              }
            }
          }
        }
      } catch (JSONException localJSONException) {
        i = 100;
        StatisticsManager.recordEvent(9, response.second);
      }
    }
    return new MutablePair(Integer.valueOf(i), localArrayList);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("action", "findCottage");
      JSONObject localJSONObject = new JSONObject();
      JSONArray localJSONArray = new JSONArray();
      for (Object next : params) {
        JSONObject localObject = new JSONObject();
        String[] str = ((String) next).split(",");
        localObject.put("pkgName", str[0]);
        localObject.put("sign", str[1]);
        localJSONArray.put(localObject);
      }
      localJSONObject.put("packages", localJSONArray);
      jsonObj.put("params", localJSONObject);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, jsonObj.toString());
    }
    return jsonObj.toString();
  }
}
