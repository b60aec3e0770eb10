/*
 * Keeps an in-memory list of chat progress messages and sends it out through two holders. A copied
 * snapshot goes to the renderer holder, and StatusMessage values are posted to the events holder's
 * LiveData. The messages list is its own lock and also guards lastStep. Edits happen inside
 * synchronized(messages), while publishing and posting happen outside it. A lone placeholder entry
 * stands in until the first real message, which removePlaceholder clears. Most updates then call
 * startAutoPlay, which does nothing until start has set running. reset returns the list and every
 * flag to their initial values, and both showLoadingMessage and start build on it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * 聊天页的消息状态。
 *
 * <p>它维护一份消息列表，把当前快照推送给页面渲染器，并把每条播报文案发到 LiveData。
 *
 * <p>事件入口是普通方法（{@link #onPhase} / {@link #showMessage} 等），状态全在内存。
 */
public final class ChatProgressReporter {

    /**
     * Seeds the list in the constructor and in showLoadingMessage; removePlaceholder recognises it
     * only when it is the sole entry.
     */
    private static final String PLACEHOLDER_MSG = "小慧听旨中……";
    /**
     * Compared with lastStep by removeWaitingImage; lastStep can only hold it when a caller passes
     * it as the key to replaceLastMessage.
     */
    private static final String IMAGE_WAITING_KEY = "image_wait";

    /** 页面此刻该展示的全部消息，仅在此缓冲里增删改。 */
    public final ArrayList<String> messages;
    /** 仅在 messages 锁内读写：最近一次就地替换末尾消息的步骤标签，用来识别连续同类事件。 */
    public String lastStep = null;
    /** 由 {@link #startAutoPlay} 启动的协程任务。 */
    public volatile Job job = null;
    /** 启动协程用的作用域。 */
    public final CoroutineScope scope;
    /** 页面渲染器：接收消息快照。 */
    public final StateHolder renderer;
    /** 播报通道：接收 {@link StatusMessage}。 */
    public final StateHolder events;
    public final StateHolder analytics;
    /** 为 true 时不再启动自动播放。 */
    public boolean stopped = false;
    /** 是否已调用过 {@link #start}。 */
    public boolean started = false;
    /** 为 true 且未 stopped 时，新消息会重新启动自动播放。 */
    public volatile boolean running = false;
    public volatile boolean dirty = false;
    /** 为 true 时下一次 {@link #onPhase} 只发播报、不追加消息，并转入压制状态。 */
    public boolean skipNext = false;
    /** 为 true 时 {@link #showPhaseContent} 不起作用。 */
    public boolean suppressed = false;

    /**
     * The list starts holding only the placeholder, but nothing is sent to the renderer until the
     * first publish.
     */
    public ChatProgressReporter(
            CoroutineScope scope
            , StateHolder events
            , StateHolder renderer
            , StateHolder analytics) {
        this.scope = scope;
        this.events = events;
        this.renderer = renderer;
        this.analytics = analytics;
        this.messages = new ArrayList<>(ListUtils.listOf(PLACEHOLDER_MSG));
    }

    /**
     * 追加一条新消息并触发一次更新；空白消息或与末尾相同的消息被忽略。
     */
    public void addMessage(String message) {
        // A blank message changes nothing: no lock, no publish, no timer restart.
        if (StringUtils.isBlank(message)) {
            return;
        }
        boolean duplicate;
        synchronized (messages) {
            // Runs before the duplicate check, so a first real message is compared against an
            // empty list rather than the placeholder.
            removePlaceholder();
            duplicate = Logger2.areEqual(CollectionUtils.lastOrNull(messages), message);
            if (!duplicate) {
                messages.add(message);
                // Any append ends a run of same-key progress updates, so the next
                // replaceLastMessage appends instead of overwriting this message.
                lastStep = null;
            }
        }
        // A duplicate is neither published nor allowed to restart the job.
        if (duplicate) {
            return;
        }
        dirty = false;
        publish();
        startAutoPlay();
    }

