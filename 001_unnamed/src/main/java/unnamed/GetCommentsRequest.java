/*
 * Builds the getActivityCommentLists command for an activity with paging arguments, and parses the
 * reply into a list of DeviceRecord objects, one per comment, paired with a status code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetCommentsRequest extends ProtocolBase {

	public GetCommentsRequest() {
		super(true);
	}

	public final MutablePair parseResponse(Object response) {
		MutablePair outputParam = (MutablePair) response;
		List listed = new ArrayList();
		// 0 for a non-200 reply or null body, 200 after the body parses, 100 when the JSON is
		// malformed.
		int codeStatus = 0;
		if (200 == ((Integer) outputParam.first).intValue()) { // 服务器请求正常

			try {
				JSONObject jsonCmd;
				if (outputParam.second != null) {
					jsonCmd = new JSONObject((String) outputParam.second);
					codeStatus = ((Integer) outputParam.first).intValue();
					if (jsonCmd.getInt("code") == 0) {
						JSONObject jsonObj = jsonCmd.getJSONObject("data");
						JSONArray jsonArr = jsonObj.getJSONArray("lists");
						// A JSONException on a later item keeps the records already added, so the
						// list can be partial alongside status 100.
						for (int i = 0; i < jsonArr.length(); i++) {
							DeviceRecord deviceRec = new DeviceRecord();
							JSONObject jsonObjData = jsonArr.getJSONObject(i);
							// DeviceRecord fields are reused as slots: width holds activity_id,
							// height user_id, path the icon URL, url the comment text, level
							// status and flags floor.
							deviceRec.width = jsonObjData.getInt("activity_id");
							deviceRec.id = jsonObjData.getInt("comment_id");
							deviceRec.height = jsonObjData.getInt("user_id");
							deviceRec.name = jsonObjData
									.getString("user_name");
							deviceRec.path = jsonObjData.getString("iconUrl");
							deviceRec.url = jsonObjData.getString("content");
							deviceRec.level = jsonObjData.getInt("status");
							deviceRec.flags = jsonObjData.getInt("floor");
							deviceRec.timestamp = jsonObjData
									.getLong("create_time");
							listed.add(deviceRec);
						}
					}
				}

			} catch (JSONException e) {
				codeStatus = 100;
				StatisticsManager.recordEvent(9, outputParam.second);
			}
		}

		return new MutablePair(Integer.valueOf(codeStatus), listed);
	}

	public final Object request(Object... objArgs) {
		return super.request(objArgs);
	}

	public final String buildRequest(Object... objArgs) {
		JSONObject jsonObjTemp = new JSONObject();
		try {
			jsonObjTemp.put("action", "getActivityCommentLists");
			JSONObject jsonObj = new JSONObject();
			// objArgs must hold at least three values: activity id, limit and offset, in that
			// order; fewer throws ArrayIndexOutOfBoundsException, which is not caught.
			jsonObj.put("activity_id", objArgs[0]);
			jsonObj.put("limit", objArgs[1]);
			jsonObj.put("offset", objArgs[2]);
			jsonObjTemp.put("params", jsonObj);

		} catch (JSONException e) {
			StatisticsManager.recordEvent(9, jsonObjTemp.toString());
		}

		return jsonObjTemp.toString();
	}
}
