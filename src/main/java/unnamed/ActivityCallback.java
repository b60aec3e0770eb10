/*
 * Routes one-argument results back into the main chat activity, with the byte given at
 * construction choosing which of twenty-two branches of invoke handles the value. The branches
 * cover save and export outcomes, observed chat data (messages, streaming text, chat state,
 * status, thinking steps, attachments, banner state), picker launches and sign-out. Each instance
 * holds only its kind and activity, so one class serves as many distinct callbacks. Case 3 builds
 * a kind-14 instance so that the exported file comes back to the share branch. Every branch
 * returns Unit except kind 2, which returns whether a feed id was accepted.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.R;
import com.zaltetor.huibrain2.data.Message;
import com.zaltetor.huibrain2.ui.AuthActivity;
import com.zaltetor.huibrain2.ui.FeedBanner;

import java.io.File;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

/**
 * Implements ResponseCallback by switching on kind rather than through separate classes, so kinds
 * 21 and above, and negative values, all fall to the default document-picker branch.
 */
public final class ActivityCallback implements ResponseCallback {
    /**
     * Fixed at construction; it selects the branch that invoke runs on every call.
     */
    public final byte kind;
    /**
     * Activity whose views, fields and methods the branches read or update; it is held for the
     * lifetime of this callback.
     */
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override // unnamed.ResponseCallback
    public final Object invoke(Object arg) {
        // Each branch casts arg to the type its kind expects, so passing the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                // Unboxing means a null result here throws rather than counting as a failed save.
                boolean saved = ((Boolean) arg).booleanValue();
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                mainActivity.showNotice(saved ? "图片已经保存到相册了。" : "对不起！图片没能保存成功，请稍后再试。");
                return Unit.INSTANCE;
            }
            case 1: {
                Boolean isPromptDraft = (Boolean) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                ((LinearLayout) mainActivity.findViewById(R.id.imageOptionsBar)).setVisibility(Log2.equal(isPromptDraft, Boolean.TRUE) ? 0 : 8);
                if (Log2.equal(isPromptDraft, Boolean.TRUE)) {
                    SpecStyleBar specStyleBar = mainActivity.imageOptions;
                    if (specStyleBar == null) {
                        Log2.fail("imageOptions");
                        throw null;
                    }
                    // Both selections are cleared before the lists are rebuilt, so each is redrawn
                    // with nothing chosen, and then the listener is told of the reset.
                    specStyleBar.selectedSpec = null;
                    specStyleBar.selectedStyle = null;
                    specStyleBar.rebuildSpecs();
                    specStyleBar.rebuildStyles();
                    Action listener = specStyleBar.onSelectionChanged;
                    if (listener != null) {
                        listener.invoke();
                    }
                }
                // Runs on both paths so the send button reflects the new mode whether or not the
                // bar was shown.
                mainActivity.updateSendButton();
                return Unit.INSTANCE;
            }
            case 2: {
                String feedId = (String) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                // accepted is the answer to the caller: true for a null or blank id, or for an id
                // within the upload limit; it stays true even when no resend follows.
                boolean accepted = false;
                if (feedId == null || StringUtils.isBlank(feedId)) {
                    accepted = true;
                } else {
                    ChatViewModel chatService = mainActivity.viewModel;
                    if (chatService == null) {
                        Log2.fail("viewModel");
                        throw null;
                    }
                    ConversationController controller = chatService.conversationController;
                    // A non-blank id is checked against the limit here, and the resolved id is
                    // checked again below.
                    if (controller.isWithinUploadLimit(feedId)) {
                        accepted = true;
                    }
                }
                if (accepted) {
                    ChatViewModel chatService = mainActivity.viewModel;
                    if (chatService == null) {
                        Log2.fail("viewModel");
                        throw null;
                    }
                    ConversationController controller = chatService.conversationController;
                    // A resend happens only when the current chat state is a PausedEvent and no
                    // send is already in flight.
                    Object state = controller.chatState.stateFlow.getValue();
                    PausedEvent loadingState = state instanceof PausedEvent ? (PausedEvent) state : null;
                    if (loadingState != null && !controller.isSending) {
                        // The given id is used when it has text; otherwise the paused event's
                        // content is used. For example, a null feedId with content "abc" checks
                        // the limit on "abc".
                        String found = feedId != null ? !StringUtils.isBlank(feedId) ? feedId : null : null;
                        if (found == null) {
                            found = loadingState.content;
                        }
                        if (controller.isWithinUploadLimit(found)) {
                            String turnId = UUID.randomUUID().toString();
                            turnId.getClass();
                            // isSending is set before the coroutine launches, so a second call
                            // arriving meanwhile fails the isSending check above and cannot start
                            // a duplicate resend.
                            controller.isSending = true;
                            // The original feedId, not the fallback, goes to the resend coroutine
                            // together with the new turn id; the handle is kept in controller.job.
                            controller.job = Coroutines.launch(controller.scope, null, new ResendDraftCoroutine(feedId, loadingState, controller, turnId, null), 3);
                        }
                    }
                }
                return Boolean.valueOf(accepted);
            }
            case 3: {
                Message message = (Message) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                message.getClass();
                // Builds the prompt task and hands it a kind-14 callback, so the file it produces
                // lands in the share branch below.
                mainActivity.launchTask(new PromptRequest(mainActivity, message, null, (byte) 2), new ActivityCallback(mainActivity, (byte) 14));
                return Unit.INSTANCE;
            }
            case 4: {
                File file = (File) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                file.getClass();
                // The listener receives the clicked index, so the order of the two items here must
                // match what ShareDialogListener with byte 0 expects.
                DialogBuilder dialogBuilder = new DialogBuilder(mainActivity);
                CharSequence[] options = (CharSequence[]) new String[]{"保存到相册", "分享"};
                ShareDialogListener listener = new ShareDialogListener(mainActivity, file, (byte) 0);
                AlertParams params = (AlertParams) dialogBuilder.params;
                params.items = options;
                params.itemClickListener = listener;
                dialogBuilder.create().show();
                return Unit.INSTANCE;
            }
            case 5: {
                File file = (File) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                file.getClass();
                CharSequence[] items = {"保存到手机", "分享"};
                // Same dialog shape as kind 4, but built with listener byte 1 and shown through
                // DialogUtils.showDialog with false instead of show().
                DialogBuilder dialogBuilder = new DialogBuilder(mainActivity);
                ShareDialogListener listener = new ShareDialogListener(mainActivity, file, (byte) 1);
                AlertParams params = (AlertParams) dialogBuilder.params;
                params.items = items;
                params.itemClickListener = listener;
                DialogUtils.showDialog(dialogBuilder.create(), false);
                return Unit.INSTANCE;
            }
            case 6: {
                List messages = (List) arg;
                MainActivity mainActivity = this.activity;
                // The isConsentChecked flag gates only this log, so the message count is logged on
                // the first delivery alone.
                if (!mainActivity.isConsentChecked) {
                    mainActivity.isConsentChecked = true;
                    mainActivity.logElapsed("聊天记录读出 " + messages.size() + " 条");
                }
                messages.getClass();
                // The new list replaces the previous one wholesale before a full re-render.
                mainActivity.messages = messages;
                mainActivity.renderMessages();
                return Unit.INSTANCE;
            }
            case 7: {
                String text = (String) arg;
                MainActivity mainActivity = this.activity;
                // Null or empty text is stored as null, so renderMessages never sees an empty
                // string here.
                mainActivity.streamingAssistantText = (text == null || text.length() <= 0) ? null : text;
                mainActivity.renderMessages();
                return Unit.INSTANCE;
            }
            case 8: {
                ChatState state = (ChatState) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                state.getClass();
                mainActivity.chatState = state;
                MessageAdapter adapter = mainActivity.adapter;
                if (adapter == null) {
                    Log2.fail("adapter");
                    throw null;
                }
                // Only a PausedEvent carries a turn id; any other state yields null.
                PausedEvent loading = state instanceof PausedEvent ? (PausedEvent) state : null;
                String turnId = loading != null ? loading.turnId : null;
                // The adapter is notified only when the id actually changes, which avoids
                // refreshing on repeated states. editing is reset only when the id becomes null,
                // not when it moves to another turn.
                if (!Log2.equal(adapter.editingTurnId, turnId)) {
                    adapter.editingTurnId = turnId;
                    if (turnId == null) {
                        adapter.editing = false;
                    }
                    adapter.adapterBase.notifyChanged();
                }
                mainActivity.updateSendButton();
                return Unit.INSTANCE;
            }
            case 9: {
                StatusMessage statusMessage = (StatusMessage) arg;
                MainActivity mainActivity = this.activity;
                // A null status hides the thinking bar, stops any dot animator, resets the dot to
                // grey at full alpha, and then stops the pulse.
                if (statusMessage == null) {
                    View bar = mainActivity.thinkingBar;
                    if (bar == null) {
                        Log2.fail("thinkingBar");
                        throw null;
                    }
                    bar.setVisibility(8);
                    ThinkingDot thinkingDot = mainActivity.thinkingDot;
                    if (thinkingDot == null) {
                        Log2.fail("thinkingDot");
                        throw null;
                    }
                    ValueAnimator current = thinkingDot.animator;
                    if (current != null) {
                        current.cancel();
                    }
                    thinkingDot.animator = null;
                    thinkingDot.animating = false;
                    thinkingDot.color = Color.parseColor("#8A8A8A");
                    thinkingDot.setAlpha(1.0f);
                    thinkingDot.invalidate();
                    mainActivity.stopThinkingAnimation();
                } else {
                    View bar = mainActivity.thinkingBar;
                    if (bar == null) {
                        Log2.fail("thinkingBar");
                        throw null;
                    }
                    bar.setVisibility(0);
                    boolean active = statusMessage.active;
                    ThinkingDot thinkingDot = mainActivity.thinkingDot;
                    if (active) {
                        if (thinkingDot == null) {
                            Log2.fail("thinkingDot");
                            throw null;
                        }
                        int size = ThinkingDot.SIZE;
                        ValueAnimator running;
                        // A new dot animator starts only when none is running, so repeated active
                        // statuses do not restart its cycle; any stale animator is cancelled
                        // first.
                        if (!thinkingDot.animating || (running = thinkingDot.animator) == null || !running.isRunning()) {
                            thinkingDot.animating = true;
                            ValueAnimator previous = thinkingDot.animator;
                            if (previous != null) {
                                previous.cancel();
                            }
                            // Loops from 0 to 1 over three seconds forever, restarting each cycle,
                            // and the linear interpolator gives the update listener evenly spaced
                            // progress.
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            animator.setDuration(3000L);
                            animator.setRepeatCount(-1);
                            animator.setRepeatMode(1);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(new AnimationUpdateListener(thinkingDot, (byte) 0));
                            animator.start();
                            thinkingDot.animator = animator;
                        }
                    } else {
                        // An inactive status keeps the bar visible but stops the dot, holding it
                        // in the second color at full alpha.
                        if (thinkingDot == null) {
                            Log2.fail("thinkingDot");
                            throw null;
                        }
                        ValueAnimator current = thinkingDot.animator;
                        if (current != null) {
                            current.cancel();
                        }
                        thinkingDot.animator = null;
                        thinkingDot.animating = false;
                        thinkingDot.color = Color.parseColor("#85B7EB");
                        thinkingDot.setAlpha(1.0f);
                        thinkingDot.invalidate();
                    }
                    // The pulse runs only for this exact status text; any other text stops it.
                    if (Log2.equal(statusMessage.text, "小慧听旨中……")) {
                        ValueAnimator thinkingAnimator = mainActivity.thinkingAnimator;
                        if (thinkingAnimator == null || !thinkingAnimator.isRunning()) {
                            // Unlike the dot animator, the pulse reverses each cycle, moving from
                            // 0.4 to 1 and back over three seconds each way.
                            ValueAnimator pulse = ValueAnimator.ofFloat(0.4f, 1.0f);
                            pulse.setDuration(3000L);
                            pulse.setRepeatCount(-1);
                            pulse.setRepeatMode(2);
                            pulse.setInterpolator(new LinearInterpolator());
                            pulse.addUpdateListener(new AnimationUpdateListener(mainActivity, (byte) 2));
                            pulse.start();
                            mainActivity.thinkingAnimator = pulse;
                        }
                    } else {
                        mainActivity.stopThinkingAnimation();
                    }
                }
                return Unit.INSTANCE;
            }
            case 10: {
                List steps = (List) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                steps.getClass();
                View scrollView = mainActivity.thinkingScroll;
                if (scrollView == null) {
                    Log2.fail("thinkingScroll");
                    throw null;
                }
                // Captured before the trail changes size, because adding step views would change
                // whether the scroll view sits at its bottom.
                boolean atBottom = !scrollView.canScrollVertically(1);
                List<String> mutableSteps = CollectionUtils.copyOf(steps);
                // Drop surplus step views; the trail's last child is not a step view
                while (true) {
                    ViewGroup trail = mainActivity.thinkingTrail;
                    if (trail == null) {
                        Log2.fail("thinkingTrail");
                        throw null;
                    }
                    // childCount minus one is the number of step views. For example, five children
                    // and two steps remove the first child twice, leaving three children.
                    if (trail.getChildCount() - 1 <= mutableSteps.size()) {
                        break;
                    }
                    ViewGroup trailToTrim = mainActivity.thinkingTrail;
                    if (trailToTrim != null) {
                        // Removing at index 0 drops the earliest step views and keeps the trailing
                        // child in place.
                        trailToTrim.removeViewAt(0);
                    } else {
                        Log2.fail("thinkingTrail");
                        throw null;
                    }
                }
                while (true) {
                    ViewGroup trail = mainActivity.thinkingTrail;
                    if (trail == null) {
                        Log2.fail("thinkingTrail");
                        throw null;
                    }
                    // This loop either returns here, once the step views match the list, or adds
                    // one view below and checks again. Each step view is then overwritten in
                    // order.
                    if (trail.getChildCount() - 1 >= mutableSteps.size()) {
                        int index = 0;
                        for (String step : mutableSteps) {
                            ViewGroup stepTrail = mainActivity.thinkingTrail;
                            if (stepTrail != null) {
                                View childAt = stepTrail.getChildAt(index);
                                childAt.getClass();
                                ((TextView) childAt).setText(step);
                                index++;
                            } else {
                                Log2.fail("thinkingTrail");
                                throw null;
                            }
                        }
                        // The label shows the newest step and hides when that step is null or
                        // blank, which includes an empty list.
                        String currentStatus = (String) CollectionUtils.lastOrNull(steps);
                        if (currentStatus != null && !StringUtils.isBlank(currentStatus)) {
                            View labelView = mainActivity.thinkingLabel;
                            if (labelView == null) {
                                Log2.fail("thinkingLabel");
                                throw null;
                            }
                            labelView.setVisibility(0);
                            TextView labelText = mainActivity.thinkingLabel;
                            if (labelText != null) {
                                labelText.setText(currentStatus);
                            } else {
                                Log2.fail("thinkingLabel");
                                throw null;
                            }
                        } else {
                            View labelView = mainActivity.thinkingLabel;
                            if (labelView == null) {
                                Log2.fail("thinkingLabel");
                                throw null;
                            }
                            labelView.setVisibility(8);
                        }
                        // The UiThreadAction is posted only when the view was at its bottom before
                        // the update, and it runs later on the UI thread, after this pass.
                        if (atBottom) {
                            View scroll = mainActivity.thinkingScroll;
                            if (scroll == null) {
                                Log2.fail("thinkingScroll");
                                throw null;
                            }
                            scroll.post(new UiThreadAction(mainActivity, (byte) 1));
                        }
                        return Unit.INSTANCE;
                    }
                    ViewGroup trailToGrow = mainActivity.thinkingTrail;
                    if (trailToGrow != null) {
                        // New step views get 13sp grey text, since setTextSize with a float uses
                        // scaled pixels.
                        TextView stepView = new TextView(mainActivity);
                        stepView.setTextSize(13.0f);
                        stepView.setTextColor(Color.parseColor("#8A8A8A"));
                        ViewGroup currentTrail = mainActivity.thinkingTrail;
                        if (currentTrail != null) {
                            // Inserting at childCount minus one places the view just before the
                            // trailing child, which keeps that child last.
                            trailToGrow.addView(stepView, currentTrail.getChildCount() - 1);
                        } else {
                            Log2.fail("thinkingTrail");
                            throw null;
                        }
                    } else {
                        Log2.fail("thinkingTrail");
                        throw null;
                    }
                }
            }
            case 11: {
                List attachments = (List) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                attachments.getClass();
                // The attachments are stored and redrawn first, and then the send button is
                // refreshed.
                mainActivity.attachments = attachments;
                mainActivity.refreshAttachments(attachments);
                mainActivity.updateSendButton();
                return Unit.INSTANCE;
            }
            case 12: {
                BannerState status = (BannerState) arg;
                MainActivity mainActivity = this.activity;
                // Only a BannerText shows the banner; every other BannerState hides it, clears its
                // text and cancels its animator.
                boolean hasText = status instanceof BannerText;
                FeedBanner feedBanner = mainActivity.feedBanner;
                if (hasText) {
                    if (feedBanner == null) {
                        Log2.fail("feedBanner");
                        throw null;
                    }
                    String text = ((BannerText) status).text;
                    text.getClass();
                    feedBanner.text = text;
                    if (feedBanner.getVisibility() != 0) {
                        feedBanner.setVisibility(0);
                    }
                    ValueAnimator current = feedBanner.animator;
                    // A running animator is kept and only a redraw is requested for the new text,
                    // so its cycle is not restarted on each update.
                    if (current != null && current.isRunning()) {
                        feedBanner.invalidate();
                    } else {
                        // A nine-second, endlessly repeating 0-to-1 loop drives the banner through
                        // AnimationUpdateListener byte 1.
                        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        animator.setDuration(9000L);
                        animator.setRepeatCount(-1);
                        animator.setRepeatMode(1);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new AnimationUpdateListener(feedBanner, (byte) 1));
                        animator.start();
                        feedBanner.animator = animator;
                    }
                } else {
                    if (feedBanner == null) {
                        Log2.fail("feedBanner");
                        throw null;
                    }
                    ValueAnimator current = feedBanner.animator;
                    if (current != null) {
                        current.cancel();
                    }
                    feedBanner.animator = null;
                    feedBanner.text = "";
                    feedBanner.setVisibility(8);
                }
                ImageView imageView = mainActivity.addButton;
                if (imageView == null) {
                    Log2.fail("addButton");
                    throw null;
                }
                // The add button tint follows the banner: the second color while text shows, grey
                // otherwise.
                imageView.setColorFilter(Color.parseColor(hasText ? "#85B7EB" : "#8A8A8A"));
                mainActivity.updateLockExitButton();
                return Unit.INSTANCE;
            }
            case 13: {
                String error = (String) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                // Null or blank errors are ignored, so clearing the error shows nothing.
                if (error != null && !StringUtils.isBlank(error)) {
                    mainActivity.showNotice(error);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                File file = (File) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                // A null file means the export failed, so the failure notice is shown.
                if (file == null) {
                    mainActivity.showNotice("对不起！这份材料没能导出成功，请稍后再试。");
                } else {
                    try {
                        // The authority is the package name plus ".fileprovider". It must match a
                        // FileProvider declared for the app, or getUriForFile throws and the catch
                        // shows the same failure notice.
                        Uri fileUri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", file);
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("application/pdf");
                        shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                        // read the content URI.
                        shareIntent.addFlags(1);
                        mainActivity.startActivity(Intent.createChooser(shareIntent, "材料很漂亮，我要去分享！"));
                    } catch (Exception e) {
                        AppLog.log("MainActivity", "分享失败：" + e.getClass().getSimpleName() + " / " + e.getMessage());
                        mainActivity.showNotice("对不起！这份材料没能导出成功，请稍后再试。");
                    }
                }
                return Unit.INSTANCE;
            }
            case 15: {
                FileType type = (FileType) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                type.getClass();
                mainActivity.handleFeedSource(type);
                return Unit.INSTANCE;
            }
            case 16: {
                MainActivity mainActivity = this.activity;
                // Each picker branch stores the flag before launching, so the value is already set
                // when the picker returns; a null argument is stored as null.
                mainActivity.pendingPickFlag = (Boolean) arg;
                ResultLauncher feedImagePicker = mainActivity.feedImagePicker;
                if (feedImagePicker == null) {
                    Log2.fail("feedImagePicker");
                    throw null;
                }
                ImageMediaType mediaType = ImageMediaType.INSTANCE;
                MediaRequest request = new MediaRequest();
                request.mediaType = mediaType;
                feedImagePicker.launch(request);
                return Unit.INSTANCE;
            }
            case 17: {
                MainActivity mainActivity = this.activity;
                mainActivity.pendingPickFlag = (Boolean) arg;
                ResultLauncher feedPicker = mainActivity.feedPicker;
                if (feedPicker == null) {
                    Log2.fail("feedPicker");
                    throw null;
                }
                // Limits the document picker to the PDF MIME type.
                feedPicker.launch(new String[]{"application/pdf"});
                return Unit.INSTANCE;
            }
            case 18: {
                Object authResult = arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                // Stored credentials are cleared before moving to AuthActivity. The zero
                // transitions turn off the switch animation, and finish removes this screen from
                // the back stack.
                SecurePrefs.instance.clearAuth(mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, AuthActivity.class));
                mainActivity.overridePendingTransition(0, 0);
                mainActivity.finish();
                return Unit.INSTANCE;
            }
            case 19: {
                List list = (List) arg;
                MainActivity mainActivity = this.activity;
                int zero = MainActivity.ZERO;
                list.getClass();
                // An empty list skips both the merge and the re-render.
                if (!list.isEmpty()) {
                    MapUtils.addAll(mainActivity.thumbnailBitmaps, list);
                    ChatViewModel chatService = mainActivity.viewModel;
                    if (chatService == null) {
                        Log2.fail("viewModel");
                        throw null;
                    }
                    // Re-renders from the view model's current list so the new thumbnails appear,
                    // falling back to an empty list when the value is null.
                    List current = (List) chatService.listState.getValue();
                    if (current == null) {
                        current = EmptyList.INSTANCE;
                    }
                    mainActivity.refreshAttachments(current);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                MainActivity mainActivity = this.activity;
                mainActivity.pendingPickFlag = (Boolean) arg;
                ResultLauncher imagePicker = mainActivity.imagePicker;
                if (imagePicker == null) {
                    Log2.fail("imagePicker");
                    throw null;
                }
                ImageMediaType mediaType = ImageMediaType.INSTANCE;
                MediaRequest request = new MediaRequest();
                request.mediaType = mediaType;
                imagePicker.launch(request);
                return Unit.INSTANCE;
            }
            default: {
                MainActivity mainActivity = this.activity;
                mainActivity.pendingPickFlag = (Boolean) arg;
                // Only this picker branch also sets pickingDocument; it runs for kind 21 and for
                // any other unmatched kind.
                mainActivity.pickingDocument = true;
                ResultLauncher documentPicker = mainActivity.documentPicker;
                if (documentPicker == null) {
                    Log2.fail("documentPicker");
                    throw null;
                }
                documentPicker.launch(new String[]{"application/pdf"});
                return Unit.INSTANCE;
            }
        }
    }
}
