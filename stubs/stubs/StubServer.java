// Stand-in servers of huibrain2, not the real ones: one JDK HTTP server on 127.0.0.1 that answers
// the paths of every `.example` host the app calls (api.relay.example, api.service.example,
// api.app.example, api.pay-service.example), routed by path alone:
// /relay/... (RelayStub), /auth/... (AuthStub), /pay/... (PayStub), /support/... (LetterStub).
// Start: java -cp <classes> stubs.StubServer <port>   (port 0 takes any free port)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final AuthStub auth;
    private final RelayStub relay;
    private final PayStub pay;
    private final LetterStub letters;

    private StubServer(int port, PayStub pay) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        auth = new AuthStub();
        relay = new RelayStub(auth, base, Paths.get(setting("stubs.pages.dir", "STUBS_PAGES_DIR", "pages")),
                setting("stubs.tesseract", "STUBS_TESSERACT", null));
        this.pay = pay;
        pay.auth = auth;
        letters = new LetterStub(auth, Paths.get(setting("stubs.letters.dir", "STUBS_LETTERS_DIR", "letters")));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::route);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer s = start(port);
        System.out.println("[stub] stand-in servers listening on http://127.0.0.1:" + s.port());
    }

    public static StubServer start(int port) throws IOException {
        return start(port, new PayStub());
    }

    /** Tests may pass a PayStub subclass, e.g. one whose orderStatus answers PAID. */
    public static StubServer start(int port, PayStub pay) throws IOException {
        StubServer s = new StubServer(port, pay);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public AuthStub auth() {
        return auth;
    }

    private void route(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/relay/")) relay.handle(ex, path);
            else if (path.startsWith("/auth/")) auth.handle(ex, path);
            else if (path.startsWith("/pay/")) pay.handle(ex, path);
            else if (path.startsWith("/support/")) letters.handle(ex, path);
            else reply(ex, 404, fail("没有这个接口"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, fail("stand-in error: " + e));
            } catch (Exception ignored) {
                // The response was already under way.
            }
        } finally {
            System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + ex.getResponseCode());
            ex.close();
        }
    }

    /** A system property, else an environment variable, else a folder in the temp dir (or null). */
    static String setting(String property, String env, String tempSubdir) {
        String v = System.getProperty(property);
        if (v == null || v.isBlank()) v = System.getenv(env);
        if ((v == null || v.isBlank()) && tempSubdir != null) {
            v = Path.of(System.getProperty("java.io.tmpdir"), "huibrain2-stubs", tempSubdir).toString();
        }
        return v;
    }

    // ---- helpers shared by the stand-ins ----

    /** The request body as a JSON object, or null when it is not one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> readJson(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            Object v = Json.parse(text);
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return m;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** A non-blank string field, else null. */
    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof String && !((String) v).isBlank() ? ((String) v).trim() : null;
    }

    static Map<String, Object> ok(String message, Object data) {
        return Json.obj("ok", true, "message", message, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return Json.obj("ok", false, "message", message);
    }

    static void reply(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The text of a chat message content: a string, or the text parts of a list. */
    static String text(Object content) {
        if (content instanceof String) return (String) content;
        StringBuilder sb = new StringBuilder();
        if (content instanceof List) {
            for (Object part : (List<?>) content) {
                if (part instanceof Map && ((Map<?, ?>) part).get("text") instanceof String) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append((String) ((Map<?, ?>) part).get("text"));
                }
            }
        }
        return sb.toString();
    }
}
