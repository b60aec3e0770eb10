package unnamed;

import kotlin.Unit;

/** Header of a folded letter card: opens or folds the card and rebinds its row. */
public final class ToggleListener implements Action {
    public final Card card;
    public final MessageAdapter adapter;
    public final String cardId;
    public final byte kind;

    public ToggleListener(Card card, MessageAdapter adapter, String cardId, byte kind) {
        this.card = card;
        this.adapter = adapter;
        this.cardId = cardId;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (!adapter.expandedLetters.remove(cardId)) {
            adapter.expandedLetters.add(cardId);
        }
        adapter.notifyTurnChanged(cardId);
        return Unit.INSTANCE;
    }
}
