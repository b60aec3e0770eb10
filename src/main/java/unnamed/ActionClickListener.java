/*
 * Routes clicks on the chat screen's buttons by switching on a byte mode fixed at construction,
 * and acts on the MainActivity, its ChatViewModel and the ConversationController behind it. Mode 0
 * reads SecurePrefs and either shows a prompt that cannot be cancelled or tries to lock and exit.
 * Mode 2 reads the activity's chatState to choose between stopping a running reply and sending the
 * input box. Every send first passes the controller's isWithinUploadLimit check and then calls
 * sendMessage, and the input box is cleared only once that check passes. Activity fields that may
 * still be unset are checked on each read and reported through Logger2.throwUninitialized.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import kotlinx.coroutines.Job;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One listener serves several buttons, chosen by mode: 0 locks and exits, 1 opens the settings,
 * 2 sends or pauses, and any other value opens the attachment picker.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Read on every click and never reassigned, so one instance always takes the same branch;
     * bytes other than 0, 1 and 2 all fall to the default branch.
     */
    public final byte mode;
    /**
     * The screen that every branch acts on; each dialog built in onClick uses it as its context.
     */
    public final MainActivity activity;

    /**
     * The activity comes first and the mode byte second, the reverse of the field order.
     */
    public ActionClickListener(MainActivity activity, byte b) {
        this.mode = b;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // onClick cannot declare checked exceptions, so anything thrown inside, such as a
        // JSONException from the attachment JSON, is caught and passed to sneakyThrow unchanged.
        try {
            int i = 0;
            switch (this.mode) {
                case 0:
                    int zero = MainActivity.ZERO;
                    MainActivity mainActivity = this.activity;
                    // The account email is read once and handed to both prompt actions, so both
                    // act for the same account.
                    SecurePrefs securePrefs = SecurePrefs.instance;
                    String authAccountEmail = securePrefs.getAuthAccountEmail(mainActivity);
                    // A missing applock_salt value is what triggers the prompt; when a value
                    // exists, the click skips straight to the lock check below.
                    if (securePrefs.getAppLockValue(mainActivity, "applock_salt") == null) {
                        // The two actions differ only in mode, 4 for the positive button and 5 for
                        // the negative one, and each is wrapped in a ConfirmListener with its own
                        // byte.
                        AppLockPromptAction enableAction = new AppLockPromptAction(mainActivity, authAccountEmail, (byte) 4);
                        AppLockPromptAction skipAction = new AppLockPromptAction(mainActivity, authAccountEmail, (byte) 5);
                        DialogBuilder dialogBuilder = new DialogBuilder(mainActivity);
                        AlertParams alertParams = (AlertParams) dialogBuilder.params;
                        alertParams.title = "\u5efa\u8bae\u5f00\u542f\u5e94\u7528\u9501";
                        alertParams.message = "\u4e0e\u8bb8\u591a App \u628a\u6570\u636e\u5b58\u5728\u4e91\u7aef\u4e0d\u540c\uff0c\u5728\u5c0f\u6167\u4e0a\uff0c\u60a8\u7684\u804a\u5929\u8bb0\u5f55\u3001\u8bb0\u5fc6\u3001\u77e5\u8bc6\u5e93\u548c\u9879\u76ee\u8d44\u6599\u90fd\u5b58\u5728\u672c\u5730\u3002\u5982\u4e0d\u8bbe\u7f6e\u5e94\u7528\u9501\uff0c\u4e00\u65e6\u8bbe\u5907\u9057\u5931\u6216\u88ab\u4ed6\u4eba\u83b7\u5f97\uff0c\u60a8\u7684\u4ee5\u4e0a\u6570\u636e\u5f88\u5bb9\u6613\u88ab\u6cc4\u9732\u3002\u8bbe\u7f6e\u5e94\u7528\u9501\u540e\uff0c\u70b9\u51fb\u8f93\u5165\u6846\u4e0b\u65b9\u7684\u201c\u9501\u5b9a\u9000\u51fa\u201d\uff0c\u5c0f\u6167\u5c06\u9000\u51fa\u5e76\u9501\u5b9a\u754c\u9762\uff0c\u518d\u6b21\u8fdb\u5165\u5c0f\u6167\u987b\u7528\u5bc6\u7801\u6216\u6307\u7eb9\u8fdb\u884c\u89e3\u9501\uff0c\u4ee5\u6700\u5927\u9650\u5ea6\u4fdd\u62a4\u60a8\u7684\u9690\u79c1\u53ca\u6570\u636e\u5b89\u5168\u3002";
                        // Not cancelable, so the user has to answer with one of the two buttons.
                        alertParams.cancelable = false;
                        dialogBuilder.setPositiveButton("\u73b0\u5728\u5f00\u542f", new ConfirmListener(enableAction, (byte) 0));
                        dialogBuilder.setNegativeButton("\u6682\u4e0d\u5f00\u542f", new ConfirmListener(skipAction, (byte) 1));
                        // Showing the prompt ends this click: nothing is locked here, whichever
                        // button is chosen later.
                        DialogUtils.show(dialogBuilder.create(), false);
                        return;
                    }
                    // When canLockExit reports false, the click has no effect.
                    if (mainActivity.canLockExit()) {
                        mainActivity.lockAndExit();
                        return;
                    }
                    return;
                case 1:
                    MainActivity mainActivity2 = this.activity;
                    int zero2 = MainActivity.ZERO;
                    mainActivity2.openSettings();
                    return;
                case 2:
                    MainActivity mainActivity3 = this.activity;
                    // The activity's own chatState picks the branch: ReplyState leads to pausing
                    // or the confirm dialog, IdleState leads to sending, and any other state
                    // ignores the click.
                    ChatState chatState2 = mainActivity3.chatState;
                    if (chatState2 instanceof ReplyState) {
                        ChatViewModel chatViewModel2 = mainActivity3.viewModel;
                        if (chatViewModel2 == null) {
                            Logger2.throwUninitialized("viewModel");
                            throw null;
                        }
                        ConversationController controller = chatViewModel2.conversationController;
                        ChatState chatState = (ChatState) controller.chatState.stateFlow.getValue();
                        // The controller's own state is read again. If it is no longer a
                        // ReplyState, or the streamed reply (replyText) holds text, the confirm
                        // dialog is shown instead of pausing.
                        if (chatState instanceof ReplyState) {
                            CharSequence charSequence = (CharSequence) controller.replyText.flow.getValue();
                            if (charSequence == null || charSequence.length() == 0) {
                                ReplyState replyState = (ReplyState) chatState;
                                String str4 = replyState.requestId;
                                String str5 = replyState.turnId;
                                // The pending text is looked up by turnId and falls back to an
                                // empty string when the map has no entry, so PausedEvent gets no
                                // null there.
                                String str6 = controller.pendingTurns.get(str5);
                                // The state is set to paused before the job is cancelled, so it
                                // already reads paused while cancellation runs; with no job only
                                // the state changes.
                                controller.chatState.setState(new PausedEvent(str4, str5, str6 == null ? "" : str6));
                                Job job2 = controller.job;
                                if (job2 != null) {
                                    job2.cancel(null);
                                    return;
                                }
                                return;
                            }
                        }
                        DialogBuilder dialogBuilder2 = new DialogBuilder(mainActivity3);
                        AlertParams alertParams2 = (AlertParams) dialogBuilder2.params;
                        alertParams2.title = "\u8981\u7ee7\u7eed\uff0c\u8fd8\u662f\u53d6\u6d88\u8fd9\u6b21\u4efb\u52a1\uff1f";
                        alertParams2.message = "\u5c0f\u6167\u8fd8\u5728\u5904\u7406\u8fd9\u6b21\u8bf7\u6c42\u3002\u9009\u300c\u7ee7\u7eed\u300d\u5c31\u5f53\u6ca1\u70b9\u8fc7\u6682\u505c\uff1b\u9009\u300c\u53d6\u6d88\u4efb\u52a1\u300d\u4f1a\u771f\u6b63\u7ec8\u6b62\uff0c\u8fd9\u4e00\u8f6e\u5bf9\u8bdd\u4e0d\u4f1a\u7559\u4e0b\u4efb\u4f55\u8bb0\u5f55\u3002";
                        // The positive button has no listener, and only the negative button's
                        // CancelTaskListener acts on the task.
                        dialogBuilder2.setPositiveButton("\u7ee7\u7eed", null);
                        dialogBuilder2.setNegativeButton("\u53d6\u6d88\u4efb\u52a1", new CancelTaskListener(mainActivity3, (byte) 0));
                        DialogUtils.show(dialogBuilder2.create(), false);
                        return;
                    }
                    if (chatState2 instanceof IdleState) {
                        EditText editText = mainActivity3.inputEditText;
                        if (editText == null) {
                            Logger2.throwUninitialized("inputEditText");
                            throw null;
                        }
                        // Trimmed once here; this trimmed text, not the raw box content, is what
                        // both send paths use.
                        String strTrim = StringUtils.trim(editText.getText().toString()).toString();
                        ChatViewModel chatViewModel22 = mainActivity3.viewModel;
                        if (chatViewModel22 == null) {
                            Logger2.throwUninitialized("viewModel");
                            throw null;
                        }
                        // Ready attachments take priority over the image-option path; when none
                        // are ready but the activity's attachments list is not empty, the click
                        // ends without sending.
                        if (chatViewModel22.hasReadyAttachments()) {
                            ChatViewModel chatViewModel23 = mainActivity3.viewModel;
                            if (chatViewModel23 == null) {
                                Logger2.throwUninitialized("viewModel");
                                throw null;
                            }
                            ChatAttachmentHandler chatAttachmentHandler = chatViewModel23.attachmentStore;
                            // A null result from getItems is treated as an empty list.
                            Iterable items = chatAttachmentHandler.documentStore.getItems();
                            Iterable itemsOrEmpty = items == null ? EmptyList.INSTANCE : items;
                            ArrayList arrayList = new ArrayList();
                            // Only items whose content is non-null count; for example, three items
                            // with one null content leave two.
                            for (Object obj : itemsOrEmpty) {
                                if (((AttachmentMessage) obj).content != null) {
                                    arrayList.add(obj);
                                }
                            }
                            // Starts true, so when no item has content the limit check is skipped
                            // and the input is still cleared below.
                            boolean zIsWithinUploadLimit = true;
                            if (!arrayList.isEmpty()) {
                                String strBuildMessageText = ChatAttachmentHandler.buildMessageText(strTrim, arrayList);
                                ConversationController controller = chatAttachmentHandler.host;
                                zIsWithinUploadLimit = controller.isWithinUploadLimit(strBuildMessageText);
                            }
                            // Over the limit, the input keeps its text and nothing is sent.
                            if (zIsWithinUploadLimit) {
                                EditText editText2 = mainActivity3.inputEditText;
                                if (editText2 == null) {
                                    Logger2.throwUninitialized("inputEditText");
                                    throw null;
                                }
                                editText2.getText().clear();
                                ChatViewModel chatViewModel24 = mainActivity3.viewModel;
                                if (chatViewModel24 == null) {
                                    Logger2.throwUninitialized("viewModel");
                                    throw null;
                                }
                                ChatAttachmentHandler chatAttachmentHandler2 = chatViewModel24.attachmentStore;
                                ConversationController controller = chatAttachmentHandler2.host;
                                // The items are read and filtered again rather than reusing the
                                // list above, and sending also needs the attachment progress flow
                                // to be an IdleState.
                                Iterable items2 = chatAttachmentHandler2.documentStore.getItems();
                                Iterable itemsOrEmpty2 = items2 == null ? EmptyList.INSTANCE : items2;
                                ArrayList arrayList2 = new ArrayList();
                                for (Object obj2 : itemsOrEmpty2) {
                                    if (((AttachmentMessage) obj2).content != null) {
                                        arrayList2.add(obj2);
                                    }
                                }
                                if (!arrayList2.isEmpty() && chatAttachmentHandler2.progressCallback.flow.getValue() instanceof IdleState) {
                                    String str7 = strTrim;
                                    String strBuildMessageText2 = ChatAttachmentHandler.buildMessageText(str7, arrayList2);
                                    // The limit is checked again on the rebuilt text before
                                    // anything is sent.
                                    if (controller.isWithinUploadLimit(strBuildMessageText2)) {
                                        // Each attachment becomes one entry in a JSON array: its
                                        // name alone, or an object holding name and image when it
                                        // has an imagePath. For example, a.pdf, and p.jpg stored
                                        // at /x/p.jpg, give an array like
                                        // ["a.pdf",{"name":"p.jpg","image":"/x/p.jpg"}].
                                        ArrayList arrayList3 = new ArrayList(CollectionSizes.collectionSizeOrDefault(arrayList2));
                                        int i2 = arrayList2.size();
                                        while (i < i2) {
                                            Object next = arrayList2.get(i);
                                            i++;
                                            AttachmentMessage attachmentMessage = (AttachmentMessage) next;
                                            String str8 = attachmentMessage.imagePath;
                                            Object obj3 = attachmentMessage.name;
                                            if (str8 != null) {
                                                JSONObject jSONObjectPut = new JSONObject().put("name", obj3).put("image", str8);
                                                obj3 = jSONObjectPut != null ? jSONObjectPut : obj3;
                                            }
                                            arrayList3.add(obj3);
                                        }
                                        String string = new JSONArray(arrayList3).toString();
                                        string.getClass();
                                        // Sending clears the pending attachments
                                        chatAttachmentHandler2.documentStore.setItems(java.util.Collections.emptyList());
                                        // The built message text goes first, then the attachment
                                        // JSON and the trimmed user text; the size argument is
                                        // null on this path.
                                        controller.sendMessage(strBuildMessageText2, string, str7, null);
                                    }
                                }
                                // Reached whenever the first limit check passed, so the keyboard
                                // is hidden even if the second checks stopped the send.
                                mainActivity3.hideKeyboard();
                                return;
                            }
                            return;
                        }
                        // With no pending attachments, empty text is still sent when the image
                        // options bar is visible and has a selected spec; otherwise a click with
                        // empty text is ignored.
                        if (mainActivity3.attachments.isEmpty()) {
                            if (strTrim.length() <= 0) {
                                if (!mainActivity3.isImageOptionsVisible()) {
                                    return;
                                }
                                SpecStyleBar specStyleBar4 = mainActivity3.imageOptions;
                                if (specStyleBar4 == null) {
                                    Logger2.throwUninitialized("imageOptions");
                                    throw null;
                                }
                                if (specStyleBar4.selectedSpec == null) {
                                    return;
                                }
                            }
                            // A suffix is built from the selected spec and style: each part that
                            // is present gets its own prefix, and the parts are joined by a
                            // separator. A style that is null, blank or equal to one fixed label
                            // is left out.
                            String joinToString = "";
                            if (mainActivity3.isImageOptionsVisible()) {
                                List specs = Options.SPECS;
                                SpecStyleBar specStyleBar5 = mainActivity3.imageOptions;
                                if (specStyleBar5 == null) {
                                    Logger2.throwUninitialized("imageOptions");
                                    throw null;
                                }
                                String selectedSpec = specStyleBar5.getSelectedSpec();
                                SpecStyleBar specStyleBar6 = mainActivity3.imageOptions;
                                if (specStyleBar6 == null) {
                                    Logger2.throwUninitialized("imageOptions");
                                    throw null;
                                }
                                String selectedStyle = specStyleBar6.getSelectedStyle();
                                ArrayList arrayList4 = new ArrayList();
                                if (selectedSpec != null) {
                                    arrayList4.add("\u89c4\u683c ".concat(selectedSpec));
                                }
                                if (selectedStyle != null && !StringUtils.isBlank(selectedStyle) && !selectedStyle.equals("\u4e0d\u6307\u5b9a")) {
                                    arrayList4.add("\u98ce\u683c ".concat(selectedStyle));
                                }
                                if (!arrayList4.isEmpty()) {
                                    joinToString = CollectionUtils.joinToString(arrayList4, " \uff5c ", null, null, null, 62);
                                }
                            }
                            // The suffix becomes the whole message when the text is blank;
                            // otherwise it goes after the text on a new line. For example, text "a
                            // cat" with spec 1:1 gives "a cat", a newline, then the prefixed spec.
                            if (!StringUtils.isBlank(joinToString)) {
                                if (StringUtils.isBlank(strTrim)) {
                                    strTrim = joinToString;
                                } else {
                                    strTrim = ValueUtils.concat3(strTrim, "\n", joinToString);
                                }
                            }
                            // size stays null unless the bar is visible and some entry of
                            // Options.SPECS has a label equal to the selected spec; the first such
                            // entry's size is used.
                            String size = null;
                            if (mainActivity3.isImageOptionsVisible()) {
                                List list = Options.SPECS;
                                SpecStyleBar specStyleBar7 = mainActivity3.imageOptions;
                                if (specStyleBar7 == null) {
                                    Logger2.throwUninitialized("imageOptions");
                                    throw null;
                                }
                                String selectedSpec2 = specStyleBar7.getSelectedSpec();
                                Iterator iterator = Options.SPECS.iterator();
                                Object next2;
                                // A linear search; next2 is left null when the iterator runs out
                                // with no match.
                                do {
                                    if (!iterator.hasNext()) {
                                        next2 = null;
                                        break;
                                    }
                                    next2 = iterator.next();
                                } while (!((Spec) next2).label.equals(selectedSpec2));
                                Spec spec = (Spec) next2;
                                if (spec != null) {
                                    size = spec.size;
                                }
                            }
                            ChatViewModel chatViewModel25 = mainActivity3.viewModel;
                            if (chatViewModel25 == null) {
                                Logger2.throwUninitialized("viewModel");
                                throw null;
                            }
                            // The limit check runs on the final text, suffix included.
                            if (chatViewModel25.conversationController.isWithinUploadLimit(strTrim)) {
                                EditText editText3 = mainActivity3.inputEditText;
                                if (editText3 == null) {
                                    Logger2.throwUninitialized("inputEditText");
                                    throw null;
                                }
                                editText3.getText().clear();
                                ChatViewModel chatViewModel26 = mainActivity3.viewModel;
                                if (chatViewModel26 == null) {
                                    Logger2.throwUninitialized("viewModel");
                                    throw null;
                                }
                                // No attachment JSON is sent on this path, and the looked-up size
                                // goes in the last argument.
                                chatViewModel26.conversationController.sendMessage(strTrim, null, null, size);
                                mainActivity3.hideKeyboard();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    int zero3 = MainActivity.ZERO;
                    MainActivity mainActivity4 = this.activity;
                    // The three actions differ only in their mode bytes, 11, 12 and 13. Each is
                    // paired with one option row through a DispatchFunction with its own byte, 0
                    // to 2.
                    MainActivityAction mainActivityAction = new MainActivityAction(mainActivity4, (byte) 11);
                    MainActivityAction mainActivityAction2 = new MainActivityAction(mainActivity4, (byte) 12);
                    MainActivityAction mainActivityAction3 = new MainActivityAction(mainActivity4, (byte) 13);
                    // Sizes are given in dp and converted with the screen density, truncating
                    // toward zero; for example, at density 2.75, 16 dp becomes 44 px and 10 dp
                    // becomes 27 px.
                    float f = mainActivity4.getResources().getDisplayMetrics().density;
                    int i3 = (int) (16.0f * f);
                    LinearLayout linearLayout = new LinearLayout(mainActivity4);
                    linearLayout.setOrientation(1);
                    int i4 = (int) (10.0f * f);
                    linearLayout.setPadding(i3, i4, i3, i4);
                    // One holder is shared by all three rows before the dialog exists and is
                    // filled in after create, so anything that reads it from a row gets the
                    // created dialog.
                    ProgressHolder progressHolder = new ProgressHolder();
                    View viewCreateOptionRow = OptionRows.createOptionRow(mainActivity4, f, "\u56fe\u7247", R.drawable.ic_image, new DispatchFunction(progressHolder, mainActivityAction, (byte) 0));
                    linearLayout.addView(viewCreateOptionRow);
                    View viewCreateDivider = OptionRows.createDivider(mainActivity4, f);
                    linearLayout.addView(viewCreateDivider);
                    View viewCreateOptionRow2 = OptionRows.createOptionRow(mainActivity4, f, "PDF", R.drawable.ic_pdf, new DispatchFunction(progressHolder, mainActivityAction2, (byte) 1));
                    linearLayout.addView(viewCreateOptionRow2);
                    View viewCreateDivider2 = OptionRows.createDivider(mainActivity4, f);
                    linearLayout.addView(viewCreateDivider2);
                    View viewCreateOptionRow3 = OptionRows.createOptionRow(mainActivity4, f, "\u6587\u6863", R.drawable.ic_doc, new DispatchFunction(progressHolder, mainActivityAction3, (byte) 2));
                    linearLayout.addView(viewCreateOptionRow3);
                    // A footer note under the rows, shown as small grey text at 13 sp, with 8 dp
                    // side padding, 12 dp above and 4 dp below.
                    if (!StringUtils.isBlank("\u60a8\u597d\uff01\u8fd9\u91cc\u4e0a\u4f20\u7684\u6587\u6863\u53ea\u662f\u4e3a\u60a8\u4e0e\u5c0f\u6167\u7684\u66f4\u597d\u4ea4\u6d41\u63d0\u4f9b\u5fc5\u8981\u8f85\u52a9\uff0c\u5982\u662f\u7ed9\u5c0f\u6167\u6295\u5582\u4e13\u4e1a\u5185\u5bb9\u8bf7\u901a\u8fc7\u4e13\u95e8\u7684\u77e5\u8bc6\u6295\u5582\u5165\u53e3\u8fdb\u884c\u6295\u5582\uff0c\u90a3\u6837\u66f4\u9ad8\u6548\u66f4\u4fbf\u6377\uff0c\u6295\u5582\u5165\u53e3\u70b9\u51fb\u804a\u5929\u754c\u9762\u53f3\u4e0a\u89d2\u4e09\u6761\u77ed\u7ebf\u6807\u6309\u94ae\u8fdb\u53bb\u5c31\u80fd\u770b\u5230\u3002\u53e6\u5916\uff0c\u8fd9\u91cc\u4e0a\u4f20\u6587\u6863\u7684\u9650\u5236\u4e3a\uff1a\u56fe\u7247\u6bcf\u6b21\u6700\u591a30\u5f20\uff0cPDF\u5219\u6309\u6240\u542b\u9875\u6570\u7b97\uff0c\u4e5f\u662f\u6700\u591a30\u5f20\uff0c\u4ee5\u4e0a\u8bf7\u77e5\u6089\uff01")) {
                        TextView textView = new TextView(mainActivity4);
                        textView.setText("\u60a8\u597d\uff01\u8fd9\u91cc\u4e0a\u4f20\u7684\u6587\u6863\u53ea\u662f\u4e3a\u60a8\u4e0e\u5c0f\u6167\u7684\u66f4\u597d\u4ea4\u6d41\u63d0\u4f9b\u5fc5\u8981\u8f85\u52a9\uff0c\u5982\u662f\u7ed9\u5c0f\u6167\u6295\u5582\u4e13\u4e1a\u5185\u5bb9\u8bf7\u901a\u8fc7\u4e13\u95e8\u7684\u77e5\u8bc6\u6295\u5582\u5165\u53e3\u8fdb\u884c\u6295\u5582\uff0c\u90a3\u6837\u66f4\u9ad8\u6548\u66f4\u4fbf\u6377\uff0c\u6295\u5582\u5165\u53e3\u70b9\u51fb\u804a\u5929\u754c\u9762\u53f3\u4e0a\u89d2\u4e09\u6761\u77ed\u7ebf\u6807\u6309\u94ae\u8fdb\u53bb\u5c31\u80fd\u770b\u5230\u3002\u53e6\u5916\uff0c\u8fd9\u91cc\u4e0a\u4f20\u6587\u6863\u7684\u9650\u5236\u4e3a\uff1a\u56fe\u7247\u6bcf\u6b21\u6700\u591a30\u5f20\uff0cPDF\u5219\u6309\u6240\u542b\u9875\u6570\u7b97\uff0c\u4e5f\u662f\u6700\u591a30\u5f20\uff0c\u4ee5\u4e0a\u8bf7\u77e5\u6089\uff01");
                        textView.setTextSize(13.0f);
                        textView.setTextColor(Color.parseColor("#8A8A8A"));
                        int i5 = (int) (8.0f * f);
                        textView.setPadding(i5, (int) (12.0f * f), i5, (int) (4.0f * f));
                        linearLayout.addView(textView);
                    }
                    DialogBuilder dialogBuilder3 = new DialogBuilder(mainActivity4);
                    ((AlertParams) dialogBuilder3.params).customView = linearLayout;
                    AlertDialog alertDialogCreate = dialogBuilder3.create();
                    progressHolder.value = alertDialogCreate;
                    // Shown only after progressHolder.value is set, so the holder already holds
                    // the dialog when it appears.
                    DialogUtils.show(alertDialogCreate, false);
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
