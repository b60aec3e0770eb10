package unnamed;

import android.util.Patterns;
import android.widget.TextView;

import kotlin.Unit;

/**
 * The buttons of an editable letter card. Kind 1 "取消": records the letter as cancelled (the
 * adapter's letter logger). Kind 2 "发送": checks the reply address, showing the error line when
 * it is not an e-mail address, else disables the card's buttons and sends the letter (the
 * adapter's text store); when the send finishes, the card's buttons come back and its turn is
 * refreshed.
 */
public final class LetterActionListener implements Action {
    public final Card card;
    public final LetterDraft draft;
    public final TextView errorView;
    public final MessageAdapter adapter;
    public final String cardId;
    public final byte kind;

    public LetterActionListener(Card card, MessageAdapter adapter, String cardId, LetterDraft draft, byte kind) {
        this.card = card;
        this.adapter = adapter;
        this.cardId = cardId;
        this.draft = draft;
        this.errorView = null;
        this.kind = kind;
    }

    public LetterActionListener(LetterDraft draft, TextView errorView, MessageAdapter adapter, String cardId, byte kind) {
        this.card = null;
        this.draft = draft;
        this.errorView = errorView;
        this.adapter = adapter;
        this.cardId = cardId;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        EmailContent letter = new EmailContent(draft.subject, draft.body);
        if (kind == 1) {
            adapter.logger.invoke(cardId, letter, draft.recipient);
            return Unit.INSTANCE;
        }
        String recipient = draft.recipient == null ? "" : draft.recipient.trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(recipient).matches()) {
            draft.showError = true;
            errorView.setVisibility(android.view.View.VISIBLE);
            return Unit.INSTANCE;
        }
        draft.showError = false;
        errorView.setVisibility(android.view.View.GONE);
        adapter.editedLetters.add(cardId);
        adapter.notifyTurnChanged(cardId);
        adapter.textStore.dispatch(cardId, letter, recipient, new TaskRunner(adapter, cardId, draft));
        return Unit.INSTANCE;
    }
}
