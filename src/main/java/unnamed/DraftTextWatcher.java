package unnamed;

import kotlin.Unit;

/** Keeps a letter draft's subject (kind 0) or body (kind 1) in step with its field. */
public final class DraftTextWatcher implements ClickHandler {
    public final LetterDraft draft;
    public final byte kind;

    public DraftTextWatcher(LetterDraft draft, byte kind) {
        this.draft = draft;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object text) {
        if (kind == 0) {
            draft.subject = text.toString();
        } else {
            draft.body = text.toString();
        }
        return Unit.INSTANCE;
    }
}
