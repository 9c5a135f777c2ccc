// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The login chain as com.telvilix.mhsdk.login drives it.
 * <ol>
 * <li>Digest: POST /mhauth/login {username, type, appkey, isandroid} (or /mhauth/login/3rd {ticket,
 * platformCode, type, appkey}) → 401 with "Www-Authenticate: Digest realm=.., nonce=.." (the 3rd
 * form adds userName). A phone account gets a new 6-digit SMS code, written to the log as a test
 * SMS gateway would. An unknown name gets 404. After three failed token attempts the digest asks
 * for a picture captcha (200, which the app reads as 20001) until the request carries a matching
 * "mhsession" / "capcode" pair from /mhcaptcha/session/create.</li>
 * <li>Token: the same path with "Authorization: Digest username,realm,nonce,response" where
 * response = md5(md5(user:realm:password) + nonce); password is the SMS code (phone), the box's
 * password or its last 8 digits mapped through the nonce (box), or "13579246" mapped through the
 * nonce (3rd). → {token, refresh_token}; a wrong one gets 403 {msg}.</li>
 * <li>/mhauth/account → {account, url, code, servers[{ip}], register_fs_port, register_tls_fs_port};
 * /mhuser/display/profile → {user}; /mhauth/refresh {refresh_token} → {token, refresh_token};
 * /mhauth/logout {refresh_token}.</li>
 * <li>PC login: /pclogin/request {account} pushes mx.pclogin.request {loginkey} to the account,
 * which answers with /pclogin/acceptpcauth or /pclogin/rejectlogin {loginkey}; /pclogin/status
 * {loginkey} tells the PC; /pclogin/kickpc logs the account's PCs out.</li>
 * </ol>
 */
class LoginApi {

    private final PlatformServer server;
    private final Store store;
    private final Random random = new SecureRandom();
    /**
     * token → the login name it was issued for (the account step answers it).
     */
    private final Map<String, String> loginNames = new HashMap<>();
    /**
     * loginkey → a PC's login request {loginkey, uid, state: pending, accepted, rejected or kicked,
     * token}.
     */
    private final Map<String, JsonObject> pcLogins = new HashMap<>();

