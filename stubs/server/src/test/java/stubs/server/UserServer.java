/*
 * Stand-in for the user-account servers, over https on this machine (see TlsServer):
 * - the market's user API (UserApiClient: https://user.market.example/open/entranceSign), whose
 *   "user_*" actions act for the user the market session (the connect id, sent as Cookie) has
 *   logged in to, and which serves the users' faces under /face/;
 * - the pay SDK's user API (PayApiClient.userUrl: https://user.service.example/open/entranceSign/index),
 *   which registers users and logs them in (also logging in the market session sent with it),
 *   finds and resets passwords by code, and the phone sign-up the moboplay screens use.
 * Both keep one user state (UserState) with PayServer. It registers users, logs them in only with
 * the right password, and answers each request from that state; codes go to the state's outbox.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.Captcha;
import stubs.server.UserState.External;
import stubs.server.UserState.User;

public final class UserServer {
    static final String[] MARKET_HOSTS = {"user.market.example", "tester.user.market.example"};
    static final String[] ACCOUNT_HOSTS = {"user.service.example", "tester.user.service.example"};

    private static UserServer running;

    public final UserState state = UserState.get();
    /** The market's user API (plain JSON answers). */
    final SignedApi market = new SignedApi(false);
    /** The pay SDK's user API (answers URL-encoded, as PayApiClient decodes them). */
    final SignedApi account = new SignedApi(true);

    private UserServer() {
        registerMarketActions();
        registerAccountActions();
    }

    /** Starts the server on port 443 of this machine once; later calls return the running one. */
    public static synchronized UserServer start() throws IOException {
        if (running == null) {
            UserServer server = new UserServer();
            TlsServer.route(MARKET_HOSTS, "/open/entranceSign", server.market);
            TlsServer.route(MARKET_HOSTS, "/face/", exchange -> {
                User user;
                try {
                    String name = exchange.getRequestURI().getPath().substring("/face/".length());
                    user = server.state.byUid(Long.parseLong(name.replace(".png", "")));
                } catch (NumberFormatException e) {
                    user = null;
                }
                if (user == null || user.face == null) {
                    TlsServer.send(exchange, 404, "text/plain", "no face".getBytes(StandardCharsets.UTF_8));
                } else {
                    TlsServer.send(exchange, 200, "image/png", user.face);
                }
            });
            TlsServer.route(ACCOUNT_HOSTS, "/open/entranceSign", server.account);
            running = server;
        }
        MarketServer.claimPorts();
        synchronized (running.market.asked) {
            running.market.asked.clear();
        }
        synchronized (running.account.asked) {
            running.account.asked.clear();
        }
        return running;
    }

    /** The actions asked of the market's user API since start(), in order. */
    public List<String> askedMarket() {
        synchronized (market.asked) {
            return new ArrayList<>(market.asked);
        }
    }

    /** The actions asked of the pay SDK's user API since start(), in order. */
    public List<String> askedAccount() {
        synchronized (account.asked) {
            return new ArrayList<>(account.asked);
        }
    }

    /** The last code sent to the email address or phone. */
    public String lastCode(String destination) {
        return state.lastCode(destination);
    }

    // ---- the market's user API ----------------------------------------------------------------

    private void registerMarketActions() {
        market.actions.put("user_userCenter", (p, cookie) -> {
            User user = sessionUser(cookie);
            JSONObject data = new JSONObject();
            data.put("user_id", user.uid);
            data.put("user_name", user.username);
            data.put("nickName", user.nickname);
            data.put("userIconUrl", UserState.faceUrl(user));
            data.put("user_email", user.email);
            data.put("verify_email", user.emailVerified ? 1 : 0);
            data.put("user_mobile", user.mobile);
            data.put("verify_mobile", user.mobileVerified ? 1 : 0);
            data.put("nyuan", user.nyuan / 100.0);
            data.put("bao", user.bao / 100.0);
            data.put("modify_password_frequency", user.passwordChanges);
            data.put("email_multiUser", sharedEmail(user) ? 1 : 0);
            return data;
        });
        market.actions.put("user_userExtraInfo", (p, cookie) -> {
            User user = sessionUser(cookie);
            JSONObject data = new JSONObject();
            data.put("userIconUrl", UserState.faceUrl(user));
            data.put("nickName", user.nickname);
            data.put("user_email", user.email);
            data.put("user_mobile", user.mobile);
            data.put("hasNbao", user.hasBao ? 1 : 0);
            JSONArray externals = new JSONArray();
            for (External external : user.externals) {
                JSONObject item = new JSONObject();
                item.put("type", external.type);
                item.put("oauthToken", external.oauthToken);
                item.put("oauthTokenSecret", external.oauthTokenSecret);
                item.put("externalName", external.externalName);
                item.put("nickName", external.nickName);
                item.put("external_id", external.externalId);
                externals.put(item);
            }
            data.put("externals", externals);
            return data;
        });
        market.actions.put("user_userActivated", (p, cookie) -> {
            JSONObject data = new JSONObject();
            data.put("verify_email", sessionUser(cookie).emailVerified ? 1 : 0);
            return data;
        });
        market.actions.put("user_activateInfo", (p, cookie) -> {
            // a code to the user's own email or phone, to confirm it
            User user = sessionUser(cookie);
            String type = kind(p.optString("t"));
            if (verified(user, type)) {
                throw new ApiError(-4008, "already confirmed");
            }
            return captchaData(state.send("activate", type, bound(user, type), user.uid));
        });
        market.actions.put("user_resendActivateCaptcha", (p, cookie) -> resend(sessionUser(cookie), p, "activate"));
        market.actions.put("user_verifyActivateCaptcha", (p, cookie) -> {
            User user = sessionUser(cookie);
            Captcha captcha = state.check(p.optString("captchaId"), p.optString("captcha"), "activate");
            mine(user, captcha);
            if (!captcha.destination.equalsIgnoreCase(bound(user, captcha.type))) {
                throw new ApiError(-4006, "the " + captcha.type + " has changed, ask for a new code");
            }
            if ("email".equals(captcha.type)) {
                user.emailVerified = true;
            } else {
                user.mobileVerified = true;
            }
            state.captchas.remove(captcha.id);
            return null;
        });
        market.actions.put("user_modifyInfo", (p, cookie) -> {
            // a code to the user's current email or phone, before it is changed
            User user = sessionUser(cookie);
            String type = kind(p.optString("t"));
            return captchaData(state.send("modify", type, bound(user, type), user.uid));
        });
        market.actions.put("user_resendModifyCaptcha", (p, cookie) -> resend(sessionUser(cookie), p, "modify"));
        market.actions.put("user_verifyModifyCaptcha", (p, cookie) -> {
            mine(sessionUser(cookie), state.check(p.optString("captchaId"), p.optString("captcha"), "modify"));
            return null;
        });
        market.actions.put("user_modifyInfoDo", (p, cookie) -> {
            User user = sessionUser(cookie);
            String type = kind(p.optString("t"));
            Captcha captcha = state.check(p.optString("captchaId"), p.optString("captcha"), "modify");
            mine(user, captcha);
            if (!captcha.type.equals(type)) {
                throw new ApiError(-4006, "the code was for the " + captcha.type);
            }
            setBound(user, type, shaped(type, p.optString("newValue").trim()));
            state.captchas.remove(captcha.id);
            return null;
        });
        market.actions.put("user_bindUserInfo", (p, cookie) -> {
            User user = sessionUser(cookie);
            String type = p.optString("t");
            String value = p.optString("bindValue").trim();
            if ("nickName".equals(type)) {
                if (value.isEmpty() || value.length() > 32) {
                    throw new ApiError(-2005, "a nickname has 1 to 32 characters");
                }
                user.nickname = value;
                return null;
            }
            type = kind(type);
            if (verified(user, type)) {
                throw new ApiError(-2006, "a confirmed " + type + " is changed, not bound");
            }
            setBound(user, type, shaped(type, value));
            return null;
        });
        market.actions.put("user_resetPassword", (p, cookie) -> {
            // the first password of an account whose password its owner has never set
            User user = sessionUser(cookie);
            if (user.passwordChanges > 0) {
                throw new ApiError(-3005, "the password is set already");
            }
            user.password = password(p.optString("newPassword"));
            user.passwordChanges++;
            return null;
        });
        market.actions.put("user_thirdLogin", (p, cookie) -> {
            JSONObject code = new JSONObject(p.optString("code", "{}"));
            Object[] found = state.external(code.optInt("type"), code.optString("externalName"));
            if (found == null) {
                throw new ApiError(-3101, "this account is not bound yet");
            }
            User user = (User) found[0];
            fillExternal((External) found[1], code);
            state.logIn(cookie, user);
            return thirdData(user);
        });
        market.actions.put("user_thirdBind", (p, cookie) -> {
            User user = sessionUser(cookie);
            JSONObject code = new JSONObject(p.optString("code", "{}"));
            Object[] found = state.external(code.optInt("type"), code.optString("externalName"));
            if (found != null && found[0] != user) {
                throw new ApiError(-3102, "this account is bound to another user");
            }
            for (int i = user.externals.size() - 1; i >= 0; i--) {
                if (user.externals.get(i).type == code.optInt("type")) {
                    user.externals.remove(i);
                }
            }
            user.externals.add(fillExternal(new External(), code));
            return null;
        });
        market.actions.put("user_thirdRegister", (p, cookie) -> {
            JSONObject code = new JSONObject(p.optString("code", "{}"));
            if (state.external(code.optInt("type"), code.optString("externalName")) != null) {
                throw new ApiError(-3102, "this account is bound to another user");
            }
            User user = register(code.optString("username").trim(), code.optString("password"));
            user.nickname = code.optString("nickName");
            user.externals.add(fillExternal(new External(), code));
            state.logIn(cookie, user);
            return thirdData(user);
        });
    }

    private User sessionUser(String cookie) throws ApiError {
        User user = state.bySession(cookie);
        if (user == null) {
            throw new ApiError(-4002, "the session is not logged in");
        }
        return user;
    }

    private static void mine(User user, Captcha captcha) throws ApiError {
        if (captcha.uid != user.uid) {
            throw new ApiError(-4006, "the code is not yours");
        }
    }

    private boolean sharedEmail(User user) {
        if (user.email.isEmpty()) {
            return false;
        }
        for (User other : state.users) {
            if (other != user && other.email.equalsIgnoreCase(user.email)) {
                return true;
            }
        }
        return false;
    }

    /** "email" or "mobile" as sent in "t". */
    private static String kind(String type) throws ApiError {
        if ("email".equals(type) || "mobile".equals(type)) {
            return type;
        }
        throw new ApiError(-2005, "unknown kind " + type);
    }

    private static boolean verified(User user, String type) {
        return "email".equals(type) ? user.emailVerified : user.mobileVerified;
    }

    /** The user's email or phone; refused when there is none. */
    private static String bound(User user, String type) throws ApiError {
        String value = "email".equals(type) ? user.email : user.mobile;
        if (value.isEmpty()) {
            throw new ApiError(-4007, "no " + type + " is bound");
        }
        return value;
    }

    /** A new email or phone, not yet confirmed. */
    private static void setBound(User user, String type, String value) {
        if ("email".equals(type)) {
            user.email = value;
            user.emailVerified = false;
        } else {
            user.mobile = value;
            user.mobileVerified = false;
        }
    }

    private static String shaped(String type, String value) throws ApiError {
        if ("email".equals(type) ? !UserState.isEmail(value) : !UserState.isMobile(value)) {
            throw new ApiError(-2005, "not a valid " + type + ": " + value);
        }
        return value;
    }

    private static JSONObject captchaData(Captcha captcha) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("captchaId", captcha.id);
        data.put("mail", captcha.destination);
        return data;
    }

    private Object resend(User user, JSONObject p, String purpose) throws ApiError, JSONException {
        Captcha captcha = state.captchas.get(p.optString("captchaId"));
        if (captcha == null || !captcha.purpose.equals(purpose) || (user != null && captcha.uid != user.uid)) {
            throw new ApiError(-4006, "the code has expired, ask for a new one");
        }
        state.resend(captcha);
        return captchaData(captcha);
    }

    private static External fillExternal(External external, JSONObject code) {
        external.type = code.optInt("type");
        external.oauthToken = code.optString("oauthToken");
        external.oauthTokenSecret = code.optString("oauthTokenSecret");
        external.externalId = code.optString("externalId");
        external.externalName = code.optString("externalName");
        external.nickName = code.optString("nickName");
        external.avatar = code.optString("externalAvatar");
        return external;
    }

    private static JSONObject thirdData(User user) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("uid", user.uid);
        data.put("user_name", user.username);
        data.put("userToken", user.token);
        return data;
    }

    // ---- the pay SDK's user API ---------------------------------------------------------------

    private void registerAccountActions() {
        account.actions.put("user_login", (p, cookie) -> {
            String name = p.optString("username").trim();
            User user = state.byName(name);
            if (user == null) {
                // a bound email or phone logs in too, when only one account has it
                List<User> found = state.byPathway(name);
                user = found.size() == 1 ? found.get(0) : null;
            }
            if (user == null) {
                throw new ApiError(-3001, "no such user");
            }
            if (!user.password.equals(p.optString("password"))) {
                throw new ApiError(-3003, "wrong password");
            }
            state.logIn(cookie, user);
            return loginData(user);
        });
        account.actions.put("user_register", (p, cookie) -> {
            User user = register(p.optString("username").trim(), p.optString("password"));
            state.logIn(cookie, user);
            return loginData(user);
        });
        account.actions.put("user_findPassword", (p, cookie) -> {
            String pathway = p.optString("pathway").trim();
            String name = p.optString("user_name").trim();
            List<User> found = state.byPathway(pathway);
            if (!name.isEmpty()) {
                List<User> named = new ArrayList<>();
                for (User user : found) {
                    if (user.username.equalsIgnoreCase(name)) {
                        named.add(user);
                    }
                }
                found = named;
            }
            if (found.isEmpty()) {
                throw new ApiError(-9002, "no account for " + pathway);
            }
            if (found.size() > 1) {
                throw new ApiError(-9001, "several accounts use " + pathway + ": give the user name");
            }
            User user = found.get(0);
            String type;
            if (pathway.equalsIgnoreCase(user.email) || (!pathway.equals(user.mobile) && !user.email.isEmpty())) {
                type = "email";
            } else {
                type = "mobile";
            }
            return captchaData(state.send("password", type, bound(user, type), user.uid));
        });
        account.actions.put("user_resendCaptcha", (p, cookie) -> {
            resend(null, p, "password");
            return null;
        });
        account.actions.put("user_verifyCaptcha", (p, cookie) -> {
            state.check(p.optString("captchaId"), p.optString("captcha"), "password");
            return null;
        });
        account.actions.put("user_resetPasswordByCaptcha", (p, cookie) -> {
            Captcha captcha = state.check(p.optString("captchaId"), p.optString("captcha"), "password");
            User user = state.byUid(captcha.uid);
            user.password = password(p.optString("newPassword"));
            user.passwordChanges++;
            state.captchas.remove(captcha.id);
            return null;
        });

        // the phone sign-up, reset, bind and face of the moboplay account screens (AccountApi)
        account.actions.put("user_sendRegisterCaptcha", (p, cookie) -> {
            String mobile = shaped("mobile", p.optString("mobile").trim());
            if (!state.byPathway(mobile).isEmpty()) {
                throw new ApiError(-2003, "this phone has an account");
            }
            return mobileCaptcha("register", mobile, 0);
        });
        account.actions.put("user_sendMobileCaptcha", (p, cookie) -> {
            String mobile = shaped("mobile", p.optString("mobile").trim());
            if (p.optInt("bind") == 1) {
                return mobileCaptcha("bind", mobile, tokenUser(p).uid);
            }
            // a phone with no account is signing up (the phone sign-up screens send and resend
            // their code this way): the code registers it
            if (state.byPathway(mobile).isEmpty()) {
                return mobileCaptcha("register", mobile, 0);
            }
            User user = byMobile(mobile);
            return mobileCaptcha("reset", mobile, user.uid);
        });
        account.actions.put("user_registerByMobile", (p, cookie) -> {
            String mobile = p.optString("mobile").trim();
            Captcha captcha = state.check(mobileCaptchaId("register", mobile), p.optString("captcha"), "register");
            User user = register(mobile, p.optString("password"));
            user.mobileVerified = true;
            user.passwordChanges++;
            state.captchas.remove(captcha.id);
            state.logIn(cookie, user);
            return loginData(user);
        });
        account.actions.put("user_resetPasswordByMobile", (p, cookie) -> {
            String mobile = p.optString("mobile").trim();
            Captcha captcha = state.check(mobileCaptchaId("reset", mobile), p.optString("captcha"), "reset");
            User user = state.byUid(captcha.uid);
            user.password = password(p.optString("newPassword"));
            user.passwordChanges++;
            state.captchas.remove(captcha.id);
            return null;
        });
        account.actions.put("user_changePassword", (p, cookie) -> {
            User user = tokenUser(p);
            String old = p.optString("oldPassword");
            // an account whose owner never set its password may set one without the old
            if (!(old.isEmpty() && user.passwordChanges == 0) && !user.password.equals(old)) {
                throw new ApiError(-3003, "wrong password");
            }
            user.password = password(p.optString("newPassword"));
            user.passwordChanges++;
            return null;
        });
        account.actions.put("user_bindMobile", (p, cookie) -> {
            User user = tokenUser(p);
            String mobile = p.optString("mobile").trim();
            Captcha captcha = state.check(mobileCaptchaId("bind", mobile), p.optString("captcha"), "bind");
            mine(user, captcha);
            user.mobile = mobile;
            user.mobileVerified = true;
            state.captchas.remove(captcha.id);
            return null;
        });
        account.actions.put("user_uploadAvatar", (p, cookie) -> {
            User user = tokenUser(p);
            byte[] face;
            try {
                face = Base64.getDecoder().decode(p.optString("avatar"));
            } catch (IllegalArgumentException e) {
                face = new byte[0];
            }
            if (face.length == 0) {
                throw new ApiError(-2005, "no picture sent");
            }
            user.face = face;
            JSONObject data = new JSONObject();
            data.put("userImg", UserState.faceUrl(user));
            return data;
        });
    }

    /** A new account: -2002 when the name is taken, -2003 when it is another account's email or phone. */
    User register(String username, String password) throws ApiError {
        if (username.length() < 3 || username.length() > 32) {
            throw new ApiError(-2001, "a user name has 3 to 32 characters");
        }
        if (state.byName(username) != null) {
            throw new ApiError(-2002, "the user name is taken");
        }
        if (!state.byPathway(username).isEmpty()) {
            throw new ApiError(-2003, "the email or phone has an account");
        }
        return state.create(username, password(password));
    }

    private static String password(String password) throws ApiError {
        if (password == null || password.isEmpty()) {
            throw new ApiError(-2004, "a password is required");
        }
        return password;
    }

    private User tokenUser(JSONObject p) throws ApiError {
        User user = state.byToken(p.optString("userToken"));
        if (user == null) {
            throw new ApiError(-4002, "not logged in");
        }
        return user;
    }

    private User byMobile(String mobile) throws ApiError {
        for (User user : state.users) {
            if (user.mobile.equals(mobile) || user.username.equals(mobile)) {
                return user;
            }
        }
        throw new ApiError(-9002, "no account for " + mobile);
    }

    private static String mobileCaptchaId(String purpose, String mobile) {
        return purpose + ":" + mobile;
    }

    /** A code to the phone, kept under the purpose and phone (these requests carry no captcha id). */
    private JSONObject mobileCaptcha(String purpose, String mobile, long uid) throws JSONException {
        Captcha captcha = new Captcha(mobileCaptchaId(purpose, mobile), purpose, "mobile", mobile, uid);
        state.captchas.put(captcha.id, captcha);
        state.resend(captcha);
        JSONObject data = new JSONObject();
        data.put("mobile", mobile);
        return data;
    }

    static JSONObject loginData(User user) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("uid", user.uid);
        data.put("userToken", user.token);
        data.put("username", user.username);
        data.put("user_name", user.username);
        data.put("nickname", user.nickname);
        data.put("userImg", UserState.faceUrl(user));
        data.put("email", user.email);
        data.put("mobile", user.mobile);
        data.put("haspwd", user.passwordChanges > 0 ? 1 : 0);
        return data;
    }
}
