/*
 * Builds the setMyAddress command from name, mobile, address and qq, and reads the reply into a
 * (status, success) pair.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetAddressRequest extends ProtocolBase
{
  public SetAddressRequest()
  {
    super(true);
  }

  public final MutablePair parseResponse(Object rawResponse)
  {
    // success stays false unless the reply is HTTP 200, the JSON code is 0 and data is true.
    boolean success = false;
    MutablePair response = (MutablePair)rawResponse;
    int status;
    // Status matches the other requests: 0 for non-200 or a null body, 200 after parsing, 100 on
    // malformed JSON.
    if (200 == ((Integer)response.first).intValue())
    {
      try
      {
        if (response.second != null)
        {
          JSONObject json = new JSONObject((String)response.second);
          status = ((Integer)response.first).intValue();
          // A non-zero code keeps success false while status stays 200.
          if (json.getInt("code") == 0)
            success = json.getBoolean("data");
        }
        else
        {
          status = 0;
        }
      }
      catch (JSONException e)
      {
        status = 100;
        StatisticsManager.recordEvent(9, response.second);
      }
    }
    else
    {
      status = 0;
    }
    return new MutablePair(Integer.valueOf(status), Boolean.valueOf(success));
  }

  public final Object request(Object... params)
  {
    return super.request(params);
  }

  public final String buildRequest(Object... params)
  {
    JSONObject request = new JSONObject();
    try
    {
      request.put("action", "setMyAddress");
      JSONObject requestParams = new JSONObject();
      // params needs four entries in the order name, mobile, address, qq; fewer throws
      // ArrayIndexOutOfBoundsException.
      requestParams.put("name", params[0]);
      requestParams.put("mobile", params[1]);
      requestParams.put("address", params[2]);
      requestParams.put("qq", params[3]);
      request.put("params", requestParams);
      return request.toString();
    }
    catch (JSONException e)
    {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
