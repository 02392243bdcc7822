/*
 * Sends a batch of package names with signatures under "findCottage" and keeps the reply entries
 * that the server marks with status 2. joinPair builds the "name,sign" strings that buildRequest
 * splits again, so each argument must hold both parts joined by a comma. Each kept entry becomes a
 * CsvRecord. The package name goes into both name and key, aid goes into type, and sign goes into
 * extra.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CottageFindProtocol extends ProtocolBase {
  public CottageFindProtocol() {
    super(true);
  }

  /**
   * Example: joinPair("com.x", "ab12") gives "com.x,ab12". A name that contains a comma would
   * later be split at that comma.
   */
  public static String joinPair(String name, String sign) {
    return name + "," + sign;
  }

  @Override
  public final MutablePair parseResponse(Object rawResponse) {
    MutablePair response = (MutablePair) rawResponse;
    int code = (Integer) response.first;
    // records stays null unless the "lists" array is reached. If a parse error happens after that,
    // the entries read so far are kept.
    List records = null;
    if (200 == ((Integer) response.first).intValue()) {
      try {
        if (response.second != null) {
          JSONObject data = new JSONObject(
              (String) response.second).getJSONObject("data");
          JSONArray lists = data.getJSONArray("lists");
          if (lists != null) {
            records = new ArrayList();
            for (int j = 0; j < lists.length(); j++) {
              JSONObject item = lists.getJSONObject(j);
              if (item.getInt("status") == 2) {
                String sign = item.getString("sign");
                // Entries whose sign equals this fixed constant are skipped even when their status
                // is 2.
                if (!"d41d8cd98f00b204e9800998ecf8427e".equals(sign)) {
                  CsvRecord record = new CsvRecord();
                  record.name = item.getString("pkgName");
                  record.key = record.name;
                  record.type = item.getInt("aid");
                  record.extra = sign;
                  records.add(record);
                }
              }
            }
          }
        }
      } catch (JSONException e) {
        // On a parse error the code becomes 100, replacing the HTTP status.
        code = 100;
        StatisticsManager.recordEvent(9, response.second);
      }
    }
    return new MutablePair(Integer.valueOf(code), records);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "findCottage");
      JSONObject requestParams = new JSONObject();
      JSONArray packages = new JSONArray();
      for (Object pair : params) {
        JSONObject pkg = new JSONObject();
        // An argument without a comma splits into one part, so parts[1] throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        String[] parts = ((String) pair).split(",");
        pkg.put("pkgName", parts[0]);
        pkg.put("sign", parts[1]);
        packages.put(pkg);
      }
      requestParams.put("packages", packages);
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
