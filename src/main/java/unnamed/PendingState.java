package unnamed;

/**
 * The PDF that was to be rendered could not be opened.
 */
public final class PendingState extends PdfLoadState {
    public static final PendingState INSTANCE = new PendingState();

    private PendingState() {
        super(0);
    }
}
