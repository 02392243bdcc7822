/*
 * The one user state behind the stand-in user-account and pay servers (UserServer, PayServer), and
 * what the market API's account actions read: the registered users with their passwords, tokens,
 * profiles, bound email/phone and third-party accounts, balances, the market sessions logged in to
 * each, the captchas "sent" (kept in an outbox a test reads) and the orders. Nothing here pays an
 * order: only a test's own markPaid does.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public final class UserState {
    public static final class User {
        public final long uid;
        public String username;
        public String password;
        public final String token;
        public String nickname = "";
        public String email = "";
        public boolean emailVerified;
        public String mobile = "";
        public boolean mobileVerified;
        /** How often the password was set by its owner (changed, reset, or typed at a phone sign-up). */
        public int passwordChanges;
        /** The uploaded face (image bytes), null while there is none. */
        public byte[] face;
        /** Platform coin (nyuan) and pocket (bao) balances, in hundredths. */
        public int nyuan;
        public int bao;
        public boolean hasBao;
        public final List<External> externals = new ArrayList<>();
        /** What the market API's account actions keep for the user (favourites, address, bank card...). */
        public final JSONObject market = new JSONObject();

        User(long uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.token = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** A third-party account bound to a user. */
    public static final class External {
        public int type;
        public String oauthToken;
        public String oauthTokenSecret;
        /** As sent: the client encrypts it with the server's public key, so it is kept opaque. */
        public String externalId;
        public String externalName;
        public String nickName;
        public String avatar;
    }

    /** A code sent to an email address or phone for one purpose. */
    public static final class Captcha {
        public final String id;
        public String code;
        public final String purpose;
        /** "email" or "mobile". */
        public final String type;
        public final String destination;
        public final long uid;
        public int amount;
        public boolean verified;

        Captcha(String id, String purpose, String type, String destination, long uid) {
            this.id = id;
            this.purpose = purpose;
            this.type = type;
            this.destination = destination;
            this.uid = uid;
        }
    }

    public static final class Order {
        public final String id;
        public final long uid;
        public String payKey;
        public String appKey;
        public String appTradeNo;
        public String appPackage;
        public String subject;
        public String body;
        /** In hundredths. */
        public int amount;
        public int cardAmount;
        public boolean paid;
        /** Set once pay_pay has answered the order as paid. */
        public boolean reported;

        Order(String id, long uid) {
            this.id = id;
            this.uid = uid;
        }
    }

    private static final UserState STATE = new UserState();

    public final List<User> users = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** Every code sent, in order: {destination, code}. */
    public final List<String[]> outbox = new ArrayList<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>();
    private final Random random = new Random();
    private long nextUid = 10001;
    private long nextOrder = 500001;
    private long nextCaptcha = 1;

    private UserState() {
    }

    public static UserState get() {
        return STATE;
    }

    /** Forgets every user, session, code and order. */
    public synchronized void reset() {
        users.clear();
        orders.clear();
        outbox.clear();
        sessions.clear();
        captchas.clear();
    }

    // ---- users --------------------------------------------------------------------------------

    synchronized User create(String username, String password) {
        User user = new User(nextUid++, username, password);
        if (isEmail(username)) {
            user.email = username;
        } else if (isMobile(username)) {
            user.mobile = username;
        }
        users.add(user);
        return user;
    }

    public synchronized User byName(String username) {
        for (User user : users) {
            if (user.username.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byToken(String token) {
        for (User user : users) {
            if (user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byUid(long uid) {
        for (User user : users) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    /** The users whose name, email or phone is the value. */
    synchronized List<User> byPathway(String value) {
        List<User> found = new ArrayList<>();
        for (User user : users) {
            if (user.username.equalsIgnoreCase(value) || user.email.equalsIgnoreCase(value)
                    || user.mobile.equals(value)) {
                found.add(user);
            }
        }
        return found;
    }

    /** The user the market session (the connect id sent as cookie) has logged in, or null. */
    public synchronized User bySession(String cookie) {
        Long uid = sessions.get(cookie);
        return uid == null ? null : byUid(uid);
    }

    synchronized void logIn(String cookie, User user) {
        if (cookie != null && !cookie.isEmpty()) {
            sessions.put(cookie, user.uid);
        }
    }

    /** The external account of the type and name, with its user, or null. */
    synchronized Object[] external(int type, String externalName) {
        for (User user : users) {
            for (External external : user.externals) {
                if (external.type == type && external.externalName.equals(externalName)) {
                    return new Object[]{user, external};
                }
            }
        }
        return null;
    }

    /** Where the user's face is served; empty while there is none. */
    public static String faceUrl(User user) {
        return user.face == null ? "" : "https://user.market.example/face/" + user.uid + ".png";
    }

    static boolean isEmail(String value) {
        return value != null && value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean isMobile(String value) {
        return value != null && value.matches("1\\d{10}");
    }

    // ---- codes --------------------------------------------------------------------------------

    synchronized Captcha send(String purpose, String type, String destination, long uid) {
        Captcha captcha = new Captcha("c" + (nextCaptcha++), purpose, type, destination, uid);
        captchas.put(captcha.id, captcha);
        resend(captcha);
        return captcha;
    }

    synchronized void resend(Captcha captcha) {
        captcha.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        captcha.verified = false;
        outbox.add(new String[]{captcha.destination, captcha.code});
    }

    /** The code of the captcha id; -4006 for an unknown id, -4005 for a wrong code. */
    synchronized Captcha check(String captchaId, String code, String purpose) throws MarketServer.ApiError {
        Captcha captcha = captchas.get(captchaId);
        if (captcha == null || !captcha.purpose.equals(purpose)) {
            throw new MarketServer.ApiError(-4006, "the code has expired, ask for a new one");
        }
        if (code == null || !code.trim().equals(captcha.code)) {
            throw new MarketServer.ApiError(-4005, "wrong code");
        }
        captcha.verified = true;
        return captcha;
    }

    /** The last code sent to the email address or phone, null when none was. */
    public synchronized String lastCode(String destination) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equalsIgnoreCase(destination)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    // ---- orders -------------------------------------------------------------------------------

    synchronized Order order(long uid) {
        Order order = new Order(String.valueOf(nextOrder++), uid);
        orders.add(order);
        return order;
    }

    public synchronized Order orderById(String orderId) {
        for (Order order : orders) {
            if (order.id.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * A test's payment of the order: marks it paid and moves the balances it concerns (a platform
     * coin or pocket payment is taken from that balance; a platform coin charge is added to it).
     */
    public synchronized Order markPaid(String orderId, String chargeAppKey) {
        Order order = orderById(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (!order.paid) {
            User user = byUid(order.uid);
            if (("nyuanpay".equals(order.payKey) && user.nyuan < order.amount)
                    || ("nbaopay".equals(order.payKey) && user.bao < order.amount)) {
                throw new IllegalStateException("the balance is below order " + orderId);
            }
            if ("nyuanpay".equals(order.payKey)) {
                user.nyuan -= order.amount;
            } else if ("nbaopay".equals(order.payKey)) {
                user.bao -= order.amount;
            }
            if (chargeAppKey.equals(order.appKey)) {
                user.nyuan += order.amount;
            }
            order.paid = true;
        }
        return order;
    }
}