    /** 重置后只留下占位消息，并把占位文案发到播报。 */
    public void showLoadingMessage() {
        // reset also clears started, so start can run its body again after a direct call here.
        reset();
        synchronized (messages) {
            messages.add(PLACEHOLDER_MSG);
        }
        publish();
        events.liveData.postValue(new StatusMessage(PLACEHOLDER_MSG, true));
    }

    /**
     * 清空消息、推送空列表、取消协程任务并复位所有标志。
     */
    public void reset() {
        synchronized (messages) {
            messages.clear();
            lastStep = null;
        }
        // The renderer receives an empty list at once, before the old job is cancelled and the
        // flags are cleared.
        renderer.update(EmptyCollections.LIST);
        Job prev = job;
        if (prev != null) {
            prev.cancel(null);
        }
        job = null;
        stopped = false;
        started = false;
        skipNext = false;
        suppressed = false;
        running = false;
        dirty = false;
    }

    /** 只在首次调用时生效：显示占位消息。 */
    public void start() {
        if (started) {
            return;
        }
        running = false;
        showLoadingMessage();
        // Set after showLoadingMessage, because the reset inside it clears this flag.
        started = true;
        // From here each new message restarts the 12 s slow-reply timer (StreamStopper).
        running = true;
        // Launches the first job right away, while only the placeholder is showing.
        startAutoPlay();
    }

    /**
     * 把阶段模板里的【内容】换成压缩空白后的内容（超过 20 个字符截断），
     * 末尾若是该阶段的普通文案就地替换，否则追加。
     */
    public void showPhaseContent(String phase, String encoded) {
        // Set by onPhase while it consumes skipNext; it stays set until the next onPhase without
        // skipNext, or until reset.
        if (suppressed) {
            return;
        }
        List phases = ToolPhases.phases;
        String trimmed = StringUtils.trim(encoded).toString();
        String template;
        String message;
        // An empty or all-whitespace content, or a phase with no template, produces no message and
        // no output at all.
        if (trimmed.length() != 0 && (template = (String) ToolPhases.progressTexts.get(phase)) != null) {
            String text = StringUtils.trim(trimmed).toString();
            Pattern pattern = Pattern.compile("\\s+");
            // Runs of whitespace collapse to one space: "a  b\n c" becomes "a b c".
            String collapsed = pattern.matcher(text).replaceAll(" ");
            message = StringReplacer.replace(template, "【内容】",
                    collapsed.codePointCount(0, collapsed.length()) > 20
                    ? collapsed.substring(0, collapsed.offsetByCodePoints(0, 20)).concat("…") : collapsed);
        } else {
            message = null;
        }
        if (message == null) {
            return;
        }
        String fallback = ToolPhases.findMessage(phase);
        synchronized (messages) {
            removePlaceholder();
            // If onPhase already appended the phase's plain text, that line is upgraded in place
            // to the content-bearing version instead of adding a second line.
            if (fallback != null && Logger2.areEqual(CollectionUtils.lastOrNull(messages), fallback)) {
                messages.set(messages.size() - 1, message);
            } else if (!Logger2.areEqual(CollectionUtils.lastOrNull(messages), message)) {
                messages.add(message);
            }
            lastStep = null;
        }
        events.liveData.postValue(new StatusMessage(message, true));
        publish();
        startAutoPlay();
    }

    /**
     * 列表里只剩占位消息时把它清掉。调用方须持有 messages 锁。
     */
    public void removePlaceholder() {
        // A placeholder sitting among other messages is left alone.
        if (messages.size() == 1 && Logger2.areEqual(messages.get(0), PLACEHOLDER_MSG)) {
            messages.clear();
        }
    }

    /**
     * 末尾是等待图片的消息时把它去掉。
     */
    public void removeWaitingImage() {
        boolean removed = false;
        synchronized (messages) {
            // Only removes the last entry while the most recent replaceLastMessage used the
            // image-wait key and nothing has been appended since.
            if (Logger2.areEqual(lastStep, IMAGE_WAITING_KEY) && !messages.isEmpty()) {
                messages.remove(messages.size() - 1);
                lastStep = null;
                removed = true;
            }
        }
        if (removed) {
            publish();
        }
    }

