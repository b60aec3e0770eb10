/*
 * Dialog click handler that opens the activity's feed dialog for the picked files. It picks the
 * label and the file type by whether the last list entry equals the PDF MIME type.
 */
package unnamed;

import android.content.DialogInterface;

import com.zaltetor.huibrain2.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class DocumentPickClickListener implements DialogInterface.OnClickListener {
    public final ArrayList files;
    public final MainActivity activity;
    public final List sources;

    public DocumentPickClickListener(ArrayList arrayList, MainActivity mainActivity, List list) {
        this.files = arrayList;
        this.activity = mainActivity;
        this.sources = list;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str;
        int ignored = MainActivity.ZERO;
        ArrayList arrayList = this.files;
        // Only the last element decides, so for a list of mixed types that single entry picks PDF
        // or text for all of them.
        boolean isPdf = Log2.areEqual(CollectionUtils.last(arrayList), "application/pdf");
        if (isPdf) {
            str = "PDF";
        } else {
            // The non-PDF label is the Chinese word for document, and it goes with FileType.TEXT
            // below.
            str = "文档";
        }
        this.activity.showFeedDialog(false, this.sources, arrayList, str, isPdf ? FileType.PDF : FileType.TEXT);
    }
}
