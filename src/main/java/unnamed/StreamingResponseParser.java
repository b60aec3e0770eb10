/*
 * Turns a streamed chat HTTP response into one result for a suspended caller. On success,
 * streamChat reads server-sent lines and gathers visible text, reasoning text and tool-call
 * fragments keyed by index. It can divert the text into a side buffer once DSML markup appears,
 * and parseDsmlFallback then tries to rebuild one tool call from that buffer. A shared scheduler
 * runs a watchdog every 5 seconds during reading. Failed responses are logged and mapped by status
 * code to an exception.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class StreamingResponseParser {
    /**
     * One thread serves the watchdog of every stream, so tasks from concurrent calls run one after
     * another.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new StreamThreadFactory());

    /**
     * Returns null when no invoke name is found, when no parameter element matches, or when
     * anything throws; in the last case only the exception class name is logged.
     */
    public static ToolCall parseDsmlFallback(String str) {
        try {
            // Flag 66 is CASE_INSENSITIVE plus UNICODE_CASE; only the first invoke match is used,
            // and its group 1 is the tool name.
            Pattern compile = Pattern.compile("invoke\\s+name\\s*=\\s*\"([^\"]+)\"", 66);
            compile.getClass();
            Matcher matcher = compile.matcher(str);
            matcher.getClass();
            RegexMatchResult regexMatchResult = null;
            if (matcher.find(0)) {
                regexMatchResult = new RegexMatchResult(matcher, str);
            }
            if (regexMatchResult == null) {
                return null;
            }
            String str2 = (String) ((MatchGroups) regexMatchResult.getGroups()).get(1);
            // Each match yields a name, a true or false string attribute, and a lazily matched
            // body that may span lines, running up to the next closing tag that ends in parameter.
            Regex regex = new Regex("parameter\\s+name\\s*=\\s*\"([^\"]+)\"\\s+string\\s*=\\s*\"(true|false)\"\\s*>(.*?)<\\s*/[^>]*parameter\\s*>", SetUtils.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}));
            JSONObject jSONObject = new JSONObject();
            TaggedIterable matches = Regex.findAll(regex, str);
            int i = 0;
            MatchIterator it = new MatchIterator(matches);
            while (it.hasNext()) {
                regexMatchResult = (RegexMatchResult) it.next();
                // Counts matches, not distinct names: a repeated name overwrites the earlier value
                // but still adds one.
                i++;
                String str3 = (String) ((MatchGroups) regexMatchResult.getGroups()).get(1);
                boolean b2 = Logger2.areEqual(((MatchGroups) regexMatchResult.getGroups()).get(2), "false");
                String obj = StringUtils.trim((String) ((MatchGroups) regexMatchResult.getGroups()).get(3)).toString();
                // A string="true" body is stored as trimmed text; a "false" body is parsed as a
                // JSON value, so >3< becomes the number 3 and >{"a":1}< an object, falling back to
                // the text if parsing fails.
                if (!b2) {
                    jSONObject.put(str3, obj);
                } else {
                    try {
                        jSONObject.put(str3, new JSONTokener(obj).nextValue());
                    } catch (Exception unused) {
                        jSONObject.put(str3, obj);
                    }
                }
            }
            if (i == 0) {
                return null;
            }
            Logger2.log("StreamingResponseParser", "DSML 泄露已兜底解析成功：工具=" + str2 + "，参数个数=" + i);
            ToolCall toolCall = new ToolCall(0, 4, "dsml-fallback-" + System.currentTimeMillis(), str2);
            toolCall.arguments.append(jSONObject.toString());
            return toolCall;
        } catch (Exception e) {
            Logger2.log("StreamingResponseParser", "DSML 兜底解析失败：".concat(e.getClass().getSimpleName()));
            return null;
        }
    }

    /**
     * Resumes with ChatResult(text, reasoning or null, sorted tool calls) or with a failure. The
     * response is closed on every path, and cancellation also closes it through CancelCallback.
     */
    public static Object streamChat(Response response, ClickHandler clickHandler, boolean z, Action action, Continuation continuation) {
        // Wraps the caller's intercepted continuation so the result can be delivered later and
        // cancellation observed; the callback registered below receives the action and the
        // response.
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, SlideLayoutChecker.getIntercepted(continuation));
        cancellableContinuation.initCancellability();
        cancellableContinuation.invokeOnCancellation(new CancelCallback(action, response));
        StreamState streamState = new StreamState(action, response);
        if (response.isSuccessful()) {
            // If cancellation landed before reading starts, the response is closed and the method
            // returns without resuming.
            if (cancellableContinuation.getState() instanceof CancelledState) {
                response.close();
                return cancellableContinuation.getResult();
            }
            // sb holds visible text, sb2 reasoning text, the map tool calls by stream index in
            // first-seen order, and sb3 text diverted after DSML appears.
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            StringBuilder sb3 = new StringBuilder();
            // The time of the last line read and a flag, both shared with the watchdog task; the
            // flag later decides which error an IOException becomes.
            AtomicLong atomicLong = new AtomicLong(System.currentTimeMillis());
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            TaskRunnable2 taskRunnable2 = new TaskRunnable2(atomicLong, atomicBoolean, streamState, (byte) 4);
            // The first delay and the period both come out as min(5000, 30000) = 5000 ms.
            long j = 30000;
            long min = Math.min(5000, j);
            long min2 = Math.min(5000, j);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            Future scheduleAtFixedRate = scheduler.scheduleAtFixedRate(taskRunnable2, min, min2, timeUnit);
            try {
                ResponseBody body = response.body();
                BufferedSource source = body != null ? body.source() : null;
                int i2 = 0;
                // Set once the model leaks DSML markup; from then on text goes to sb3 instead of the visible text.
                boolean z2 = false;
                String obj2 = "";
                if (source != null) {
                    while (!source.exhausted() && !(cancellableContinuation.getState() instanceof CancelledState)) {
                        String str = source.readUtf8Line();
                        if (str == null) {
                            break;
                        }
                        // Every line read counts as activity, including blank lines and lines
                        // without a data: prefix.
                        atomicLong.set(System.currentTimeMillis());
                        if (!StringChecks.startsWith(str, "data:", false)) {
                            continue;
                        }
                        String obj3 = StringUtils.trim(StringUtils.substringAfter(str, "data:")).toString();
                        // An empty payload and [DONE] are skipped without ending the loop, which
                        // stops only at end of stream, on a null line or on cancellation.
                        if (obj3.length() == 0 || obj3.equals("[DONE]")) {
                            continue;
                        }
                        try {
                            // Each payload needs choices[0].delta, e.g. data:
                            // {"choices":[{"delta":{"content":"Hi"}}]}; a missing or malformed
                            // part throws and is only counted.
                            JSONObject optJSONObject = new JSONObject(obj3).getJSONArray("choices").getJSONObject(0).getJSONObject("delta");
                            String str2;
                            // Checked first because optString turns a JSON null into the text
                            // "null".
                            if (optJSONObject.isNull("content")) {
                                str2 = "";
                            } else {
                                str2 = optJSONObject.optString("content", "");
                            }
                            str2.getClass();
                            if (str2.length() > 0) {
                                if (z2) {
                                    sb3.append(str2);
                                } else {
                                    sb.append(str2);
                                    // Runs only when z is true, and checks all text gathered so
                                    // far, so a marker split across chunks such as "DS" then "ML"
                                    // is still caught; the buffer then moves to sb3, though text
                                    // already passed to the handler stays with it.
                                    if (z && StringUtils.contains(sb, "DSML", true)) {
                                        z2 = true;
                                        sb3.append(sb);
                                        sb.setLength(0);
                                    } else if (clickHandler != null) {
                                        // The handler gets the full visible text so far, not just
                                        // the new chunk.
                                        clickHandler.invoke(sb.toString());
                                    }
                                }
                            }
                            if (!optJSONObject.isNull("reasoning_content")) {
                                sb2.append(optJSONObject.optString("reasoning_content", ""));
                            }
                            JSONArray optJSONArray = optJSONObject.optJSONArray("tool_calls");
                            if (optJSONArray != null) {
                                int length = optJSONArray.length();
                                for (int i3 = 0; i3 < length; i3++) {
                                    JSONObject jSONObject = optJSONArray.getJSONObject(i3);
                                    // Fragments without an index go to entry 0; the first fragment
                                    // for an index creates its ToolCall.
                                    int optInt = jSONObject.optInt("index", 0);
                                    Object obj4 = linkedHashMap.get(Integer.valueOf(optInt));
                                    if (obj4 == null) {
                                        obj4 = new ToolCall(optInt, 7, null, null);
                                        linkedHashMap.put(Integer.valueOf(optInt), obj4);
                                    }
                                    ToolCall toolCall = (ToolCall) obj4;
                                    String optString = jSONObject.optString("id", "");
                                    optString.getClass();
                                    // An empty id or name never overwrites a value set by an
                                    // earlier fragment.
                                    if (optString.length() <= 0) {
                                        optString = null;
                                    }
                                    if (optString != null) {
                                        toolCall.id = optString;
                                    }
                                    JSONObject optJSONObject2 = jSONObject.optJSONObject("function");
                                    if (optJSONObject2 != null) {
                                        String optString2 = optJSONObject2.optString("name", "");
                                        optString2.getClass();
                                        if (optString2.length() <= 0) {
                                            optString2 = null;
                                        }
                                        if (optString2 != null) {
                                            toolCall.name = optString2;
                                        }
                                        // Argument text is joined across fragments: {"a" followed
                                        // by :1} gives {"a":1}.
                                        toolCall.arguments.append(optJSONObject2.optString("arguments", ""));
                                    }
                                }
                            }
                        } catch (Exception unused) {
                            // Changes made earlier in the same line, such as appended text, are
                            // kept even though the rest of that line is skipped.
                            i2++;
                        }
                    }
                }
                response.close();
                if (i2 > 0) {
                    Logger2.log("StreamingResponseParser", "本次流式响应有 " + i2 + " 行解析失败已跳过（正文未记录）");
                }
                if (cancellableContinuation.getState() instanceof CancelledState) {
                    return cancellableContinuation.getResult();
                }
                // Tool calls are ordered with ComparatorByte before they are returned.
                List J0 = CollectionUtils.sortedWith(linkedHashMap.values(), new ComparatorByte((byte) 10));
                ToolCall obj;
                if (z2) {
                    obj = parseDsmlFallback(sb3.toString());
                } else {
                    obj = null;
                }
                // With DSML diverted, a parsed fallback call replaces the streamed calls and the
                // text stays empty; if none parses but streamed calls exist, those are kept and
                // the text stays empty; with neither, the diverted text is returned as plain text.
                if (z2 && obj != null) {
                    J0 = Collections.singletonList(obj);
                }
                if (!z2 || J0.isEmpty()) {
                    if (z2) {
                        Logger2.log("StreamingResponseParser", "检测到 DSML 泄露但未能解析成工具调用，本次退回按普通文字展示（长度=" + sb3.length() + "）");
                        obj2 = sb3.toString();
                    } else {
                        obj2 = sb.toString();
                    }
                }
                String sb4 = sb2.toString();
                // Empty reasoning is reported as null rather than as an empty string.
                if (sb4.length() == 0) {
                    sb4 = null;
                }
                cancellableContinuation.resumeWith(new ChatResult(obj2, sb4, J0));
                return cancellableContinuation.getResult();
            } catch (CancellationException e) {
                response.close();
                throw e;
            } catch (IOException e) {
                response.close();
                if (cancellableContinuation.getState() instanceof CancelledState) {
                    return cancellableContinuation.getResult();
                }
                // If the watchdog has set the flag, a FileMoveException with a fixed message
                // replaces the raw IOException.
                IOException error = atomicBoolean.get() ? new FileMoveException("服务器连着 60 秒没回字，这一下作废") : e;
                cancellableContinuation.resumeWith(ResultKt.createFailure(error));
                return cancellableContinuation.getResult();
            } finally {
                // Runs on every exit from the read block; false lets a watchdog run that is
                // already in progress finish.
                scheduleAtFixedRate.cancel(false);
            }
        } else {
            // The body is read in full, an absent body counts as empty text, and an IOException
            // while reading is rethrown unchecked.
            String str2 = "";
            ResponseBody body = response.body();
            if (body != null) {
                String text;
                try {
                    text = body.string();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                if (text != null) {
                    str2 = text;
                }
            }
            response.close();
            if (cancellableContinuation.getState() instanceof CancelledState) {
                return cancellableContinuation.getResult();
            }
            HttpRetrier httpRetrier = HttpRetrier.INSTANCE;
            int code = response.code();
            // The log keeps the code and at most 500 characters of the body after
            // LogSanitizer.clean.
            Logger2.log("HttpEngine", "HTTP 请求失败：code=" + code + "，厂商=hosted，响应体=" + StringUtils.take(500, LogSanitizer.clean(str2)));
            Exception obj2;
            // 413, 401 and 403 give FatalApiError; 402 gives QuotaError; 429 gives ImageException
            // with 3000L; 400 depends on the body; any other code, e.g. 500, gives ImageException
            // with the code in its message.
            if (code == 413) {
                obj2 = new FatalApiError("这一轮要处理的资料太多，超出了阿星单次能处理的上限，请分几次来。");
            } else if (code == 429) {
                obj2 = new ImageException("您的调用太过频繁，请稍后再试", 3000L);
            } else if (code != 400) {
                switch (code) {
                    case 401:
                        obj2 = new FatalApiError("登录已过期，请重新登录。");
                        break;
                    case 402:
                        obj2 = new QuotaError("对不起！服务暂时不可用，我们正在处理，请稍后再试。");
                        break;
                    case 403:
                        obj2 = new FatalApiError("对不起！服务暂时不可用，我们正在处理，请稍后再试。");
                        break;
                    default:
                        obj2 = new ImageException(ValueUtils.concatWithInt(code, "服务端暂时不可用（错误码 ", "），稍后会自动重试"), null);
                        break;
                }
            } else {
                // A 400 body that contains any of these markers as a substring, such as
                // insufficient_balance, becomes QuotaError; with no match it becomes
                // FatalApiError.
                List b0 = ArrayUtils.listOf(new String[]{"Arrearage", "arrearage", "InsufficientBalance", "insufficient_balance", "insufficient balance", "AllocationQuota", "QuotaExhausted", "quota_exceeded", "欠费", "余额不足", "额度不足", "已用完"});
                if (b0.isEmpty()) {
                    obj2 = new FatalApiError("您的请求被服务端判定为无效，这常见于模型配置已过期或请求内容被模型拒绝，请稍后重试，若持续出现请联系客服");
                } else {
                    Iterator it2 = b0.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            if (StringUtils.contains(str2, (String) it2.next(), false)) {
                                obj2 = new QuotaError("对不起！服务暂时不可用，我们正在处理，请稍后再试。");
                                break;
                            }
                        } else {
                            obj2 = new FatalApiError("您的请求被服务端判定为无效，这常见于模型配置已过期或请求内容被模型拒绝，请稍后重试，若持续出现请联系客服");
                            break;
                        }
                    }
                }

            }
            cancellableContinuation.resumeWith(ResultKt.createFailure(obj2));
            return cancellableContinuation.getResult();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable gets through, and the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
