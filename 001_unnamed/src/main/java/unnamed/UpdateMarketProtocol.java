/*
 * Sends an "updateMarket" request with empty params and maps the reply's data into an UpdateMarket
 * object, which is returned together with the HTTP status.
 */
package unnamed;

import com.elraria.nmarket.entity.UpdateMarket;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateMarketProtocol extends ProtocolBase {
	public UpdateMarketProtocol() {
		super(true);
	}

	@Override
    public final MutablePair parseResponse(Object result) {
		MutablePair pairValue = (MutablePair) result;
		// info is returned even when nothing is parsed, so a non-200 reply, a null body or a
		// non-zero code each yield an empty UpdateMarket.
		UpdateMarket info = new UpdateMarket();

        if (HttpStatus.SC_OK == (Integer) pairValue.first) {
			try {
                if (pairValue.second != null) {
                    JSONObject jsonResponse = new JSONObject((String) pairValue.second);
					if (jsonResponse.getInt("code") == 0) {
                        // data is read with getString and parsed again, so it is accepted when
                        // sent as JSON text inside a string.
                        JSONObject jsonApkInfo = new JSONObject(jsonResponse.getString("data"));
						// Every field from pkgId through apkSize is required; the first missing
						// one throws and leaves info filled only up to that point.
						info.packageID = jsonApkInfo.getInt("pkgId");
						info.apkID = jsonApkInfo.getInt("aid");
						info.packageName = jsonApkInfo.getString("packageName");
						info.devName = jsonApkInfo.getString("devName");
						info.apkName = jsonApkInfo.getString("label");
						info.shortDesc = jsonApkInfo.getString("shortDesc");
						info.featureDesc = jsonApkInfo.getString("featureDesc");
						// stars arrives as a double and is narrowed to float.
						info.stars = (float) jsonApkInfo.getDouble("stars");
						info.releaseTime = jsonApkInfo.getInt("releaseTime");
						info.versionName = jsonApkInfo.getString("versionName");
						info.versionCode = jsonApkInfo.getInt("versionCode");
						info.iconUrl = jsonApkInfo.getString("iconUrl");
						info.downloadUrl = jsonApkInfo.getString("downloadUrl");
						info.downloadNum = jsonApkInfo.getInt("downloadCount");
						info.totalDownloadNum = jsonApkInfo.getInt("totalDownloadCount");
						info.isMatch = jsonApkInfo.getBoolean("isMatch");
						info.isFav = jsonApkInfo.getBoolean("isFav");
						info.signature = jsonApkInfo.getString("apkSignature");
                        // Shifting by 10 multiplies by 1024, so a server apkSize of 3000 becomes
                        // 3072000 before formatSize builds the display text; values of 2097152 or
                        // more overflow int.
                        info.apkSize = jsonApkInfo.getInt("apkSize") << 10;
                        info.formatAppSize = FormatUtils.formatSize(info.apkSize);
                        // optBoolean gives false when upgradeVersions is absent.
                        info.upgradeVersions = jsonApkInfo.optBoolean("upgradeVersions");
					}
				}
			} catch (JSONException e) {
                // The body is sent to StatisticsManager, and the partly filled info is still
                // returned.
                StatisticsManager.recordEvent(9, pairValue.second);
			}
		}
        return new MutablePair((Integer) pairValue.first, info);
	}

	@Override
	public final Object request(Object... params) {
		return super.request(params);
	}

	@Override
    public final String buildRequest(Object... params) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("action", "updateMarket");
            jsonParams.put("params", new JSONObject());
		} catch (JSONException e) {
            StatisticsManager.recordEvent(9, jsonParams.toString());
		}
		return jsonParams.toString();
	}
}
