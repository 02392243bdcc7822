package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.dispatch.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs its parameters as a url-encoded form and answers the JSON object the server returns.
 */
public final class ParamRequest extends Request {

    private final Map params = new LinkedHashMap();

    public ParamRequest(String url, SuccessListener successListener, ErrorListener errorListener) {
        super(url, false, successListener, errorListener);
    }

    public final void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public byte[] getBody() {
        StringBuilder form = new StringBuilder();
        try {
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode((String) entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
            }
            return form.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object parseResponse(byte[] data) throws EnergyError {
        try {
            return new JSONObject(new String(data, "UTF-8"));
        } catch (JSONException e) {
            throw new EnergyError(e);
        } catch (UnsupportedEncodingException e) {
            throw new EnergyError(e);
        }
    }
}
