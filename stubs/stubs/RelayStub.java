// Stand-in for huibrain2's AI relay (/relay/... on api.relay.example), not the real one and no
// language model: every POST is an envelope {"model", "body"} with a Bearer token from AuthStub
// (401 otherwise, 400 for a bad envelope), and each answer is computed from the request:
//   /relay/chat      SSE stream of choices[0].delta chunks ending in [DONE]: quotes tool results,
//                    answers the catalog / memory-extraction / digest prompts in their JSON shape,
//                    streams the tool calls named in the last user message (one a request, in the
//                    order named), else echoes that message.
//   /relay/vision    SSE stream of what tesseract reads from the images (or says it is absent).
//   /relay/embed     {data:{data:[{embedding}]}}: hashed character uni- and bigrams, normalised.
//   /relay/webfetch  fetches the URL itself: {data:{title,url,text,total_chars,given_chars,picked?}}
//                    or {data:{failed}} (bad_url, risky, no_content, or another reason).
//   /relay/websearch pages in the folder stubs.pages.dir whose text holds all the query's words.
//   /relay/image     URL of a one-colour PNG of the asked size, served at GET /relay/image/...
// GET /relay/page/<file> serves a page of that folder, so search results can be fetched.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public class RelayStub {
    private static final int DIMS = 256;
    private static final int GIVEN_LIMIT = 8000;
    private static final Pattern TURN = Pattern.compile("【第\\s*(\\d+)\\s*轮｜([^】]*)】");
    private static final Pattern PROMPT_END = Pattern.compile("解释(文字)?。");
    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})\\s*[*xX×]\\s*(\\d{1,4})");
    private static final Pattern IMAGE_NAME = Pattern.compile("([0-9a-f]{6})-(\\d{1,4})x(\\d{1,4})\\.png");

    private final AuthStub auth;
    private final String base;
    private final Path pagesDir;
    private final String tesseract;
    private final AtomicLong ids = new AtomicLong();
    private final HttpClient http = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5)).followRedirects(HttpClient.Redirect.NORMAL).build();

    /** One model reply: text, or a tool call (name and its JSON arguments, named at this place of the message). */
    private record Reply(String text, String toolName, String toolArgs, int at) {
        Reply(String text, String toolName, String toolArgs) {
            this(text, toolName, toolArgs, 0);
        }
    }

    RelayStub(AuthStub auth, String base, Path pagesDir, String tesseract) {
        this.auth = auth;
        this.base = base;
        this.pagesDir = pagesDir;
        this.tesseract = tesseract == null ? "tesseract" : tesseract;
    }

    @SuppressWarnings("unchecked")
    void handle(HttpExchange ex, String path) throws IOException {
        if (ex.getRequestMethod().equals("GET") && path.startsWith("/relay/image/")) {
            serveImage(ex, path.substring("/relay/image/".length()));
            return;
        }
        if (ex.getRequestMethod().equals("GET") && path.startsWith("/relay/page/")) {
            servePage(ex, path.substring("/relay/page/".length()));
            return;
        }
        if (auth.accountOf(ex) == null) {
            StubServer.reply(ex, 401, StubServer.fail("登录已过期"));
            return;
        }
        Map<String, Object> envelope = StubServer.readJson(ex);
        Object b = envelope == null ? null : envelope.get("body");
        if (!(b instanceof Map)) {
            StubServer.reply(ex, 400, StubServer.fail("请求不是 {model, body} 信封"));
            return;
        }
        String model = String.valueOf(envelope.get("model"));
        Map<String, Object> body = (Map<String, Object>) b;
        switch (path) {
            case "/relay/chat" -> stream(ex, model, chat(body));
            case "/relay/vision" -> stream(ex, model, new Reply(vision(body), null, null));
            case "/relay/embed" -> embed(ex, model, body);
            case "/relay/webfetch" -> StubServer.reply(ex, 200, Json.obj("data", webfetch(body)));
            case "/relay/websearch" -> StubServer.reply(ex, 200, Json.obj("data", websearch(body)));
            case "/relay/image" -> image(ex, body);
            default -> StubServer.reply(ex, 404, StubServer.fail("没有这个接口"));
        }
    }

    // ---- chat ----

    private Reply chat(Map<String, Object> body) {
        List<Map<?, ?>> msgs = maps(body.get("messages"));
        StringBuilder system = new StringBuilder();
        int lastUser = -1;
        for (int i = 0; i < msgs.size(); i++) {
            Object role = msgs.get(i).get("role");
            if ("system".equals(role)) system.append(StubServer.text(msgs.get(i).get("content"))).append('\n');
            if ("user".equals(role)) lastUser = i;
        }
        String user = lastUser < 0 ? "" : StubServer.text(msgs.get(lastUser).get("content"));

        StringBuilder quoted = new StringBuilder();
        int answered = 0;
        for (int i = lastUser + 1; i < msgs.size(); i++) {
            Map<?, ?> m = msgs.get(i);
            if ("tool".equals(m.get("role"))) {
                answered++;
                quoted.append("工具 ").append(toolName(msgs, m.get("tool_call_id"))).append(" 返回：「")
                        .append(StubServer.text(m.get("content"))).append("」\n");
            }
        }
        String shaped = answered == 0 ? shaped(system.toString(), user) : null;
        if (shaped != null) return new Reply(shaped, null, null);

        // The tools named in the message are called one after another, in the order they are named.
        List<Reply> named = new ArrayList<>();
        for (Map<?, ?> tool : maps(body.get("tools"))) {
            Object fn = tool.get("function");
            Object name = fn instanceof Map ? ((Map<?, ?>) fn).get("name") : null;
            Reply call = name instanceof String ? argsAfter(user, (String) name) : null;
            if (call != null) named.add(call);
        }
        named.sort((a, b) -> a.at() - b.at());
        // Each reply carries at most one tool call, where an OpenAI-style model may send several
        // at once. With three calls named, the first request gets the earliest-named one. Each
        // later request gets the next, because answered counts the tool results that follow the
        // last user message.
        if (answered < named.size()) return named.get(answered);
        if (quoted.length() > 0) return new Reply("根据工具的结果：\n" + quoted.toString().trim(), null, null);

        int chars = user.codePointCount(0, user.length());
        return new Reply("您说的是：「" + clip(user.trim(), 500) + "」——这句话共 " + chars + " 个字。", null, null);
    }

    private static String toolName(List<Map<?, ?>> msgs, Object callId) {
        for (Map<?, ?> m : msgs) {
            for (Map<?, ?> call : maps(m.get("tool_calls"))) {
                if (call.get("id") != null && call.get("id").equals(callId) && call.get("function") instanceof Map) {
                    return String.valueOf(((Map<?, ?>) call.get("function")).get("name"));
                }
            }
        }
        return "（未知）";
    }

    /** A call of the tool with the JSON object that follows its name in the text (and where it stands), or null. */
    private static Reply argsAfter(String text, String name) {
        // A model would choose tools itself, but here a tool is called only when its name appears
        // in the last user message. The name must not follow a letter, digit or underscore. After
        // spaces, colons or an opening bracket, it must be followed by text that parses as a JSON
        // object. Those exact characters become the arguments: search {"q":"x"} calls search with
        // {"q":"x"}.
        for (int at = text.indexOf(name); at >= 0; at = text.indexOf(name, at + 1)) {
            if (at > 0 && (Character.isLetterOrDigit(text.charAt(at - 1)) || text.charAt(at - 1) == '_')) continue;
            int k = at + name.length();
            while (k < text.length() && (Character.isWhitespace(text.charAt(k)) || ":：(（".indexOf(text.charAt(k)) >= 0)) k++;
            if (k >= text.length() || text.charAt(k) != '{') continue;
            int end = objectEnd(text, k);
            if (end < 0) continue;
            try {
                if (Json.parse(text.substring(k, end)) instanceof Map) return new Reply(null, name, text.substring(k, end), at);
            } catch (IllegalArgumentException ignored) {
                // Not JSON: look further.
            }
        }
        return null;
    }

    private static int objectEnd(String s, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        return -1;
    }

    /** Answers the app's JSON-shaped prompts (found in a system message, else in the user text). */
    private static String shaped(String system, String user) {
        String input = user;
        int kind = promptKind(system);
        if (kind == 0) {
            kind = promptKind(user);
            Matcher end = PROMPT_END.matcher(user);
            if (kind != 0 && end.find()) input = user.substring(end.end()).trim();
        }
        if (kind == 1) return memory(input);
        if (kind == 2) return catalog(input);
        if (kind == 3) return digest(input);
        return null;
    }

    private static int promptKind(String text) {
        if (text.contains("\"turns\"") && text.contains("\"summary\"")) return 1;
        if (text.contains("资料编目员") || text.contains("\"title\"") && text.contains("\"tags\"")) return 2;
        if (text.contains("内容提要")) return 3;
        return 0;
    }

    /** Memory extraction: one {turns:[n], summary} per "【第 n 轮｜time】" block. */
    private static String memory(String input) {
        List<MatchResult> heads = TURN.matcher(input).results().toList();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < heads.size(); i++) {
            int end = i + 1 < heads.size() ? heads.get(i + 1).start() : input.length();
            String said = null;
            String first = null;
            for (String line : input.substring(heads.get(i).end(), end).split("\n")) {
                if (line.isBlank()) continue;
                if (first == null) first = line.trim();
                if (said == null && line.trim().startsWith("用户：")) said = "用户说" + line.trim().substring(2);
            }
            String summary = heads.get(i).group(2).trim() + "，" + clip(collapse(said != null ? said : first == null ? "" : first), 80);
            if (summary.length() > 4) {
                out.add(Json.obj("turns", List.of(Long.parseLong(heads.get(i).group(1))), "summary", summary));
            }
        }
        if (heads.isEmpty() && collapse(input).length() > 4) {
            out.add(Json.obj("turns", List.of(1L), "summary", clip(collapse(input), 80)));
        }
        return Json.write(out);
    }

    /** Knowledge catalog: {title, tags, type, summary} from the document text. */
    private static String catalog(String input) {
        String title = "";
        for (String line : input.split("\n")) {
            String t = line.replaceAll("^[\\s#>*\\-]+", "").trim();
            if (!t.isEmpty()) {
                title = clip(t, 30);
                break;
            }
        }
        boolean code = input.contains("```") || Pattern.compile("\\b(class|function|import|def)\\b").matcher(input).find();
        return Json.write(Json.obj("title", title, "tags", topTerms(input, 4),
                "type", code ? "开发文档" : "参考资料", "summary", clip(collapse(input), 150)));
    }

    /** One-sentence digest: the first sentence, at most 100 characters. */
    private static String digest(String input) {
        String text = collapse(input);
        Matcher m = Pattern.compile("[。！？!?]").matcher(text);
        if (m.find() && m.end() <= 100) return text.substring(0, m.end());
        return clip(text, 100);
    }

    /** The most frequent words (Han text as character pairs), in order of first appearance on ties. */
    private static List<String> topTerms(String text, int n) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String token : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (token.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
                int[] cps = token.codePoints().toArray();
                for (int i = 0; i + 1 < cps.length; i++) counts.merge(new String(cps, i, 2), 1, Integer::sum);
            } else if (token.length() >= 2) {
                counts.merge(token, 1, Integer::sum);
            }
        }
        List<String> terms = new ArrayList<>(counts.keySet());
        terms.sort((a, b) -> counts.get(b) - counts.get(a));
        return terms.subList(0, Math.min(n, terms.size()));
    }

    // ---- SSE ----

    private void stream(HttpExchange ex, String model, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        String id = "chatcmpl-stub-" + ids.incrementAndGet();
        try (OutputStream out = ex.getResponseBody()) {
            if (r.toolName() == null) {
                // Text deltas carry only content and never a role, while OpenAI's streamed chat
                // completions open with a delta naming the assistant role. Only the tool-call
                // branch sends role assistant.
                for (String piece : pieces(r.text(), 4)) event(out, id, model, Json.obj("content", piece), null);
                event(out, id, model, Json.obj(), "stop");
            } else {
                Map<String, Object> call = Json.obj("index", 0L, "id", "call_stub_" + ids.incrementAndGet(),
                        "type", "function", "function", Json.obj("name", r.toolName(), "arguments", ""));
                event(out, id, model, Json.obj("role", "assistant", "content", null, "tool_calls", List.of(call)), null);
                for (String piece : pieces(r.toolArgs(), 2)) {
                    Map<String, Object> part = Json.obj("index", 0L, "function", Json.obj("arguments", piece));
                    event(out, id, model, Json.obj("tool_calls", List.of(part)), null);
                }
                event(out, id, model, Json.obj(), "tool_calls");
            }
            out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void event(OutputStream out, String id, String model, Map<String, Object> delta, String finish)
            throws IOException {
        Map<String, Object> chunk = Json.obj("id", id, "object", "chat.completion.chunk",
                "created", System.currentTimeMillis() / 1000, "model", model,
                "choices", List.of(Json.obj("index", 0L, "delta", delta, "finish_reason", finish)));
        out.write(("data: " + Json.write(chunk) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** The text cut into at most n pieces on code point boundaries. */
    private static List<String> pieces(String text, int n) {
        List<String> out = new ArrayList<>();
        int cps = text.codePointCount(0, text.length());
        int at = 0;
        for (int i = 1; i <= n && cps > 0; i++) {
            int end = text.offsetByCodePoints(0, (int) ((long) cps * i / n));
            if (end > at) out.add(text.substring(at, end));
            at = end;
        }
        return out;
    }

    // ---- vision ----

    private String vision(Map<String, Object> body) {
        List<byte[]> images = new ArrayList<>();
        for (Map<?, ?> msg : maps(body.get("messages"))) {
            for (Map<?, ?> part : maps(msg.get("content"))) {
                Object iu = part.get("image_url");
                Object url = iu instanceof Map ? ((Map<?, ?>) iu).get("url") : null;
                if (url instanceof String && ((String) url).contains("base64,")) {
                    String b64 = ((String) url).substring(((String) url).indexOf("base64,") + 7);
                    images.add(Base64.getMimeDecoder().decode(b64));
                }
            }
        }
        if (images.isEmpty()) return "没有收到图片。";
        String langs = ocrLanguages();
        if (langs == null) {
            return "本机没有安装 tesseract（Debian 包 tesseract-ocr、tesseract-ocr-chi-sim），认不出这 "
                    + images.size() + " 张图片里的字。";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            String text = ocr(images.get(i), langs).trim();
            sb.append("【第 ").append(i + 1).append(" 张图片】\n").append(text.isEmpty() ? "（没有认出文字）" : text).append('\n');
        }
        return sb.toString().trim();
    }

    /** "-l" value for tesseract ("" = its default), or null when tesseract cannot be run. */
    private String ocrLanguages() {
        try {
            Process p = new ProcessBuilder(tesseract, "--list-langs").redirectErrorStream(true).start();
            List<String> langs = Arrays.asList(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\\s+"));
            p.waitFor(30, TimeUnit.SECONDS);
            List<String> wanted = new ArrayList<>();
            if (langs.contains("chi_sim")) wanted.add("chi_sim");
            if (langs.contains("eng")) wanted.add("eng");
            return String.join("+", wanted);
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    private String ocr(byte[] image, String langs) {
        Path file = null;
        try {
            file = Files.createTempFile("stub-ocr", ".img");
            Files.write(file, image);
            List<String> cmd = new ArrayList<>(List.of(tesseract, file.toString(), "stdout"));
            if (!langs.isEmpty()) cmd.addAll(List.of("-l", langs));
            ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: on a busy machine tesseract's OpenMP threads may never finish.
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = pb.start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor(60, TimeUnit.SECONDS);
            return text;
        } catch (IOException | InterruptedException e) {
            return "（识别失败：" + e.getClass().getSimpleName() + "）";
        } finally {
            if (file != null) file.toFile().delete();
        }
    }

    // ---- embed ----

    private void embed(HttpExchange ex, String model, Map<String, Object> body) throws IOException {
        Object input = body.get("input");
        List<?> texts = input instanceof String ? List.of(input) : input instanceof List ? (List<?>) input : List.of();
        if (texts.isEmpty() || !texts.stream().allMatch(t -> t instanceof String)) {
            StubServer.reply(ex, 400, StubServer.fail("input 应是文字数组"));
            return;
        }
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            data.add(Json.obj("object", "embedding", "index", (long) i, "embedding", vector((String) texts.get(i))));
        }
        StubServer.reply(ex, 200, Json.obj("data", Json.obj("object", "list", "model", model, "data", data)));
    }

    /** Hashed character unigrams (weight 0.5) and bigrams (weight 1) within words, L2-normalised. */
    static List<Double> vector(String text) {
        // This is not a learned embedding. The 256 numbers come from hashing single characters and
        // adjacent pairs within words, so texts score close when they share spelling, not meaning.
        // Words split at anything that is neither a letter nor a digit.
        double[] v = new double[DIMS];
        for (String token : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            int[] cps = token.codePoints().toArray();
            for (int i = 0; i < cps.length; i++) {
                v[slot(cps[i], -1)] += 0.5;
                if (i + 1 < cps.length) v[slot(cps[i], cps[i + 1])] += 1;
            }
        }
        double norm = Math.sqrt(Arrays.stream(v).map(x -> x * x).sum());
        List<Double> out = new ArrayList<>(DIMS);
        for (double x : v) out.add(norm == 0 ? 0.0 : x / norm);
        return out;
    }

    private static int slot(int a, int b) {
        int h = a * 0x9E3779B1 + b * 0x85EBCA6B;
        h ^= h >>> 15;
        return Math.floorMod(h * 0x2C1B3C6D, DIMS);
    }

    // ---- web fetch and search ----

    private Map<String, Object> webfetch(Map<String, Object> body) {
        String url = StubServer.str(body, "url");
        URI uri;
        try {
            uri = URI.create(url == null ? "" : url.trim());
        } catch (IllegalArgumentException e) {
            return Json.obj("failed", "bad_url");
        }
        if (uri.getScheme() == null || !uri.getScheme().matches("(?i)https?") || uri.getHost() == null) {
            return Json.obj("failed", "bad_url");
        }
        // An address that hides its real host behind a user name (http://bank.example@other.host/) is a known lure.
        if (uri.getRawUserInfo() != null) return Json.obj("failed", "risky");
        HttpResponse<String> r;
        try {
            r = http.send(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(15)).GET().build(),
                    HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException | IllegalArgumentException e) {
            return Json.obj("failed", "抓不到这个网页：" + e.getClass().getSimpleName());
        }
        if (r.statusCode() >= 400) return Json.obj("failed", "网页回了 HTTP " + r.statusCode());
        String type = r.headers().firstValue("Content-Type").orElse("");
        String[] page = page(r.body(), type.contains("html") || r.body().trim().startsWith("<"));
        String text = page[1];
        if (text.isBlank()) return Json.obj("failed", "no_content");
        String given = clip(text, GIVEN_LIMIT);
        // picked is sent only when a focus chose from a page too long to give whole.
        Boolean picked = null;
        List<String> focus = words(StubServer.str(body, "focus"));
        if (text.length() > GIVEN_LIMIT && !focus.isEmpty()) {
            picked = false;
            StringBuilder sb = new StringBuilder();
            for (String para : text.split("\n")) {
                String lower = para.toLowerCase();
                if (focus.stream().anyMatch(lower::contains) && sb.length() + para.length() < GIVEN_LIMIT) {
                    sb.append(para).append('\n');
                }
            }
            if (sb.length() > 0) {
                given = sb.toString().trim();
                picked = true;
            }
        }
        Map<String, Object> data = Json.obj("title", page[0], "url", r.uri().toString(), "text", given,
                "total_chars", (long) text.length(), "given_chars", (long) given.length());
        if (picked != null) data.put("picked", picked);
        return data;
    }

    private Map<String, Object> websearch(Map<String, Object> body) throws IOException {
        List<String> words = words(StubServer.str(body, "query"));
        List<Object> items = new ArrayList<>();
        if (words.isEmpty() || !Files.isDirectory(pagesDir)) return Json.obj("items", items);
        List<Path> files;
        try (Stream<Path> s = Files.list(pagesDir)) {
            files = s.filter(Files::isRegularFile).sorted().toList();
        }
        for (Path f : files) {
            String name = f.getFileName().toString();
            String[] page = page(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), name.matches("(?i).*\\.html?"));
            String lower = (page[0] + "\n" + page[1]).toLowerCase();
            if (!words.stream().allMatch(lower::contains)) continue;
            int at = Math.max(0, page[1].toLowerCase().indexOf(words.get(0)));
            String snippet = collapse(page[1].substring(Math.max(0, at - 100), Math.min(page[1].length(), at + 200)));
            items.add(Json.obj("title", page[0],
                    "url", base + "/relay/page/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"),
                    "site_name", String.valueOf(pagesDir.getFileName()),
                    "date", Files.getLastModifiedTime(f).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toString(),
                    "authority", "", "text", snippet));
            if (items.size() >= 10) break;
        }
        return Json.obj("items", items);
    }

    private void servePage(HttpExchange ex, String name) throws IOException {
        Path f = pagesDir.resolve(name);
        if (name.isEmpty() || name.startsWith(".") || name.contains("/") || name.contains("\\") || !Files.isRegularFile(f)) {
            StubServer.reply(ex, 404, StubServer.fail("没有这个网页"));
            return;
        }
        String type = name.matches("(?i).*\\.html?") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        StubServer.send(ex, 200, type, Files.readAllBytes(f));
    }

    /** {title, text} of a page; HTML is stripped of tags, scripts and styles. */
    private static String[] page(String raw, boolean html) {
        String title = "";
        String text = raw;
        if (html) {
            Matcher t = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(raw);
            if (t.find()) title = collapse(unescape(t.group(1)));
            text = raw.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", " ")
                    .replaceAll("(?i)<br\\s*/?>|</(p|div|li|h[1-6]|tr)>", "\n")
                    .replaceAll("<[^>]+>", " ");
            text = unescape(text);
        }
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            String l = collapse(line);
            if (!l.isEmpty()) sb.append(l).append('\n');
        }
        text = sb.toString().trim();
        if (title.isEmpty()) title = clip(text.split("\n")[0], 80);
        return new String[] {title, text};
    }

    private static String unescape(String s) {
        return s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static List<String> words(String q) {
        if (q == null) return List.of();
        return Arrays.stream(q.toLowerCase().split("[\\s\\p{Punct}，。、；：？！“”‘’（）《》]+"))
                .filter(w -> !w.isEmpty()).toList();
    }

    // ---- image ----

    private void image(HttpExchange ex, Map<String, Object> body) throws IOException {
        StringBuilder prompt = new StringBuilder();
        Object input = body.get("input");
        for (Map<?, ?> msg : maps(input instanceof Map ? ((Map<?, ?>) input).get("messages") : null)) {
            prompt.append(StubServer.text(msg.get("content")));
        }
        Object params = body.get("parameters");
        Object size = params instanceof Map ? ((Map<?, ?>) params).get("size") : null;
        Matcher m = SIZE.matcher(size instanceof String ? (String) size : "1280*1280");
        if (!m.matches() || !inRange(m.group(1)) || !inRange(m.group(2))) {
            StubServer.reply(ex, 400, StubServer.fail("图片尺寸不对"));
            return;
        }
        byte[] h;
        try {
            h = MessageDigest.getInstance("SHA-256").digest(prompt.toString().getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // The picture does not depend on the prompt's meaning. The first three bytes of the
        // prompt's SHA-256 become six hex digits in the file name, which serveImage turns into one
        // RGB fill colour. So the same base, prompt and size always give the same URL and the same
        // flat image.
        String url = base + "/relay/image/" + String.format("%02x%02x%02x", h[0] & 255, h[1] & 255, h[2] & 255)
                + "-" + m.group(1) + "x" + m.group(2) + ".png";
        Map<String, Object> message = Json.obj("role", "assistant", "content", List.of(Json.obj("image", url)));
        StubServer.reply(ex, 200, Json.obj("data", Json.obj("output",
                Json.obj("choices", List.of(Json.obj("finish_reason", "stop", "message", message))))));
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Matcher m = IMAGE_NAME.matcher(name);
        if (!m.matches() || !inRange(m.group(2)) || !inRange(m.group(3))) {
            StubServer.reply(ex, 404, StubServer.fail("没有这张图片"));
            return;
        }
        BufferedImage img = new BufferedImage(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), Integer.parseInt(m.group(1), 16));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        StubServer.send(ex, 200, "image/png", png.toByteArray());
    }

    private static boolean inRange(String n) {
        int v = Integer.parseInt(n);
        return v >= 1 && v <= 4096;
    }

    // ---- small helpers ----

    private static List<Map<?, ?>> maps(Object list) {
        List<Map<?, ?>> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object o : (List<?>) list) if (o instanceof Map) out.add((Map<?, ?>) o);
        }
        return out;
    }

    private static String collapse(String s) {
        return s.replaceAll("\\s+", " ").trim();
    }

    private static String clip(String s, int max) {
        return s.codePointCount(0, s.length()) <= max ? s : s.substring(0, s.offsetByCodePoints(0, max));
    }
}
