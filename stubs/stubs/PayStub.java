// Stand-in for huibrain2's billing server (/pay/create on api.pay-service.example, /pay/status
// and /pay/balance on api.service.example), not the real one: it takes orders but is never paid,
// so every status is NOTPAY and the balance is 0. Replies are {ok, message, data}; 401 without a
// valid token, 422 for bad input.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayStub {
    AuthStub auth;
    /** out_trade_no to the account that placed the order. */
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();

    /** The status /pay/status reports; this stand-in is never paid. A test subclass may differ. */
    protected String orderStatus(String outTradeNo) {
        return "NOTPAY";
    }

    /** The balance in yuan; 0 here. A test subclass may differ. */
    protected double balanceYuan(String account) {
        return 0;
    }

    void handle(HttpExchange ex, String path) throws IOException {
        String account = auth.accountOf(ex);
        if (account == null) {
            StubServer.reply(ex, 401, StubServer.fail("登录已过期"));
            return;
        }
        switch (path) {
            case "/pay/create": {
                Map<String, Object> in = StubServer.readJson(ex);
                Object amount = in == null ? null : in.get("amount_fen");
                if (!(amount instanceof Long) || (Long) amount <= 0) {
                    StubServer.reply(ex, 422, StubServer.fail("金额不对"));
                    return;
                }
                String no = "STUB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                        + String.format("%04d", seq.incrementAndGet() % 10000);
                orders.put(no, account);
                StubServer.reply(ex, 200, StubServer.ok("下单成功", Json.obj(
                        "out_trade_no", no,
                        "code_url", "stubpay://pay?out_trade_no=" + no + "&amount_fen=" + amount,
                        "pay_mode", "qr",
                        "tier", StubServer.str(in, "tier"),
                        "amount_fen", amount)));
                return;
            }
            case "/pay/status": {
                String no = StubServer.query(ex).get("out_trade_no");
                if (no == null || no.isBlank()) {
                    StubServer.reply(ex, 422, StubServer.fail("缺少 out_trade_no"));
                } else if (!account.equals(orders.get(no))) {
                    StubServer.reply(ex, 404, StubServer.fail("查不到这一单"));
                } else {
                    StubServer.reply(ex, 200, StubServer.ok("", Json.obj(
                            "out_trade_no", no, "status", orderStatus(no), "balance_yuan", balanceYuan(account))));
                }
                return;
            }
            case "/pay/balance":
                StubServer.reply(ex, 200, StubServer.ok("", Json.obj("total_yuan", balanceYuan(account))));
                return;
            default:
                StubServer.reply(ex, 404, StubServer.fail("没有这个接口"));
        }
    }
}