    /**
     * 进度文案：连续的同类步骤就地替换末尾消息，换了步骤才追加一条新消息。
     */
    public void replaceLastMessage(String key, String text) {
        if (StringUtils.isBlank(text)) {
            return;
        }
        synchronized (messages) {
            removePlaceholder();
            // Worked example: key "dl" with "10%" appends; "dl" with "20%" overwrites it; key "ul"
            // then appends. If removing the placeholder emptied the list, the text is appended.
            if (Logger2.areEqual(lastStep, key) && !messages.isEmpty()) {
                messages.set(messages.size() - 1, text);
            } else {
                messages.add(text);
            }
            lastStep = key;
        }
        events.liveData.postValue(new StatusMessage(text, true));
        publish();
        startAutoPlay();
    }

    /** 把消息发到播报，再追加到消息列表。 */
    public void addAndPublish(String message) {
        // The post happens before addMessage filters anything, so blank or duplicate text is still
        // announced even though the list is unchanged.
        events.liveData.postValue(new StatusMessage(message, true));
        addMessage(message);
    }

    public void publish() {
        List<String> snapshot;
        synchronized (messages) {
            // The copy is taken under the lock, so the renderer never iterates the live list while
            // other threads edit it.
            snapshot = CollectionUtils.toList(messages);
        }
        renderer.update(snapshot);
    }

    /** 仅在 running 且未 stopped 时取消旧任务并启动新任务。 */
    public void startAutoPlay() {
        if (!running || stopped) {
            return;
        }
        Job prev = job;
        if (prev != null) {
            prev.cancel(null);
        }
        // Only one job is tracked; each call cancels the previous one before storing the new one.
        job = ByteUtils.launch(scope, null, new StreamStopper(this, null, (byte) 0), 3);
    }

    /**
     * 把阶段映射成文案，更新播报并追加为对话消息；没有对应文案时只记日志。
     * 处于 skipNext 时只播报，不追加，并转入压制状态。
     */
    public void onPhase(String phase) {
        String message = ToolPhases.findMessage(phase);
        if (message == null) {
            Logger2.log("ChatViewModel", "阶段[" + phase + "]在 PhaseCatalog 中没有对应文案");
            return;
        }
        events.liveData.postValue(new StatusMessage(message, true));
        // skipNext is consumed by a single call: that phase is announced but not listed, and later
        // showPhaseContent calls are ignored until suppressed is cleared.
        if (skipNext) {
            skipNext = false;
            suppressed = true;
        } else {
            suppressed = false;
            addMessage(message);
        }
    }

    /** 发一条指定内容的消息；{@code expectAnimation} 随播报一起发出。 */
    public void showMessage(String message, boolean expectAnimation) {
        // Unlike addAndPublish, blank text is filtered before anything is posted.
        if (StringUtils.isBlank(message)) {
            return;
        }
        events.liveData.postValue(new StatusMessage(message, expectAnimation));
        addMessage(message);
    }

    /**
     * 某一步失败：有该步的名称时把模板里的【这一步】换成它，否则退回 {@code step_failed} 文案；
     * 两者都没有时不播报。
     */
    public void onStepFailed(String label) {
        // The label is looked up in toolLabels; an unknown label falls through to the generic
        // step_failed text.
        String name = (String) ToolPhases.toolLabels.get(label);
        String message;
        if (name != null) {
            message = StringReplacer.replace("【这一步】没成功，继续处理中...", "【这一步】", name);
        } else {
            message = null;
        }
        if (message == null) {
            message = ToolPhases.findMessage("step_failed");
            if (message == null) {
                return;
            }
        }
        events.liveData.postValue(new StatusMessage(message, true));
        addMessage(message);
    }

    /** 一条提示（如某张图片的识别提示）：发到播报，再追加为消息，不带动效。 */
    public void showError(String message) {
        // Same path as showMessage, with the animation flag false.
        showMessage(message, false);
    }
}
