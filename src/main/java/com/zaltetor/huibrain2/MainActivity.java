/*
 * Main chat screen. On creation it runs startup gates in order: migration recovery, a pending
 * local wipe, removal of stored keys with a fixed prefix, the consent version, the refresh token
 * and a blocking route check. Only then does it inflate the layout, register pickers, bind views
 * and subscribe to the ChatViewModel's live data. Fields such as messages, chatState, attachments
 * and streamingAssistantText hold the latest screen state, which renderMessages,
 * refreshAttachments, updateSendButton and updateLockExitButton read when they redraw. Background
 * jobs go through launchTask, which pairs a work function with a result callback in the lifecycle
 * scope. Static hooks on ShareReceiver and HttpClient point at this instance, and onDestroy
 * releases them only if they still point at it.
 */
package com.zaltetor.huibrain2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.security.crypto.EncryptedSharedPreferences;

import com.zaltetor.huibrain2.data.DataMigration;
import com.zaltetor.huibrain2.data.DataOwnerGate;
import com.zaltetor.huibrain2.data.LocalWipe;
import com.zaltetor.huibrain2.data.Message;
import com.zaltetor.huibrain2.ui.AuthActivity;
import com.zaltetor.huibrain2.ui.ConsentActivity;
import com.zaltetor.huibrain2.ui.FeedBanner;
import com.zaltetor.huibrain2.ui.MaxHeightScrollView;

import io.noties.markwon.Markwon;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import unnamed.ActionClickListener;
import unnamed.ActionDispatcher;
import unnamed.ActivityCallback;
import unnamed.AlertParams;
import androidx.appcompat.app.AlertDialog;
import unnamed.AttachmentAction;
import unnamed.AttachmentChips;
import unnamed.AttachmentClickListener;
import unnamed.AttachmentMessage;
import unnamed.AttachmentKind;
import unnamed.BranchErrors;
import unnamed.ActivityHost;
import unnamed.ChatState;
import unnamed.ChatViewModel;
import unnamed.ChipViews;
import unnamed.CollectionOps;
import unnamed.CompatHelpers;
import unnamed.CoroutineContexts;
import unnamed.CoroutineLaunch;
import unnamed.CrashLogHandler;
import unnamed.DialogBuilder;
import unnamed.DialogButtonListener;
import unnamed.DialogCancelListener;
import unnamed.DialogDismissListener;
import unnamed.DialogShowListener;
import unnamed.DialogUtils;
import unnamed.DifferListAdapter;
import unnamed.DiffTask;
import unnamed.EmptyList;
import unnamed.FileType;
import unnamed.FeedSubmitListener;
import unnamed.HostContext;
import unnamed.HttpClient;
import unnamed.IdleState;
import unnamed.InputCallback;
import unnamed.InputTextWatcher;
import unnamed.LaunchBlock;
import unnamed.LayoutChangeListener;
import unnamed.LifecycleScopes;
import unnamed.ListChangeCallback;
import unnamed.ListCommitCallback;
import unnamed.ListDiffer;
import unnamed.AppLog;
import unnamed.MainActivityJob;
import unnamed.MessageAdapter;
import unnamed.MultiPickContract;
import unnamed.ObserverAdapter;
import unnamed.OperationDispatcher;
import unnamed.PendingFeedChecker;
import unnamed.PendingState;
import unnamed.PickContract;
import unnamed.PickerCallback;
import unnamed.ResultLauncher;
import unnamed.RuntimeHelpers;
import unnamed.SecurePrefs;
import unnamed.ReplyState;
import unnamed.SettingsDialogs;
import unnamed.ShareReceiver;
import unnamed.SpecStyleBar;
import unnamed.Check;
import unnamed.StringChecks;
import unnamed.PromptRequest;
import unnamed.SuspendTask;
import kotlin.jvm.functions.Function1;
import unnamed.TaskDispatchCoroutine2;
import unnamed.TaskDispatcher;
import unnamed.ThinkingDotView;
import unnamed.UiHelpers;
import unnamed.MainActivityAction;
import unnamed.UiThreadAction;
import unnamed.ViewModelHolder;

/**
 * 小慧（huibrain2）主界面：对话列表、输入框、附件排队、投喂和锁定退出。
 */
public final class MainActivity extends HostContext implements ActivityHost {

    /** The zero that compiled code reads where it needs a constant 0 of this class. */
    public static final int ZERO = 0;

    /**
     * Assigned in onCreate only after every startup gate passes; updateSendButton and canLockExit
     * dereference it, so neither may run before then.
     */
    public ChatViewModel viewModel;
    public MessageAdapter adapter;

    public RecyclerView recyclerView;
    public EditText inputEditText;
    public ImageView sendButton;   // 发送中变成"暂停"
    /**
     * Added to imageOptionsBar in onCreate. While that bar is visible and no attachments are
     * queued, updateSendButton enables sending only when selectedSpec is non-null.
     */
    public SpecStyleBar imageOptions;
    // 等待存储权限时暂存要保存的图片
    public File pendingSaveFile;
    // 等待系统文件选择器返回时暂存要导出的PPT
    public File pendingExportFile;
    public Markwon markwon;
    public AlertDialog currentDialog;
    public ImageView addButton;
    public View lockExitButton;
    public ImageView lockExitIcon;
    public TextView lockExitLabel;
    public TextView emptyHint;

