package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetAddressRequest extends ProtocolBase
{
  public SetAddressRequest()
  {
    super(true);
  }

  /**
   * Status is 0 for a non-200 response or a null body, 200 after parsing, and 100 on bad JSON. The
   * flag stays false unless code is 0 and data is true.
   */
  public final MutablePair parseResponse(Object paramObject)
  {
    boolean bool = false;
    MutablePair localObjectPair = (MutablePair)paramObject;
    int i;
    if (200 == ((Integer)localObjectPair.first).intValue())
    {
      try
      {
        if (localObjectPair.second != null)
        {
          JSONObject localJSONObject = new JSONObject((String)localObjectPair.second);
          i = ((Integer)localObjectPair.first).intValue();
          if (localJSONObject.getInt("code") == 0)
            bool = localJSONObject.getBoolean("data");
        }
        else
        {
          i = 0;
        }
      }
      catch (JSONException localJSONException)
      {
        i = 100;
        StatisticsManager.recordEvent(9, localObjectPair.second);
      }
    }
    else
    {
      i = 0;
    }
    return new MutablePair(Integer.valueOf(i), Boolean.valueOf(bool));
  }

  public final Object request(Object... paramArrayOfObject)
  {
    return super.request(paramArrayOfObject);
  }

  /**
   * Needs at least four args, in the order name, mobile, address, qq. Fewer throw
   * ArrayIndexOutOfBoundsException, which is not caught here.
   */
  public final String buildRequest(Object... paramArrayOfObject)
  {
    JSONObject localJSONObject1 = new JSONObject();
    try
    {
      localJSONObject1.put("action", "setMyAddress");
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("name", paramArrayOfObject[0]);
      localJSONObject2.put("mobile", paramArrayOfObject[1]);
      localJSONObject2.put("address", paramArrayOfObject[2]);
      localJSONObject2.put("qq", paramArrayOfObject[3]);
      localJSONObject1.put("params", localJSONObject2);
      return localJSONObject1.toString();
    }
    catch (JSONException localJSONException)
    {
      StatisticsManager.recordEvent(9, localJSONObject1.toString());
    }
    return localJSONObject1.toString();
  }
}
