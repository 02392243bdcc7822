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
                    JSONObject json = new JSONObject((String) pair.second);
                    int code = json.optInt("code");
                    if (code != 0) {
                        if ("action not find".equals(json.opt("msg"))) {
                            EnvUtils.isProductionHost(NduoPayApp.getContext());
                        }
                    } else {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            return new MutablePair(Integer.valueOf(code), parseData(data));
                        }
                    }
                    return new MutablePair(Integer.valueOf(code), json.optString("msg"));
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
        String body;
        JSONObject request = new JSONObject();
        try {
            request.put("action", getAction());
            JSONObject params = new JSONObject();
            fillParams(params);
            request.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        body = request.toString();
        if (EnvUtils.isLogEnabled(NduoPayApp.getContext())) {
            Log.i("ProtocolBase", new StringBuilder("send data to server:").append(body).toString());
        }
        MutablePair response = this.client.post(body, getUrl(), this.cookie);
        if (EnvUtils.isLogEnabled(NduoPayApp.getContext())) {
            Log.i("ProtocolBase", new StringBuilder("data from server:").append(response).toString());
        }
        return parseResponse(response);
    }

    protected abstract void fillParams(JSONObject params) throws JSONException;

    protected abstract String getAction();

    protected abstract String getUrl();

    protected abstract Object parseData(JSONObject data);

    public final void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
