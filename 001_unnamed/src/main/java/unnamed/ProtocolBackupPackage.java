/*
 * Uploads the list of installed packages for backup and reads back the server's code and message.
 * buildRequest expects params[0] to be a List of PackagesManager.LocalAppInfo. parseResponse
 * returns the HTTP status unchanged, together with a ChoiceHolder whose position is the body code
 * and whose label is the message.
 */
package unnamed;

import com.elraria.nmarket.assist.PackagesManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolBackupPackage extends ProtocolBase {
    public ProtocolBackupPackage() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        ChoiceHolder holder = new ChoiceHolder();
        if (200 == ((Integer) result.first).intValue()) {
            try {
                if (result.second != null) {
                    JSONObject json = new JSONObject((String) result.second);
                    // For a non-200 status or a null body, the holder keeps its default field
                    // values.
                    holder.position = json.getInt("code");
                    holder.label = json.getString("msg");
                    json.getJSONArray("lists");
                }
            } catch (JSONException e) {
                StatisticsManager.recordEvent(9, result.second);
            }
        }

        return new MutablePair((Integer) result.first, holder);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            json.put("action", "backupPackage");
            JSONArray packages = new JSONArray();
            // The List cast is unchecked, so an element of another type throws ClassCastException
            // when the loop reaches it.
            for (PackagesManager.LocalAppInfo info : (List<PackagesManager.LocalAppInfo>) (List) params[0]) {
                JSONObject packageJson = new JSONObject();
                // Each package is sent with the capitalised keys VersionName, VersionCode and
                // PackageName, unlike the lower-case keys used elsewhere.
                packageJson.put("VersionName", info.versionName);
                packageJson.put("VersionCode", info.versionCode);
                packageJson.put("PackageName", info.packageName);
                packages.put(packageJson);
            }

            paramsJson.put("packages", packages);
            json.put("params", paramsJson);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, paramsJson.toString());
        }

        return json.toString();
    }
}