    public LinearLayout thinkingBar;
    public TextView thinkingLabel;
    public LinearLayout thinkingTrail;
    /**
     * Capped in onCreate to one third of the screen height, e.g. 2400 px tall gives 800 px.
     */
    public MaxHeightScrollView thinkingScroll;
    // 界面控件都已绑定好
    public boolean viewsInitialized;
    public boolean thinkingLabelSilent;
    /**
     * Null whenever no animation is running; stopThinkingAnimation cancels it, clears it and
     * restores the label's alpha to 1.
     */
    public ValueAnimator thinkingAnimator;
    public ThinkingDotView thinkingDot;

    public FeedBanner feedBanner;

    // 输入区容器
    public LinearLayout inputBox;
    // 附件行容器（在输入框上方）
    public HorizontalScrollView attachmentScroll;
    public LinearLayout attachmentRow;

    /**
     * Starts as the shared empty list; renderMessages builds the displayed list from it.
     */
    public List messages = EmptyList.INSTANCE;

    // 当前正在流式输出的回答
    public String streamingAssistantText;

    /**
     * updateSendButton and canLockExit branch on its runtime type: ReplyState, IdleState or any
     * other state.
     */
    public ChatState chatState = IdleState.INSTANCE;

    // 排队等发送的附件
    public List attachments = EmptyList.INSTANCE;

    /**
     * All five launchers are registered in onCreate, since activity result registrations must be
     * made before the activity is started.
     */
    public ResultLauncher documentPicker;
    public ResultLauncher imagePicker;
    public ResultLauncher attachmentPicker;
    public boolean hasPendingSend;
    public boolean wasResumed;

    // 缩略图缓存：附件 id → bitmap
    public final LinkedHashMap thumbnailBitmaps = new LinkedHashMap<>();

    public ResultLauncher feedPicker;
    // 投喂图片用的多选
    public ResultLauncher feedImagePicker;
    // 投喂选择器打开前记下的选项，选择结果回来时读取
    public Boolean pendingPickFlag;
    // 正在选附件文档
    public boolean pickingDocument;
    // 聊天记录第一次送到时记过一次条数
    public boolean isConsentChecked;
    // 退出登录等任务正在跑，不再起第二个
    public boolean isBusy;
    // 进入 onCreate 的时刻，用于计时日志
    public long startUptime;
    public boolean deferredRefresh;
    public boolean deferredScroll;

    /**
     * Rectangle (shape 0) with 10 dp corners, a light fill and a 1 dp stroke. The stroke width is
     * truncated to int, so density 2.625 gives a 2 px stroke.
     */
    public static GradientDrawable roundedBackground(float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setCornerRadius(10.0F * density);
        drawable.setColor(Color.parseColor("#E7F2FB"));
        drawable.setStroke((int) (density * 1.0F), Color.parseColor("#85B7EB"));
        return drawable;
    }

    /**
     * Switches a feed dialog into text-entry mode. Visibility 0 is VISIBLE and 8 is GONE, so the
     * input is shown, cleared and focused and the status line is hidden. Both buttons are then
     * relabelled and given new click listeners, replacing any earlier ones.
     */
    public static final void showFeedInput(AlertDialog dialog, String title, EditText input, TextView status,
            Button positive, Button negative, InputCallback callback, MainActivity activity) {
        dialog.setTitle(title);
        input.setVisibility(0);
        input.setText("");
        input.requestFocus();
        status.setVisibility(8);
        positive.setVisibility(0);
        positive.setText("投喂");
        negative.setVisibility(0);
        negative.setText("取消");
        positive.setOnClickListener(new FeedSubmitListener(input, callback, activity, (byte) 1));
        negative.setOnClickListener(new DialogCancelListener(activity, dialog, (byte) 0));
    }

    /**
     * Switches the same dialog into progress mode: the input is hidden, the message is shown, and
     * only the positive button remains, now wired to dismiss the dialog.
     */
    public static final void showFeedProgress(EditText input, TextView status, Button positive, Button negative,
            AlertDialog dialog, String message) {
        input.setVisibility(8);
        status.setVisibility(0);
        status.setText(message);
        positive.setVisibility(0);
        positive.setText("后台处理");
        positive.setOnClickListener(new DialogDismissListener(dialog, (byte) 1));
        negative.setVisibility(8);
    }

    /**
     * Reports time since startUptime, which onCreate sets on entry; e.g. startUptime 1000 and now
     * 1350 logs the tag with 350 milliseconds.
     */
    public final void logElapsed(String tag) {
        long elapsed = SystemClock.uptimeMillis() - startUptime;
        AppLog.info("计时", new StringBuilder(tag).append("：累计 ").append(elapsed).append(" 毫秒").toString());
    }

