/*
 * Uploads a user picture. uploadFace sends an empty "updateUserFace" request together with the
 * file as "image/jpeg" through communicator. It returns the "status" flag read from the reply's
 * data.
 */
package unnamed;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserFaceProtocol extends ProtocolBase {
  public UpdateUserFaceProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object result) {
    boolean status = false;
    MutablePair response = (MutablePair) result;
    int i;
    // The code becomes 0 when the HTTP status is not 200 or the body is null, and 100 on a parse
    // error. Only a reply that is parsed with status 200 keeps 200.
    if (200 == ((Integer) response.first).intValue()) {
      try {
        if (response.second != null) {
          JSONObject body = new JSONObject((String) response.second);
          i = (Integer) response.first;
          if (body.getInt("code") == 0) {
            // optBoolean yields false when "status" is absent. status also stays false whenever
            // the server code is not 0.
            status = body.getJSONObject("data").optBoolean("status");
          }
        } else {
          i = 0;
        }
      } catch (JSONException e) {
        i = 100;
        StatisticsManager.recordEvent(9, response.second);
      }
    } else {
      i = 0;
    }
    return new MutablePair(Integer.valueOf(i), Boolean.valueOf(status));
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "updateUserFace");
      request.put("params", new JSONObject());
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }

  public final boolean uploadFace(File file) {
    // parseResponse always puts a non-null Boolean in second, so this unboxing does not meet null.
    return ((Boolean) parseResponse(communicator.upload(buildRequest(new Object[0]), file,
        "image/jpeg")).second).booleanValue();
  }
}
