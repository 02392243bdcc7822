package unnamed;

import android.util.Log;

import com.teltenor.pay.NduoPayApp;
import com.elraria.nmarket.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayProtocolBase implements BlockingRequest {
    protected PayApiClient client = PayApiClient.getInstance();
    protected String cookie;
    protected Object[] args;

    public PayProtocolBase(Object... params) {
        this.args = params;
    }

    private MutablePair parseResponse(MutablePair pair) {
        if (200 == ((Integer) pair.first).intValue()) {
            try {
                if (pair.second != null) {
                    JSONObject jSONObject = new JSONObject((String) pair.second);
                    int optInt = jSONObject.optInt("code");
                    if (optInt != 0) {
                        if ("action not find".equals(jSONObject.opt("msg"))) {
                            EnvUtils.isProductionHost(NduoPayApp.getContext());
                        }
                    } else {
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        if (optJSONObject != null) {
                            return new MutablePair(Integer.valueOf(optInt), parseData(optJSONObject));
                        }
                    }
                    return new MutablePair(Integer.valueOf(optInt), jSONObject.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new MutablePair(Integer.valueOf(1), null);
        } else if (((Integer) pair.first).intValue() > 0) {
            EnvUtils.isProductionHost(NduoPayApp.getContext());
            return new MutablePair((Integer) pair.first, NduoPayApp.getContext().getString(R.string.nduo_connect_server_error));
        }
        return new MutablePair((Integer) pair.first, pair.second);
    }

    @Override
    public final MutablePair execute() {
        String jSONObject;
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("action", getAction());
            JSONObject jSONObject3 = new JSONObject();
            fillParams(jSONObject3);
            jSONObject2.put("params", jSONObject3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jSONObject = jSONObject2.toString();
        if (EnvUtils.isLogEnabled(NduoPayApp.getContext())) {
            Log.i("ProtocolBase", new StringBuilder("send data to server:").append(jSONObject).toString());
        }
        MutablePair post = this.client.post(jSONObject, getUrl(), this.cookie);
        if (EnvUtils.isLogEnabled(NduoPayApp.getContext())) {
            Log.i("ProtocolBase", new StringBuilder("data from server:").append(post).toString());
        }
        return parseResponse(post);
    }

    protected abstract void fillParams(JSONObject jSONObject) throws JSONException;

    protected abstract String getAction();

    protected abstract String getUrl();

    protected abstract Object parseData(JSONObject jSONObject);

    public final void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