    /**
     * Rebuilds the attachment row from scratch on every call, so each chip reflects the list
     * passed in and the thumbnails cached at that moment.
     */
    public final void refreshAttachments(List list) {
        attachmentRow.removeAllViews();
        ArrayList infos = new ArrayList<>(list.size());
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            infos.add(iterator.next());
        }
        // Documents are left out of the count below, so only images and other non-document kinds
        // use up the 30-item budget.
        ArrayList nonDocuments = new ArrayList<>();
        int size = infos.size();
        int i = 0;
        while (i < size) {
            Object o = infos.get(i);
            i++;
            if (((AttachmentMessage) o).kind != AttachmentKind.DOCUMENT) {
                nonDocuments.add(o);
            }
        }
        int size1 = nonDocuments.size();
        int total = 0;
        int i2 = 0;
        while (i2 < size1) {
            Object o = nonDocuments.get(i2);
            i2++;
            // Each attachment adds its pageCount rather than 1, so a single multi-page item can
            // fill the budget on its own.
            total += ((AttachmentMessage) o).pageCount;
        }
        // 非文档附件累计满 30 个就不能再添加
        boolean full = total >= 30;
        // The check runs before the empty-list return, so clearing all attachments re-enables the
        // add button. For example, three items with pageCount 10 each total 30, which disables the
        // button and dims it to 0.35 alpha.
        addButton.setEnabled(!full);
        addButton.setAlpha(full ? 0.35F : 1.0F);
        // When nothing is queued, the row hides and the default hint returns; the thumbnail cache
        // is left untouched on this path.
        if (list.isEmpty()) {
            attachmentScroll.setVisibility(8);
            inputEditText.setHint("跟小慧说点什么吧……");
            return;
        }
        Set keys = thumbnailBitmaps.keySet();
        ArrayList ids = new ArrayList<>(list.size());
        Iterator iterator1 = list.iterator();
        while (iterator1.hasNext()) {
            ids.add(((AttachmentMessage) iterator1.next()).id);
        }
        // keySet is a live view of the map, so retainAll here removes cached bitmaps for
        // attachments that are no longer queued.
        keys.retainAll(CollectionOps.toSet(ids));
        ArrayList missingThumbnails = new ArrayList<>();
        Iterator iterator2 = list.iterator();
        while (iterator2.hasNext()) {
            Object o = iterator2.next();
            AttachmentMessage attachment = (AttachmentMessage) o;
            if (attachment.uri != null && !thumbnailBitmaps.containsKey(attachment.id)) {
                missingThumbnails.add(o);
            }
        }
        // One task is started for all missing thumbnails together, and its result goes to callback
        // kind 19.
        if (!missingThumbnails.isEmpty()) {
            launchTask(new PromptRequest(missingThumbnails, this, null, (byte) 1), new ActivityCallback(this, (byte) 19));
        }
        attachmentScroll.setVisibility(0);
        inputEditText.setHint("关于这次发送的文档您有什么话要对我讲吗？小慧能给您更精准更快速的回复哦。");
        LayoutInflater layoutInflater = getLayoutInflater();
        for (AttachmentMessage attachment : (List<AttachmentMessage>) list) {
            Uri uri = attachment.uri;
            String id = attachment.id;
            String error = attachment.error;
            // Only error-free images with a uri get an image chip; every other attachment,
            // including failed images, gets the generic item row.
            if (attachment.kind == AttachmentKind.IMAGE && error == null && uri != null) {
                ChipViews chip = AttachmentChips.createImageChip(this, new AttachmentAction(this, uri, (byte) 6),
                        new AttachmentAction(this, attachment, (byte) 7));
                View chipView = (View) chip.root;
                ImageView chipImage = (ImageView) chip.image;
                Bitmap bitmap = (Bitmap) thumbnailBitmaps.get(id);
                if (bitmap != null) {
                    chipImage.setImageBitmap(bitmap);
                }
                attachmentRow.addView(chipView);
                continue;
            }
            // Inflated without attaching, so the layout params from attachmentRow apply, and then
            // added explicitly at the end of the loop.
            View item = layoutInflater.inflate(com.zaltetor.huibrain2.R.layout.item_attachment, attachmentRow, false);
            ImageView icon = (ImageView) item.findViewById(com.zaltetor.huibrain2.R.id.attachmentItemIcon);
            TextView name = (TextView) item.findViewById(com.zaltetor.huibrain2.R.id.attachmentItemName);
            ImageView remove = (ImageView) item.findViewById(com.zaltetor.huibrain2.R.id.attachmentItemRemove);
            Bitmap bitmap = (Bitmap) thumbnailBitmaps.get(id);
            String removeColor = "#8A8A8A";
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
                icon.setColorFilter(null);
            } else {
                icon.setImageResource(com.zaltetor.huibrain2.R.drawable.ic_doc);
                icon.setColorFilter(Color.parseColor("#8A8A8A"));
            }
            name.setText(attachment.name);
            name.setTextSize(13.0F);
            name.setTextColor(Color.parseColor("#8A8A8A"));
            // The add icon rotated 45 degrees serves as the remove cross.
            remove.setImageResource(com.zaltetor.huibrain2.R.drawable.ic_add);
            remove.setRotation(45.0F);
            // 出错的附件用红色的删除键，点条目可看错误
            if (error != null) {
                removeColor = "#D9453D";
            }
            remove.setColorFilter(Color.parseColor(removeColor));
            remove.setOnClickListener(new AttachmentClickListener(this, attachment, (byte) 2));
            // Only failed attachments get a click handler on the whole item, and it receives the
            // error text.
            if (error != null) {
                item.setOnClickListener(new AttachmentClickListener(this, error, (byte) 3));
            }
            attachmentRow.addView(item);
        }
    }

    /**
     * Below API 29, writing to shared storage needs WRITE_EXTERNAL_STORAGE. The file is kept in
     * pendingSaveFile and the permission is requested with code 9101; onRequestPermissionsResult
     * then calls this method again once it is granted. A second call before the result arrives
     * replaces the held file.
     */
    public final void saveImage(File file) {
        if (Build.VERSION.SDK_INT < 29 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            pendingSaveFile = file;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 9101);
            return;
        }
        launchTask(new PromptRequest(this, file, null, (byte) 3), new ActivityCallback(this, (byte) 0));
    }

    /**
     * Builds a vertical layout with a paste box and a status line. The buttons are created with
     * null listeners, because an AlertDialog's buttons exist only after it is shown.
     * DialogShowListener receives every piece it needs to configure them at that point.
     */
    public final void showFeedDialog(boolean showInput, List items, ArrayList selected, String title, FileType source) {
        float density = getResources().getDisplayMetrics().density;
        // Padding is 20 dp at the sides and 12 dp on top; at density 3 that is 60 px and 36 px.
        int horizontal = (int) (20.0F * density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(1);
        int top = (int) (12.0F * density);
        layout.setPadding(horizontal, top, horizontal, 0);
        EditText text = new EditText(this);
        text.setHint("把要长期保存的文字贴在这里");
        text.setTextSize(13.0F);
        text.setTextColor(Color.parseColor("#1A1A2E"));
        text.setHintTextColor(Color.parseColor("#8A8A8A"));
        text.setMinLines(6);
        text.setMaxLines(12);
        // Gravity 48 is TOP, so text starts at the top of the 6 to 12 line box instead of its
        // vertical centre.
        text.setGravity(48);
        int vertical = (int) (10.0F * density);
        text.setPadding(top, vertical, top, vertical);
        text.setBackground(roundedBackground(density));
        text.setVisibility(showInput ? 0 : 8);
        TextView status = new TextView(this);
        status.setTextSize(13.0F);
        status.setTextColor(Color.parseColor("#8A8A8A"));
        // Gravity 17 centres the status text.
        status.setGravity(17);
        int statusPadding = (int) (24.0F * density);
        status.setPadding(0, statusPadding, 0, statusPadding);
        status.setVisibility(8);
        layout.addView(text);
        layout.addView(status);
        DialogBuilder builder = new DialogBuilder(this);
        AlertParams params = (AlertParams) builder.params;
        params.title = title;
        params.view = layout;
        builder.setPositiveButton("投喂", null);
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(dialog, showInput, this, items, selected, text, status, source, title));
        DialogUtils.show(dialog, false);
    }

    /**
     * Because the dialog is not cancelable, back or an outside tap cannot close it; only the 知道了
     * button does.
     */
    public final void showNotice(String message) {
        DialogBuilder builder = new DialogBuilder(this);
        AlertParams params = (AlertParams) builder.params;
        params.message = message;
        builder.setPositiveButton("知道了", new DialogButtonListener(this, (byte) 1));
        params.cancelable = false;
        DialogUtils.show(builder.create(), false);
    }

    public final void handleFeedSource(FileType source) {
        int ordinal = source.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    feedPicker.launch(new String[]{"text/*"});
                    return;
                }
                BranchErrors.noMatch();
                return;
            }
            UiHelpers.withActivity(this, new ActivityCallback(this, (byte) 17));
            return;
        }
        UiHelpers.withActivity(this, new ActivityCallback(this, (byte) 16));
    }

    /**
     * Can be called when nothing is animating. The alpha reset matters because cancelling can
     * leave the label partway through a fade.
     */
    public final void stopThinkingAnimation() {
        ValueAnimator animator = thinkingAnimator;
        if (animator != null) {
            animator.cancel();
        }
        thinkingAnimator = null;
        thinkingLabel.setAlpha(1.0F);
    }

    /**
     * An empty streaming string counts as not streaming, so the preview row appears only once text
     * has arrived.
     */
    public final void renderMessages() {
        String streaming = this.streamingAssistantText;
        // 正在流式输出时，在列表末尾临时加一条预览消息
        List list = streaming != null && streaming.length() != 0
                ? CollectionOps.plus(messages,
                new Message(-1L, streaming, false, "final", Long.MAX_VALUE, "streaming-preview", null, null, null))
                : messages;
        // The empty hint is based on the displayed list, so a streaming preview alone hides it.
        emptyHint.setVisibility(list.isEmpty() ? 0 : 8);
        DifferListAdapter listAdapter = adapter;
        ListCommitCallback commitCallback = new ListCommitCallback(list, this, (byte) 5);
        ListDiffer differ = listAdapter.differ;
        ListChangeCallback updateCallback = differ.updateCallback;
        // The generation counter is raised on every call, including the early-return paths, and is
        // handed to the DiffTask with the two lists.
        int generation = ++differ.maxScheduledGeneration;
        List previous = differ.list;
        // When the same list object is submitted again, no diff runs and the commit callback fires
        // at once.
        if (list == previous) {
            commitCallback.run();
            return;
        }
        // On the first submission there is nothing to diff against, so every row is reported as
        // inserted at position 0.
        if (previous == null) {
            differ.list = list;
            differ.readOnlyList = Collections.unmodifiableList(list);
            updateCallback.onInserted(0, list.size());
            differ.dispatchListChanged(commitCallback);
            return;
        }
        ((Executor) differ.config.backgroundExecutor).execute(new DiffTask(differ, previous, list, generation, commitCallback));
    }

    /**
     * Returns early when views are not bound yet. Otherwise the icon and label turn blue when
     * lock-exit is allowed and grey when it is not.
     */
    public final void updateLockExitButton() {
        if (lockExitButton == null) {
            return;
        }
        boolean enabled = canLockExit();
        lockExitButton.setEnabled(enabled);
        int color = Color.parseColor(enabled ? "#85B7EB" : "#8A8A8A");
        lockExitIcon.setColorFilter(color);
        lockExitLabel.setTextColor(color);
    }

    /**
     * During a reply the button becomes an always-enabled pause control. When idle, non-empty text
     * enables it by default. Queued attachments instead make it depend only on
     * hasReadyAttachments, ignoring the text, and a visible image-options bar with no attachments
     * makes it depend only on a selected spec. Any other state leaves a disabled grey send icon.
     */
    public final void updateSendButton() {
        // The lock-exit button is refreshed here too, since it depends on the same text,
        // attachment and state conditions.
        updateLockExitButton();
        boolean enabled = inputEditText.getText().length() > 0;
        boolean noAttachments = attachments.isEmpty();
        boolean attachmentsReady = viewModel.hasReadyAttachments();
        ChatState state = this.chatState;
        if (state instanceof ReplyState) {
            sendButton.setEnabled(true);
            sendButton.setImageResource(com.zaltetor.huibrain2.R.drawable.ic_pause);
            sendButton.setColorFilter(Color.parseColor("#85B7EB"));
            return;
        }
        if (state instanceof IdleState) {
            if (!noAttachments) {
                enabled = attachmentsReady;
            } else if (isImageOptionsVisible()) {
                enabled = imageOptions.selectedSpec != null;
            }
            sendButton.setEnabled(enabled);
            sendButton.setImageResource(com.zaltetor.huibrain2.R.drawable.ic_send);
            sendButton.setColorFilter(Color.parseColor(!enabled ? "#8A8A8A" : "#85B7EB"));
            return;
        }
        sendButton.setEnabled(false);
        sendButton.setImageResource(com.zaltetor.huibrain2.R.drawable.ic_send);
        sendButton.setColorFilter(Color.parseColor("#8A8A8A"));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9102 returns from the export file chooser. The held file is cleared before
        // anything else, so a repeated callback finds nothing to write.
        if (requestCode == 9102) {
            File file = pendingExportFile;
            pendingExportFile = null;
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            // Result -1 is RESULT_OK; a cancelled chooser, a missing uri or a missing file ends
            // silently without a notice.
            if (resultCode == -1 && uri != null && file != null) {
                try {
                    OutputStream output = getContentResolver().openOutputStream(uri);
                    if (output == null) {
                        // A null stream from the resolver is turned into an exception, so it
                        // reaches the same failure notice as any I/O error.
                        throw new IllegalStateException("拿不到写入口");
                    }
                    // Each stream is closed on every path. On failure closeFinally receives the
                    // original throwable before it is rethrown; on success the input closes first,
                    // then the output.
                    try {
                        FileInputStream input = new FileInputStream(file);
                        try {
                            CompatHelpers.copyStream(input, output);
                        } catch (Throwable t) {
                            CompatHelpers.closeFinally(input, t);
                            throw t;
                        }
                        input.close();
                    } catch (Throwable t) {
                        CompatHelpers.closeFinally(output, t);
                        throw t;
                    }
                    output.close();
                    showNotice("PPT已经保存好了。");
                } catch (Exception e) {
                    // Only the exception's class name is logged, not its message.
                    AppLog.warn("MainActivity", "PPT 保存失败：".concat(e.getClass().getSimpleName()));
                    showNotice("对不起！这份PPT没能保存成功，请稍后再试。");
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so later timing logs include the framework's own setup.
        startUptime = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);
        AppLog.init(getApplicationContext());
        AppLog.info("计时", "进程启动→进入主界面 onCreate：" + (startUptime - android.os.Process.getStartUptimeMillis()) + " 毫秒");

        // 本地崩溃记录，保留原有的处理器
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The crash handler wraps the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(previousHandler));

        // Migration recovery and the pending wipe run before any preferences are read below, so
        // those reads see finished data.
        DataMigration.INSTANCE.recoverIfInterrupted(getApplicationContext());
        LocalWipe.INSTANCE.finishIfPending(getApplicationContext());
        SecurePrefs sp = SecurePrefs.INSTANCE;
        {
            // 按前缀清掉残留的 "vendor_key_" 密钥
            Context appContext = getApplicationContext();
            EncryptedSharedPreferences p = sp.getPrefs(appContext);
            // Matching keys are collected first and removed afterwards through an editor, so the
            // map from getAll is not changed while it is being iterated.
            List<String> removed = new ArrayList<>();
            for (String key : p.getAll().keySet()) {
                if (key.startsWith("vendor_key_")) removed.add(key);
            }
            int removeCount = 0;
            if (!removed.isEmpty()) {
                SharedPreferences.Editor ed = p.edit();
                for (String k : removed) ed.remove(k);
                // commit writes synchronously, so the removal is on disk before pruneInvalidTokens
                // runs. Pruning happens only when at least one key was removed.
                ed.commit();
                sp.pruneInvalidTokens(appContext);
                removeCount = removed.size();
            }
            if (removeCount > 0) {
                AppLog.error("MainActivity", "清掉自带密钥 " + removeCount + " 把（入口已拆）");
            }
        }

        // 没同意隐私协议就先去同意页
        SharedPreferences consentPrefs = getSharedPreferences("huibrain2_consent", MODE_PRIVATE);
        int savedVer = consentPrefs.getInt("consent_version", 0);
        // A missing key reads as 0, so a fresh install always goes to the consent screen. finish
        // plus a zero transition swaps screens without animation, and back does not return here.
        if (savedVer < 5) {
            Intent intent = new Intent(this, ConsentActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // 没有登录令牌就去登录页
        String tok = sp.getPrefs(this).getString("auth_refresh_token", null);
        // A blank token is treated the same as a missing one.
        if (tok == null || StringChecks.isBlank(tok)) tok = null;
        if (tok == null) {
            Intent authIntent = new Intent(this, AuthActivity.class);
            startActivity(authIntent);
            overridePendingTransition(0, 0); finish();
            return;
        }

        // runBlocking holds the main thread until the IO check returns. Ordinal 0 adopts data
        // ownership and continues, 1 continues as is, and 2 clears auth and goes to sign-in. Any
        // other ordinal goes to BranchErrors.noMatch and returns before the layout is set.
        Check route = (Check) RuntimeHelpers.runBlocking(CoroutineContexts.io,
                new TaskDispatchCoroutine2(this, null, (byte) 3));
        int ordinal = route.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    sp.clearAuth(this);
                    startActivity(new Intent(this, AuthActivity.class));
                    overridePendingTransition(0, 0); finish();
                    return;
                }
                BranchErrors.noMatch();
                return;
            }
        } else {
            DataOwnerGate.INSTANCE.adopt(getApplicationContext());
        }
        logElapsed("开机检查（迁移/注销/同意/登录）做完");
        setContentView(com.zaltetor.huibrain2.R.layout.activity_main);
        logElapsed("主界面布局装好");

        imagePicker = registerForResult(new PickerCallback(this, (byte) 0), new MultiPickContract(30));
        int sdk = Build.VERSION.SDK_INT;
        // On API 33 and above the system picker limit is used, capped at 100; below 33 the limit
        // is 100. A limit of 1 is raised to 2, e.g. a reported limit of 1 gives 2 and 250 gives
        // 100.
        int maxPick = Math.min(100, sdk >= 33 ? MediaStore.getPickImagesMaxLimit() : 100);
        attachmentPicker = registerForResult(new PickerCallback(this, (byte) 1), new MultiPickContract(maxPick < 2 ? 2 : maxPick));
        documentPicker = registerForResult(new PickerCallback(this, (byte) 2), new PickContract((byte) 2));
        feedPicker = registerForResult(new PickerCallback(this, (byte) 3), new PickContract((byte) 2));
        feedImagePicker = registerForResult(new PickerCallback(this, (byte) 4), new MultiPickContract(100));

        viewModel = (ChatViewModel) new ViewModelHolder(this).get(ChatViewModel.class);
        logElapsed("对话大脑（ChatViewModel）建好");

        // 绑界面
        {
            recyclerView = (RecyclerView) this.findViewById(com.zaltetor.huibrain2.R.id.recyclerViewMessages);
            inputEditText = (EditText) this.findViewById(com.zaltetor.huibrain2.R.id.inputEditText);
            sendButton = (ImageView) this.findViewById(com.zaltetor.huibrain2.R.id.sendButton);
            addButton = (ImageView) this.findViewById(com.zaltetor.huibrain2.R.id.addButton);
            lockExitButton = this.findViewById(com.zaltetor.huibrain2.R.id.lockExitButton);
            lockExitIcon = (ImageView) this.findViewById(com.zaltetor.huibrain2.R.id.lockExitIcon);
            lockExitLabel = (TextView) this.findViewById(com.zaltetor.huibrain2.R.id.lockExitLabel);
            lockExitLabel.setText("锁定退出");
            lockExitButton.setOnClickListener(new ActionClickListener(this, (byte) 0));
            emptyHint = (TextView) this.findViewById(com.zaltetor.huibrain2.R.id.emptyHint);
            thinkingBar = (LinearLayout) this.findViewById(com.zaltetor.huibrain2.R.id.thinkingBar);
            thinkingLabel = (TextView) this.findViewById(com.zaltetor.huibrain2.R.id.thinkingLabel);
            thinkingTrail = (LinearLayout) this.findViewById(com.zaltetor.huibrain2.R.id.thinkingTrail);
            thinkingScroll = (MaxHeightScrollView) this.findViewById(com.zaltetor.huibrain2.R.id.thinkingScroll);
            // Caps the thinking trail at a third of the display height.
            int h = this.getResources().getDisplayMetrics().heightPixels;
            thinkingScroll.setMaxHeightPx(h / 3);
            View contentView = this.findViewById(android.R.id.content);
            contentView.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 1));
            // 输入行相关控件
            inputBox = (LinearLayout) this.findViewById(com.zaltetor.huibrain2.R.id.inputBox);
            attachmentScroll = (HorizontalScrollView) this.findViewById(com.zaltetor.huibrain2.R.id.attachmentScroll);
            attachmentRow = (LinearLayout) this.findViewById(com.zaltetor.huibrain2.R.id.attachmentRow);
        }

        float d = this.getResources().getDisplayMetrics().density;
        ((LinearLayout) this.findViewById(com.zaltetor.huibrain2.R.id.rootLayout)).setBackgroundColor(Color.parseColor("#FFFFFF"));
        // 输入区圆角描边
        inputBox.setBackground(roundedBackground(d));
        int strokeWidth = (int) (1.0f * d);
        // Bottom padding equals the stroke width, so the inner content does not cover the lower
        // border line.
        inputBox.setPadding(inputBox.getPaddingLeft(), inputBox.getPaddingTop(), inputBox.getPaddingRight(), strokeWidth);

        ImageView inputKeysBg = (ImageView) this.findViewById(com.zaltetor.huibrain2.R.id.inputKeysBg);
        inputKeysBg.setColorFilter(Color.parseColor("#FFFFFF"));

        inputEditText.setTextColor(Color.parseColor("#CC1A1A2E"));
        inputEditText.setTextSize(14.0f);
        inputEditText.setHint("跟小慧说点什么吧……");
        inputEditText.setHintTextColor(Color.parseColor("#8A8A8A"));

        emptyHint.setText("还没有对话，说句话开始吧");
        emptyHint.setTextSize(13.0f);
        emptyHint.setTextColor(Color.parseColor("#8A8A8A"));
        thinkingLabel.setTextSize(13.0f);
        thinkingLabel.setTextColor(Color.parseColor("#8A8A8A"));
        {
            // Same shape and stroke as roundedBackground but with a white fill.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(0);
            gd.setCornerRadius(d * 10.0f);
            gd.setColor(Color.parseColor("#FFFFFF"));
            gd.setStroke(strokeWidth, Color.parseColor("#85B7EB"));
            thinkingBar.setBackground(gd);
        }
        feedBanner = (FeedBanner) this.findViewById(com.zaltetor.huibrain2.R.id.feedBanner);
        thinkingDot = new ThinkingDotView(this);
        ((FrameLayout) this.findViewById(com.zaltetor.huibrain2.R.id.thinkingDotContainer)).addView(thinkingDot, new FrameLayout.LayoutParams(-1, -1));

        ((LinearLayout) this.findViewById(com.zaltetor.huibrain2.R.id.topBar)).setBackgroundColor(Color.parseColor("#FFFFFF"));
        TextView appTitle = (TextView) this.findViewById(com.zaltetor.huibrain2.R.id.appTitle);
        appTitle.setText("小慧（huibrain）");
        appTitle.setTextSize(16.0F);
        appTitle.setTextColor(Color.parseColor("#1A1A2E"));
        ImageView settingsIcon = (ImageView) this.findViewById(com.zaltetor.huibrain2.R.id.settingsButton);
        settingsIcon.setImageResource(com.zaltetor.huibrain2.R.drawable.ic_settings);
        settingsIcon.setColorFilter(Color.parseColor("#8A8A8A"));
        settingsIcon.setOnClickListener(new ActionClickListener(this, (byte) 1));

        addButton.setImageResource(com.zaltetor.huibrain2.R.drawable.ic_add);
        addButton.setColorFilter(Color.parseColor("#8A8A8A"));
        addButton.setOnClickListener(new ActionClickListener(this, (byte) 3));

        // Set once everything stopThinkingAnimation touches has been bound.
        viewsInitialized = true;
        SpecStyleBar options = new SpecStyleBar(this);
        ((LinearLayout) this.findViewById(com.zaltetor.huibrain2.R.id.imageOptionsBar)).addView(options);
        options.setOnSelectionChanged(new MainActivityAction(this, (byte) 0));
        this.imageOptions = options;
        viewModel.busyState.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 1), (byte) 0));

        // The message adapter gets eight callbacks tied to this activity, so row actions call back
        // into it.
        adapter = new MessageAdapter(
                new ActivityCallback(this, (byte) 2),
                new MainActivityAction(this, (byte) 1),
                new ActivityCallback(this, (byte) 3),
                new ActivityCallback(this, (byte) 4),
                new ActivityCallback(this, (byte) 5),
                new TaskDispatcher(this, (byte) 1),
                new ActionDispatcher(this, (byte) 1),
                new MainActivityAction(this, (byte) 2)
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // With no item animator, rows change in place without animations when lists are committed.
        recyclerView.setItemAnimator(null);

        launchTask(new MainActivityJob(this, null, (byte) 1), new OperationDispatcher((byte) 29));

        // Notification permission is requested at runtime only on API 33 and above, and only when
        // not already granted (0 means granted).
        if (sdk >= 33 && CompatHelpers.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            CompatHelpers.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 2101);
        }

        CoroutineLaunch.launch(UiHelpers.viewModelScope(viewModel), null, new PendingFeedChecker(viewModel, null), 3);

        // 输入框内容变化时更新发送按钮
        inputEditText.addTextChangedListener(new InputTextWatcher(this, (byte) 2));

        sendButton.setOnClickListener(new ActionClickListener(this, (byte) 2));

        // Each observer uses this activity as lifecycle owner, so delivery stops once it is
        // destroyed.
        viewModel.messagesLive.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 6), (byte) 0));
        viewModel.pendingChoice.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 7), (byte) 0));
        viewModel.sourceState.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 8), (byte) 0));
        viewModel.statusMessage.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 9), (byte) 0));
        viewModel.statusText.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 10), (byte) 0));
        viewModel.listState.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 11), (byte) 0));
        viewModel.progressState.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 12), (byte) 0));
        viewModel.errorState.observe(this, new ObserverAdapter(new ActivityCallback(this, (byte) 13), (byte) 0));

        logElapsed("onCreate 走完");

        // Runs on the main thread after onCreate has returned.
        getWindow().getDecorView().post(new UiThreadAction(this, (byte) 2));
        // Static hook pointing at this instance; onDestroy clears it only if it still refers to
        // this activity.
        ShareReceiver.listener = new MainActivityAction(this, (byte) 14);
        // When a token refresh fails for good, the HTTP client ends the session through this action
        // (kind 7: log out and go to the sign-in screen).
        HttpClient.cachedService = new MainActivityAction(this, (byte) 7);
    }

    @Override
    public final void onDestroy() {
        // After an early return from onCreate the views were never bound, and stopping the
        // animation would touch a null label.
        if (viewsInitialized) {
            stopThinkingAnimation();
        }
        Object shareListener = ShareReceiver.listener;
        // The identity check keeps a newer MainActivity's registration in place if its onCreate
        // ran before this instance was destroyed.
        if (shareListener instanceof MainActivityAction && ((MainActivityAction) shareListener).activity == this) {
            ShareReceiver.listener = null;
        }
        MainActivityAction sessionEnd = HttpClient.cachedService;
        if (sessionEnd != null && sessionEnd.activity == this) {
            HttpClient.cachedService = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, counts as denied. A
        // grant with no held file does nothing.
        if (requestCode == 9101) {
            File file = pendingSaveFile;
            pendingSaveFile = null;
            Integer firstResult = null;
            if (grantResults.length != 0) {
                firstResult = grantResults[0];
            }
            boolean granted = firstResult != null && firstResult.intValue() == 0;
            if (granted && file != null) {
                // Calling saveImage again now passes the permission check and starts the save
                // task.
                saveImage(file);
                return;
            }
            if (!granted) {
                showNotice("没有存储权限，图片保存不了。");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SecurePrefs securePrefs = SecurePrefs.INSTANCE;
        // The app is locked only when an app-lock salt exists and the locked flag is "1".
        boolean locked = securePrefs.read(this, "applock_salt") != null && "1".equals(securePrefs.read(this, "applock_locked"));
        // 未处于锁定状态时允许最近任务截图
        if (!locked) {
            // Recents screenshots are re-enabled only when unlocked. On API 33 and above this uses
            // setRecentsScreenshotEnabled; below 33 it clears FLAG_SECURE (8192), which
            // lockAndExit set.
            if (Build.VERSION.SDK_INT >= 33) {
                setRecentsScreenshotEnabled(true);
            } else {
                getWindow().clearFlags(8192);
            }
        }
        updateLockExitButton();
    }

    public final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService("input_method");
        manager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        inputEditText.clearFocus();
    }

    /**
     * Looks the bar up each time and compares against 0, which is VISIBLE.
     */
    public final boolean isImageOptionsVisible() {
        return ((LinearLayout) findViewById(com.zaltetor.huibrain2.R.id.imageOptionsBar)).getVisibility() == 0;
    }

    /**
     * Shared path for background work: the work and onResult functions are wrapped in one
     * LaunchBlock and launched in the activity's lifecycle scope.
     */
    public final void launchTask(Function1 work, Function1 onResult) {
        CoroutineLaunch.launch(LifecycleScopes.of(this), null, new LaunchBlock(work, onResult, null, (byte) 11), 3);
    }

    public final void lockAndExit() {
        SecurePrefs securePrefs = SecurePrefs.INSTANCE;
        // The locked flag is written only when a salt exists, so with no app lock configured this
        // just hides the screen and moves the app to the background.
        if (securePrefs.read(this, "applock_salt") != null) {
            securePrefs.write(this, "applock_locked", "1");
        }
        // 退到后台后最近任务不显示界面内容
        if (Build.VERSION.SDK_INT >= 33) {
            setRecentsScreenshotEnabled(false);
        } else {
            getWindow().addFlags(8192);
        }
        // The task is moved back rather than finished, so the activity and its state stay alive
        // for the next resume.
        moveTaskToBack(true);
    }

    // 没设应用锁时总可用；设了锁只在空闲且没有待发内容时可用
    public final boolean canLockExit() {
        if (SecurePrefs.INSTANCE.read(this, "applock_salt") == null) {
            return true;
        }
        // Every condition must hold: idle state, no pending source, empty input, no attachments
        // and a hidden image bar. Typing a single character makes this return false until the
        // input is cleared.
        if (chatState instanceof IdleState) {
            if (!(viewModel.sourceState.getValue() instanceof PendingState)) {
                if (inputEditText.getText().length() == 0 && attachments.isEmpty() && !isImageOptionsVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void openSettings() {
        // The last action passed here is kind 7, the same kind that onCreate installs as the HTTP
        // client's session-end hook.
        SettingsDialogs.show(this, new ActivityCallback(this, (byte) 15), new MainActivityAction(this, (byte) 3),
                new MainActivityAction(this, (byte) 4), new MainActivityAction(this, (byte) 5), new MainActivityAction(this, (byte) 6),
                new MainActivityAction(this, (byte) 7));
    }
}
