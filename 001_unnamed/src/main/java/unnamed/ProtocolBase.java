/*
 * Base for the JSON protocols. Subclasses build a request string and parse a pair of HTTP status
 * and body. This class gates each call on the account's auth state and sends it through an
 * ApiClient. request checks the session, and sendRequest then builds, sends and parses. For a
 * batch, each protocol is primed with withParams, then one protocol calls send with all of them.
 * The session fields are static and shared by every instance and thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolBase implements RequestCodec {
    /**
     * Id of the thread that last refreshed from the status-0 path. The same thread does not
     * refresh there twice in a row.
     */
    private static long lastThreadId;
    /**
     * True after a refresh returned a positive result, false after any other result. It is read
     * outside the lock and checked again inside it.
     */
    private static boolean sessionActive;
    protected ApiClient communicator;
    protected Context context;
    protected boolean needLogin;
    protected String requestJson;
    protected boolean checkSession;

    public ProtocolBase(boolean checkSession) {
        super();
        this.context = ElrariaMarketApp.getInstance();
        this.communicator = this.createCommunicator();
        this.checkSession = checkSession;
        this.needLogin = true;
    }

    // Sends all requests as one JSON array and lets each protocol parse its own element of the reply
    private MutablePair sendBatch(boolean checkSession, ProtocolBase... protocols) {
        JSONArray requests = new JSONArray();
        for (ProtocolBase protocol : protocols) {
            // requestJson must have been set by withParams. If it does not parse, null goes into
            // the array in its place.
            requests.put(protocol.toJsonObject());
        }

        MutablePair response = this.communicator.request(requests.toString(), checkSession);
        for (ProtocolBase protocol : protocols) {
            protocol.closeCommunicator();
        }

        if (((Integer) response.first).intValue() == 200) {
            JSONArray results;
            try {
                results = new JSONArray((String) response.second);
            } catch (Exception e) {
                try {
                    // A reply that is not an array may be a single error object, and its code -1
                    // expires the user session. Either way, the batch returns -20001 with no
                    // results.
                    if (new JSONObject((String) response.second).getInt("code") == -1) {
                        UserSession.getInstance().expire();
                        AppLogger.logError("ProtocolBase", "-----session is invalid");
                    }
                } catch (JSONException ignored) {
                }

                return new MutablePair(Integer.valueOf(-20001), null);
            }

            List parsedResults = new ArrayList<>();
            int resultCode = (Integer) response.first;
            int index = 0;
            String item = null;
            for (ProtocolBase protocol : protocols) {
                item = null;
                try {
                    // Results are matched by position. index advances for every protocol, even
                    // when its element is missing or empty, so later protocols stay aligned.
                    item = results.getString(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(item)) {
                    MutablePair parsed = protocol.parseResponse(new MutablePair((Integer) response.first, item));
                    // The batch code is the last non-200 code reported, or 200 if there is none.
                    // For example, codes 200, 100, 0 give 0.
                    resultCode = ((Integer) parsed.first).intValue() != 200 ? ((Integer) parsed.first).intValue() : resultCode;
                    parsedResults.add(parsed);
                }

                index++;
            }

            return new MutablePair(Integer.valueOf(resultCode), parsedResults);
        }

        // A non-200 reply returns null, not an MutablePair.
        return null;
    }

    private JSONObject toJsonObject() {
        JSONObject json;
        try {
            json = new JSONObject(this.requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    /**
     * Without checkSession every call is allowed. Otherwise the call asks ensureAuthToken for a
     * status. If needLogin is false, only -1 blocks. If needLogin is true, status 0 allows, status
     * 1 allows only when the check below passes, and any other status blocks.
     */
    private boolean checkSessionAndLogin() {
        boolean loginResult = false;
        boolean allowed = true;
        if (this.checkSession) {
            int status = MarketAccountManager.ensureAuthToken();
            AppLogger.logDebug("ProtocolBase", this.getClass().getSimpleName() + ", checkSessionAndLogin code: " + status);
            if (!this.needLogin) {
                if (status == -1) {
                    allowed = false;
                }
            } else {
                switch (status) {
                    case 0:
                        // At status 0, a logged-out app with an active session refreshes, but only
                        // from a thread other than the last refresher. The refresh result is
                        // ignored and the call goes ahead.
                        if (!ElrariaMarketApp.getInstance().isLoggedIn() && sessionActive) {
                            long threadId = Thread.currentThread().getId();
                            if (lastThreadId != threadId) {
                                UserSession.getInstance();
                                synchronized (UserSession.getLock()) {
                                    if (sessionActive) {
                                        lastThreadId = threadId;
                                        refreshSession();
                                    }
                                }
                            }
                        }
                        loginResult = true;
                        break;
                    case 1:
                        // Status 1 allows without a refresh when the app is logged out and no
                        // account is stored for this package; otherwise it allows only when
                        // refreshSession succeeds.
                        loginResult = !ElrariaMarketApp.getInstance().isLoggedIn()
                                && AccountDao.getFirstByPkg(this.context.getPackageName()) == null
                                ? true : refreshSession();
                        break;
                    default:
                        break;
                }
                allowed = loginResult;
            }
        }

        return allowed;
    }

    /**
     * Success means a result of exactly 0. A positive result marks the session active but still
     * returns false: 1 gives true and false, while -1 gives false and false.
     */
    private static boolean refreshSession() {
        boolean success = true;
        UserSession.getInstance();
        synchronized (UserSession.getLock()) {
            int result = MarketAccountManager.refreshSession();
            if (result > 0) {
                sessionActive = true;
            } else {
                sessionActive = false;
            }

            if (result != 0) {
                success = false;
            }
        }

        return success;
    }

    protected ApiClient createCommunicator() {
        return ApiClientRegistry.getInstance(this.context).getClient("common_commuicator");
    }

    public final ProtocolBase withParams(Object... params) {
        this.requestJson = this.buildRequest(params);
        return this;
    }

    public final MutablePair send(ProtocolBase... protocols) {
        if (!this.checkSessionAndLogin()) {
            // send reports -1 when the check fails, while request reports -20001.
            return new MutablePair(Integer.valueOf(-1), null);
        }

        return this.sendBatch(this.checkSession, protocols);
    }

    public Object request(Object... params) {
        if (this.checkSessionAndLogin()) {
            return this.sendRequest(params);
        }

        return new MutablePair(Integer.valueOf(-20001), null);
    }

    protected void closeCommunicator() {
        this.communicator.cancel();
    }

    protected Object sendRequest(Object... params) {
        String request = this.buildRequest(params);
        String sendLog = "send data to server:" + request;
        MutablePair response = this.communicator.request(request, this.checkSession);
        if (response == null) {
            new StringBuilder("data from server:").append((Object) null).toString();
        } else {
            String receiveLog = "data from server:" + response;
        }

        AppLogger.init();
        return this.parseResponse(response);
    }
}
