/*
 * Bundles a row's item view with six final text views given to the constructor and never
 * reassigned, so a recycled holder keeps pointing at the same views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/** A knowledge-document row (KnowledgeDocumentAdapter) and the views that bind fills. */
public final class DocumentViewHolder extends ChatViewHolderBase {
    public final TextView title;
    public final TextView meta;
    public final TextView missingPages;
    public final TextView summary;
    public final TextView pinButton;
    public final TextView deleteButton;

    public DocumentViewHolder(View itemView, TextView title, TextView meta, TextView missingPages, TextView summary,
                              TextView pinButton, TextView deleteButton) {
        // The item view goes to ChatViewHolderBase; the six text views are kept only in this
        // class's fields.
        super(itemView);
        this.title = title;
        this.meta = meta;
        this.missingPages = missingPages;
        this.summary = summary;
        this.pinButton = pinButton;
        this.deleteButton = deleteButton;
    }
}
