/*
 * Handles clicks for several screens, with actionId choosing how the two stored objects are cast
 * and used. The branches cover: launching a document task through MainActivity, asking before a
 * document is deleted, removing a chat attachment, showing a one-button message dialog, the copy
 * and resend handlers of a message adapter, and dismissing a progress dialog before running an
 * action.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.data.KnowledgeDocument;
import com.zaltetor.huibrain2.data.KnowledgeRepository;
import com.zaltetor.huibrain2.data.Message;
import com.zaltetor.huibrain2.ui.MigrationActivity;

import java.io.File;
import java.util.List;

public final class DocumentActionListener implements View.OnClickListener {

    public final byte actionId;
    /**
     * Holds the owner (an adapter, activity or holder), which onClick reads as obj2. Its type must
     * match actionId, or the cast fails when the view is clicked.
     */
    public final Object conversationId;
    /**
     * Holds the item the click acts on (a document, attachment, text, message, file or action),
     * which onClick reads as obj.
     */
    public final Object packageId;

    public DocumentActionListener(Object obj, Object obj2, byte b) {
        this.actionId = b;
        this.conversationId = obj;
        this.packageId = obj2;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.actionId;
        Object obj = this.packageId;
        Object obj2 = this.conversationId;
        switch (b) {
            case 0:
                // The adapter's listener must be a MainActivity. launchTask receives the document
                // task together with an AdapterAction built with mode 4.
                CanvasUtils canvasUtils = new CanvasUtils((KnowledgeDocumentAdapter) obj2, (KnowledgeDocument) obj, null, (byte) 0);
                AdapterAction adapterAction = new AdapterAction((KnowledgeDocumentAdapter) obj2, (byte) 4);
                MainActivity mainActivity = (MainActivity) ((KnowledgeDocumentAdapter) obj2).listener;
                mainActivity.launchTask(canvasUtils, adapterAction);
                break;
            case 1:
                KnowledgeDocumentAdapter knowledgeDocumentAdapter = (KnowledgeDocumentAdapter) obj2;
                KnowledgeRepository.ManagedDocument managedDocument = (KnowledgeRepository.ManagedDocument) obj;
                Activity activity = knowledgeDocumentAdapter.activity;
                KnowledgeRepository knowledgeRepository = knowledgeDocumentAdapter.repository;
                ActivityHost listener = knowledgeDocumentAdapter.listener;
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                AlertParams alertParams = dialogBuilder.params;
                alertParams.title = "删除这份资料？";
                // Placeholders are filled in two passes, {title} first and then {n}, so a literal
                // {n} inside a title is also replaced by the count. A title "Guide" with 12 chunks
                // yields "《Guide》，共 12 段。…".
                String withTitle = StringChecks.replace("《{title}》，共 {n} 段。" +
                        "删掉之后小慧就查不到它了。", "{title}", managedDocument.getDoc().getTitle());
                alertParams.message = StringChecks.replace(withTitle, "{n}", String.valueOf(managedDocument.getChunkCount()));
                // Confirming hands the listener, repository, document and activity to
                // DeleteConfirmListener; the cancel button has no listener of its own.
                dialogBuilder.setPositiveButton("删除",
                        new DeleteConfirmListener(listener, knowledgeRepository,
                                managedDocument, activity));
                dialogBuilder.setNegativeButton("取消", null);
                DialogUtils.showDialog(dialogBuilder.create(), false);
                break;
            case 2:
                MainActivity mainActivity3 = (MainActivity) obj2;
                AttachmentMessage imageAttachment = (AttachmentMessage) obj;
                ChatViewModel chatViewModel2 = mainActivity3.viewModel;
                // A click that arrives before viewModel is set goes to throwUninitialized instead
                // of removing anything.
                if (chatViewModel2 == null) {
                    Logger2.throwUninitialized("viewModel");
                    throw null;
                }
                chatViewModel2.removeAttachment(imageAttachment.id);
                break;
            case 3:
                MainActivity mainActivity4 = (MainActivity) obj2;
                String str = (String) obj;
                int i2 = MainActivity.ZERO;
                DialogBuilder dialogBuilder2 = new DialogBuilder(mainActivity4);
                // Only the message is set, with no title, and a single acknowledgement button.
                dialogBuilder2.params.message = str;
                dialogBuilder2.setPositiveButton("知道了", null);
                DialogUtils.showDialog(dialogBuilder2.create(), false);
                break;
            case 4:
                MessageAdapter messageAdapter = (MessageAdapter) obj2;
                messageAdapter.copyHandler.invoke((Message) obj);
                break;
            case 5:
                MessageAdapter messageAdapter2 = (MessageAdapter) obj2;
                messageAdapter2.resendHandler.invoke((File) obj);
                break;
            default:
                ProgressHolder progressHolder = (ProgressHolder) obj2;
                Action typeCacheCleaner = (Action) obj;
                List list = MigrationActivity.instructions;
                // The holder's value may still be null, so the dialog is dismissed only if
                // present; the action runs in either case.
                Dialog alertDialog = (Dialog) progressHolder.value;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                typeCacheCleaner.invoke();
                break;
        }
    }
}