    LoginApi(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/mhauth/login", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) throws Exception {
                return login(ex, false);
            }
        });
        server.route("/mhauth/login/3rd", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) throws Exception {
                return login(ex, true);
            }
        });
        server.route("/mhauth/account", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                return account(ex);
            }
        });
        server.route("/mhauth/refresh", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                return refresh(ex);
            }
        });
        server.route("/mhauth/logout", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                synchronized (store) {
                    final String token = store.refreshTokens.remove(Store.str(ex.json(), "refresh_token"));
                    if (token != null) {
                        store.tokens.remove(token);
                    }
                }
                return null;
            }
        });
        server.route("/mhuser/display/profile", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject reply = new JsonObject();
                synchronized (store) {
                    reply.add("user", profile(store.account(ex.me())));
                }
                return reply;
            }
        });
        PlatformServer.Handler modify = new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject user = ex.json().getAsJsonObject("user");
                final long me = ex.me();
                synchronized (store) {
                    final JsonObject account = store.account(me);
                    if (user != null) {
                        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
                            if (!field.getValue().isJsonNull()) {
                                account.add(field.getKey(), field.getValue());
                            }
                        }
                    }
                }
                AddressApi.contactUpdated(server, me);
                return null;
            }
        };
        server.route("/mhuser/mod/profile", modify);
        server.route("/contact/user/mod", modify);
        server.route("/mhcaptcha/session/create", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) throws Exception {
                return captcha();
            }
        });
        server.route("/mhuser/fetch/verCode", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                synchronized (store) {
                    final JsonObject account = store.accountByLogin(Store.str(ex.json(), "phoneNumber"));
                    if (account == null) {
                        throw new Exchange.Failure(404, "用户不存在");
                    }
                    sendSmsCode(account);
                }
                return null;
            }
        });
        // A PC asks to log in as an account (the stand-in's names: /pclogin/request {account},
        // /pclogin/status {loginkey}); the account gets the push mx.pclogin.request {loginkey}
        // and accepts or rejects it; once accepted, the PC's status carries a token of the account.
        server.route("/pclogin/request", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                final JsonObject push = new JsonObject();
                push.addProperty("loginkey", "pc-" + UUID.randomUUID());
                synchronized (store) {
                    final JsonObject account = store.accountByLogin(Store.str(ex.json(), "account"));
                    if (account == null) {
                        throw new Exchange.Failure(404, "用户不存在");
                    }
                    final JsonObject request = push.deepCopy();
                    request.add("uid", account.get("id"));
                    request.addProperty("state", "pending");
                    pcLogins.put(Store.str(push, "loginkey"), request);
                    server.push.notify(account.get("id").getAsLong(), null, 0, "mx.pclogin.request", push);
                }
                return push;
            }
        });
        server.route("/pclogin/status", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                synchronized (store) {
                    return pcLogin(Store.str(ex.json(), "loginkey"), 0);
                }
            }
        });
        server.on("/pclogin/acceptpcauth", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                final JsonObject request = pcLogin(Store.str(body, "loginkey"), me);
                final String token = "tok-" + UUID.randomUUID();
                store.tokens.put(token, me);
                request.addProperty("state", "accepted");
                request.addProperty("token", token);
                return null;
            }
        });
        server.on("/pclogin/rejectlogin", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                pcLogin(Store.str(body, "loginkey"), me).addProperty("state", "rejected");
                return null;
            }
        });
        server.on("/pclogin/kickpc", new PlatformServer.Body() {
            @Override
            public JsonElement answer(JsonObject body, long me) {
                for (JsonObject request : pcLogins.values()) {
                    if (request.get("uid").getAsLong() == me && Store.str(request, "state").equals("accepted")) {
                        store.tokens.remove(Store.str(request, "token"));
                        request.addProperty("state", "kicked");
                    }
                }
                return null;
            }
        });
        for (String path : new String[]{"/pclogin/acceptbind", "/pclogin/terminalinfo"}) {
            server.route(path, new PlatformServer.Handler() {
                @Override
                public JsonElement handle(Exchange ex) {
                    synchronized (store) {
                        store.upload("pclogin" + ex.path.substring(ex.path.lastIndexOf('/')), ex.jsonElement());
                    }
                    return null;
                }
            });
        }
        server.route("/dmconfig/changedomain/terminalquery", new PlatformServer.Handler() {
            @Override
            public JsonElement handle(Exchange ex) {
                // the seed's domainChanges: dn → {domainName, changeDate}; none means no change
                final JsonObject changes = store.seed.getAsJsonObject("domainChanges");
                final JsonElement change = changes == null ? null : changes.get(Store.str(ex.json(), "dn"));
                if (change != null) {
                    return change;
                }
                final JsonObject none = new JsonObject();
                none.addProperty("changeDate", 0);
                none.addProperty("domainName", "");
                return none;
            }
        });
    }

    private JsonElement login(Exchange ex, boolean thirdParty) throws Exception {
        final String authorization = ex.header("Authorization");
        if (authorization != null && authorization.startsWith("Digest ")) {
            return token(ex, thirdParty, parseDigest(authorization.substring(7)));
        }
        final JsonObject body = ex.json();
        final String login = Store.str(body, thirdParty ? "ticket" : "username");
        synchronized (store) {
            final JsonObject account = store.accountByLogin(login);
            if (account == null) {
                throw new Exchange.Failure(404, "用户不存在");
            }
            if (thirdParty) {
                // the ticket login carries the code the user got (or the account's seeded ticket)
                final String code = Store.str(body, "platformCode");
                final long uid = account.get("id").getAsLong();
                if (code.isEmpty() || !(code.equals(store.smsCodes.get(uid)) || code.equals(Store.str(account, "ticket")))) {
                    throw new Exchange.Failure(403, "验证码错误");
                }
            } else if (count(login) >= 3) {
                final String session = ex.header("mhsession");
                final String code = ex.header("capcode");
                if (session == null || code == null || !code.equals(store.captchas.remove(session))) {
                    PlatformServer.log("login", login + ": picture captcha required");
                    return PlatformServer.ret(20001, "需要图片验证码");
                }
                store.loginFailures.remove(login);
            }
            final String nonce = String.format("%032x", new BigInteger(128, random));
            final String name = thirdParty ? Store.str(account, "phone") : login;
            store.nonces.put(name, nonce);
            if (!thirdParty && !Store.str(account, "phone").isEmpty()) {
                sendSmsCode(account);
            }
            ex.setHeader("Www-Authenticate", "Digest realm=\"" + realm() + "\", nonce=\"" + nonce + "\""
                    + (thirdParty ? ", userName=\"" + name + "\"" : ""));
        }
        throw new Exchange.Failure(401, "digest");
    }

    /**
     * The PC login request of this key; to be answered (answeredBy not 0), it must be the
     * answering account's and still pending.
     */
    private JsonObject pcLogin(String loginKey, long answeredBy) {
        final JsonObject request = pcLogins.get(loginKey);
        if (request == null || answeredBy != 0 && (request.get("uid").getAsLong() != answeredBy
                || !Store.str(request, "state").equals("pending"))) {
            throw new Exchange.Failure(404, "no such login request");
        }
        return request;
    }

    private int count(String login) {
        final Integer failures = store.loginFailures.get(login);
        return failures == null ? 0 : failures;
    }

    private JsonElement token(Exchange ex, boolean thirdParty, Map<String, String> digest) throws Exception {
        final String login = digest.get("username");
        synchronized (store) {
            final JsonObject account = store.accountByLogin(login);
            final String nonce = store.nonces.get(login);
            if (account == null || nonce == null || !nonce.equals(digest.get("nonce"))) {
                throw new Exchange.Failure(401, "无效的认证");
            }
            final long uid = account.get("id").getAsLong();
            final String[] passwords = thirdParty
                    ? new String[]{substituteDigits("13579246", nonce)}
                    : new String[]{store.smsCodes.get(uid), Store.str(account, "password"),
                    login.length() >= 8 ? substituteDigits(login.substring(login.length() - 8), nonce) : null};
            boolean matched = false;
            for (String password : passwords) {
                if (password != null && !password.isEmpty() && md5(md5(login + ":" + digest.get("realm") + ":" + password) + nonce)
                        .equals(digest.get("response"))) {
                    matched = true;
                }
            }
            if (!matched) {
                store.loginFailures.put(login, count(login) + 1);
                throw new Exchange.Failure(403, "验证码错误");
            }
            store.nonces.remove(login);
            store.smsCodes.remove(uid);
            store.loginFailures.remove(login);
            final String token = "tok-" + UUID.randomUUID();
            final String refreshToken = "rt-" + UUID.randomUUID();
            store.tokens.put(token, uid);
            store.refreshTokens.put(refreshToken, token);
            loginNames.put(token, login);
            PlatformServer.log("login", login + " (uid " + uid + ") logged in");
            final JsonObject reply = new JsonObject();
            reply.addProperty("token", token);
            reply.addProperty("refresh_token", refreshToken);
            return reply;
        }
    }

    private JsonElement account(Exchange ex) {
        final JsonObject sip = store.seed.has("sip") ? store.seed.getAsJsonObject("sip") : new JsonObject();
        final JsonObject reply = new JsonObject();
        synchronized (store) {
            final JsonObject account = store.account(ex.me());
            final String login = loginNames.get(ex.token);
            reply.addProperty("account", login != null ? login
                    : Store.str(account, "phone").isEmpty() ? Store.str(account, "account") : Store.str(account, "phone"));
        }
        reply.addProperty("url", ex.host());
        reply.addProperty("code", Store.str(sip, "code"));
        final JsonArray servers = new JsonArray();
        for (JsonElement ip : Store.array(sip, "servers")) {
            final JsonObject server = new JsonObject();
            server.add("ip", ip);
            servers.add(server);
        }
        reply.add("servers", servers);
        reply.add("register_fs_port", sip.get("register_fs_port"));
        reply.add("register_tls_fs_port", sip.get("register_tls_fs_port"));
        return reply;
    }

    private JsonElement refresh(Exchange ex) {
        final String refreshToken = Store.str(ex.json(), "refresh_token");
        synchronized (store) {
            final String old = store.refreshTokens.get(refreshToken);
            final Long uid = old == null ? null : store.tokens.remove(old);
            if (uid == null) {
                throw new Exchange.Failure(498, "refresh token expired");
            }
            final String token = "tok-" + UUID.randomUUID();
            store.tokens.put(token, uid);
            store.refreshTokens.put(refreshToken, token);
            loginNames.put(token, loginNames.remove(old));
            final JsonObject reply = new JsonObject();
            reply.addProperty("token", token);
            reply.addProperty("refresh_token", refreshToken);
            return reply;
        }
    }

    /**
     * The account as MyInfo reads it (userid, nickName, name, sex, ...).
     */
    static JsonObject profile(JsonObject account) {
        final JsonObject user = new JsonObject();
        user.addProperty("userid", account.get("id").getAsLong());
        for (String name : new String[]{"profession", "nickName", "name", "sign", "organization", "stateOrProvince",
                "mail", "type", "photoPath", "orgUnit", "owner", "role"}) {
            user.addProperty(name, Store.str(account, name));
        }
        user.addProperty("mobile", Store.str(account, "phone"));
        user.addProperty("sex", account.has("sex") ? account.get("sex").getAsInt() : 0);
        user.addProperty("domain", account.has("domain") ? account.get("domain").getAsInt() : 0);
        return user;
    }

    /**
     * Makes a new code for the account's phone and writes it to the log, as a test SMS gateway
     * would.
     */
    private void sendSmsCode(JsonObject account) {
        final String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(account.get("id").getAsLong(), code);
        PlatformServer.log("sms", "to " + Store.str(account, "phone") + ": 您的验证码是 " + code);
    }

    private JsonElement captcha() throws Exception {
        final String code = String.format("%04d", random.nextInt(10000));
        final String session = UUID.randomUUID().toString();
        synchronized (store) {
            store.captchas.put(session, code);
        }
        PlatformServer.log("captcha", session + ": " + code);
        System.setProperty("java.awt.headless", "true");
        final BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 15, 30);
        g.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final JsonObject data = new JsonObject();
        data.addProperty("session_id", session);
        data.addProperty("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        final JsonObject reply = PlatformServer.ok();
        reply.add("data", data);
        return reply;
    }

    private String realm() {
        final String realm = Store.str(store.seed, "realm");
        return realm.isEmpty() ? "dormetra" : realm;
    }

    private static Map<String, String> parseDigest(String header) {
        final Map<String, String> values = new HashMap<>();
        for (String part : header.split(",")) {
            final int eq = part.indexOf('=');
            if (eq > 0) {
                values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        return values;
    }

    static String substituteDigits(String src, String key) {
        final StringBuilder sb = new StringBuilder(src.length());
        for (int i = 0; i < src.length(); i++) {
            final int digit = Character.digit(src.charAt(i), 10);
            if (digit < 0 || digit >= key.length()) {
                return null;
            }
            sb.append(key.charAt(digit));
        }
        return sb.toString();
    }

    static String md5(String text) throws Exception {
        final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        final StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
