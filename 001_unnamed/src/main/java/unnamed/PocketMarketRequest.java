/*
 * Sends the pullMyMarket action with an ivCode and reads the reply's shorturl and qr into a
 * PocketMarketInfo, paired with the status.
 */
package unnamed;

import com.elraria.nmarket.entity.PocketMarketInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PocketMarketRequest extends ProtocolBase
{
	public PocketMarketRequest()
	{
		super(true);
	  }

	@Override
	public final MutablePair parseResponse(Object response)
	{
		MutablePair result=(MutablePair)response;
		PocketMarketInfo marketInfo=null;
		int status=((Integer)result.first).intValue();
		if(200==((Integer)result.first).intValue()){
			try
			{
				if(result.second==null){
						return new MutablePair(Integer.valueOf(status), marketInfo);
					}
				JSONObject body=new JSONObject((String)result.second);
				JSONObject data=body.getJSONObject("data");
				if(data!=null){
					marketInfo=new PocketMarketInfo();
					// isNull is true for a missing key and for an explicit null, and either one
					// still yields a PocketMarketInfo with url and qrImgUrl unset. If shorturl is
					// present but qr is not, url is already assigned when getString("qr") throws,
					// so the caller gets status 100 and a half-filled object.
					if(!data.isNull("shorturl")){
						marketInfo.url=data.getString("shorturl");
						marketInfo.qrImgUrl=data.getString("qr");
					}
				}
			}catch(JSONException e){
				status=100;
				StatisticsManager.recordEvent(9, result.second);
			}
		}
		return new MutablePair(Integer.valueOf(status), marketInfo);
	}

	@Override
	public final Object request(Object... params)
	{
		return super.request(params);
	}

	@Override
	public final String buildRequest(Object... params)
	{
		JSONObject request=new JSONObject();
		try
		{
			request.put("action", "pullMyMarket");
			JSONObject requestParams=new JSONObject();
			// params[0] is required; with an empty argument list, the array access throws before
			// the request is built.
			requestParams.put("ivCode",params[0]);
			request.put("params", requestParams);
		}catch (JSONException e){
			StatisticsManager.recordEvent(9, request.toString());
		}
		return request.toString();
	}
}
