// Stand-in for huibrain2's support-letter server (/support/letter on api.service.example), not the
// real one: it stores each letter as a JSON file in a folder (setting stubs.letters.dir), answers
// 422 for a contact e-mail without "@" and 429 past three letters a day from one sender (the
// signed-in account, else the X-Device-Id header).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class LetterStub {
    private final AuthStub auth;
    private final Path dir;
    private final Map<String, Integer> sentToday = new HashMap<>();
    private int seq;

    LetterStub(AuthStub auth, Path dir) {
        this.auth = auth;
        this.dir = dir;
    }

    void handle(HttpExchange ex, String path) throws IOException {
        if (!path.equals("/support/letter")) {
            StubServer.reply(ex, 404, StubServer.fail("没有这个接口"));
            return;
        }
        Map<String, Object> in = StubServer.readJson(ex);
        String email = StubServer.str(in, "contact_email");
        if (in == null || email == null || !email.contains("@")) {
            StubServer.reply(ex, 422, StubServer.fail("联系邮箱不对"));
            return;
        }
        String sender = auth.accountOf(ex);
        if (sender == null) sender = ex.getRequestHeaders().getFirst("X-Device-Id");
        if (sender == null) sender = "anonymous";
        Path file;
        synchronized (this) {
            String key = sender + "|" + LocalDate.now();
            int count = sentToday.getOrDefault(key, 0);
            if (count >= 3) {
                StubServer.reply(ex, 429, StubServer.fail("今天已经发了3封信，请明天再发"));
                return;
            }
            sentToday.put(key, count + 1);
            file = dir.resolve("letter-" + System.currentTimeMillis() + "-" + (++seq) + ".json");
        }
        in.put("sender", sender);
        in.put("received_at", LocalDateTime.now().toString());
        Files.createDirectories(dir);
        Files.write(file, Json.write(in).getBytes(StandardCharsets.UTF_8));
        StubServer.reply(ex, 200, StubServer.ok("信已收到", Json.obj("id", file.getFileName().toString())));
    }
}
