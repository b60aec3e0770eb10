package unnamed;

/** The outcome of opening a PDF for page rendering (ReadyState with its page count, or failed). */
public abstract class PdfLoadState {
    protected PdfLoadState(int marker) {
    }
}
