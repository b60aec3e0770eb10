// Stand-in for huibrain2's sign-in server (/auth/... on api.service.example and api.app.example),
// not the real one: accounts live in memory, and codes are "sent" by writing them to this log.
// Replies are {ok, message, data{access_token, refresh_token}}; 401 for a bad token, 422 for bad
// input, other refusals 403/404/409 with ok:false and a message.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthStub {
    /** Account id (e-mail or phone) to password; a phone account made by SMS login has "". */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** For tests: the last code written to the log for this e-mail or phone, or null. */
    public String lastCode(String target) {
        return sentCodes.get(target);
    }

    /** The account of a valid "Authorization: Bearer" token, or null. */
    String accountOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ")) return null;
        return accessTokens.get(h.substring(7).trim());
    }

    void handle(HttpExchange ex, String path) throws IOException {
        Map<String, Object> in = StubServer.readJson(ex);
        if (in == null) {
            StubServer.reply(ex, 422, StubServer.fail("请求内容不是 JSON 对象"));
            return;
        }
        String email = StubServer.str(in, "email");
        String phone = StubServer.str(in, "phone");
        String code = StubServer.str(in, "code");
        String password = StubServer.str(in, "password");
        String account;
        switch (path) {
            case "/auth/register":
            case "/auth/password/forgot":
                if (email == null || !email.contains("@")) {
                    StubServer.reply(ex, 422, StubServer.fail("邮箱格式不对"));
                } else if (path.equals("/auth/register") && accounts.containsKey(email)) {
                    StubServer.reply(ex, 409, StubServer.fail("这个邮箱已经注册过了，请直接登录"));
                } else if (path.equals("/auth/password/forgot") && !accounts.containsKey(email)) {
                    StubServer.reply(ex, 404, StubServer.fail("这个邮箱还没有注册"));
                } else {
                    sendCode(email);
                    StubServer.reply(ex, 200, StubServer.ok("验证码已发到邮箱", null));
                }
                return;
            case "/auth/verify":
                // Register (new e-mail) or password reset (known e-mail), with the code just sent.
                if (email == null || !email.contains("@") || !isCode(code) || password == null) {
                    StubServer.reply(ex, 422, StubServer.fail("输入有误"));
                } else if (!pendingCodes.remove(email, code)) {
                    StubServer.reply(ex, 403, StubServer.fail("验证码不对或已失效"));
                } else {
                    boolean known = accounts.put(email, password) != null;
                    StubServer.reply(ex, 200, StubServer.ok(known ? "密码已重设" : "注册成功", null));
                }
                return;
            case "/auth/login":
                if (email == null || password == null) {
                    StubServer.reply(ex, 422, StubServer.fail("输入有误"));
                } else if (!password.equals(accounts.get(email))) {
                    StubServer.reply(ex, 403, StubServer.fail("邮箱或密码不对"));
                } else {
                    StubServer.reply(ex, 200, StubServer.ok("登录成功", tokens(email)));
                }
                return;
            case "/auth/sms/send":
                if (!isPhone(phone)) {
                    StubServer.reply(ex, 422, StubServer.fail("手机号不对"));
                } else {
                    sendCode(phone);
                    StubServer.reply(ex, 200, StubServer.ok("验证码已发送", null));
                }
                return;
            case "/auth/sms/login":
                if (!isPhone(phone) || !isCode(code)) {
                    StubServer.reply(ex, 422, StubServer.fail("输入有误"));
                } else if (!pendingCodes.remove(phone, code)) {
                    StubServer.reply(ex, 403, StubServer.fail("验证码不对或已失效"));
                } else {
                    accounts.putIfAbsent(phone, "");
                    StubServer.reply(ex, 200, StubServer.ok("登录成功", tokens(phone)));
                }
                return;
            case "/auth/refresh":
                String refresh = StubServer.str(in, "refresh_token");
                account = refresh == null ? null : refreshTokens.remove(refresh);
                if (account == null || !accounts.containsKey(account)) {
                    StubServer.reply(ex, 401, StubServer.fail("登录已过期"));
                } else {
                    StubServer.reply(ex, 200, StubServer.ok("", tokens(account)));
                }
                return;
            default:
                break;
        }
        // The rest act on the signed-in account.
        account = accountOf(ex);
        if (account == null) {
            StubServer.reply(ex, 401, StubServer.fail("登录已过期"));
            return;
        }
        switch (path) {
            case "/auth/applock/verify":
                if (password == null) {
                    StubServer.reply(ex, 422, StubServer.fail("请输入密码"));
                } else if (!password.equals(accounts.get(account))) {
                    StubServer.reply(ex, 403, StubServer.fail("密码不对"));
                } else {
                    StubServer.reply(ex, 200, StubServer.ok("密码正确", null));
                }
                return;
            case "/auth/delete/code":
                sendCode(account);
                StubServer.reply(ex, 200, StubServer.ok("验证码已发送", null));
                return;
            case "/auth/delete":
                boolean allowed;
                if (code != null) allowed = isCode(code) && pendingCodes.remove(account, code);
                else if (password != null) allowed = password.equals(accounts.get(account));
                else {
                    StubServer.reply(ex, 422, StubServer.fail("请输入验证码或密码"));
                    return;
                }
                if (!allowed) {
                    StubServer.reply(ex, 403, StubServer.fail(code != null ? "验证码不对或已失效" : "密码不对"));
                } else {
                    accounts.remove(account);
                    accessTokens.values().removeIf(account::equals);
                    refreshTokens.values().removeIf(account::equals);
                    StubServer.reply(ex, 200, StubServer.ok("账号已删除", null));
                }
                return;
            default:
                StubServer.reply(ex, 404, StubServer.fail("没有这个接口"));
        }
    }

    private void sendCode(String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(target, code);
        sentCodes.put(target, code);
        System.out.println("[auth-stub] code for " + target + ": " + code);
    }

    private Map<String, Object> tokens(String account) {
        String access = "at-" + hex();
        String refresh = "rt-" + hex();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        return Json.obj("access_token", access, "refresh_token", refresh);
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static boolean isCode(String code) {
        return code != null && code.matches("\\d{6}");
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.replaceAll("[\\s-]", "").matches("\\+?\\d{5,15}");
    }
}
