package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.zaltetor.huibrain2.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives what a picker of the main screen returns. Kinds 0 to 2 (images, attachments, one
 * document) queue the picks as attachments of the next message; kind 3 (a document to feed) and
 * kind 4 (images to feed) open the feed dialog for them. A cancelled picker returns nothing.
 */
public final class PickerCallback implements ActivityResultCallback<Object> {

    public final MainActivity activity;

    public final byte kind;

    public PickerCallback(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        List<Uri> uris;
        if (result instanceof Uri) {
            uris = Collections.singletonList((Uri) result);
        } else if (result instanceof List) {
            uris = (List<Uri>) result;
        } else {
            uris = Collections.emptyList();
        }
        if (uris.isEmpty()) {
            return;
        }
        ArrayList<String> mimeTypes = new ArrayList<>(uris.size());
        for (Uri uri : uris) {
            String type = activity.getContentResolver().getType(uri);
            mimeTypes.add(type == null ? "application/octet-stream" : type);
        }
        switch (kind) {
            case 3: {
                boolean isPdf = "application/pdf".equals(mimeTypes.get(mimeTypes.size() - 1));
                activity.showFeedDialog(false, uris, mimeTypes, isPdf ? "PDF" : "文档", isPdf ? FileType.PDF : FileType.TEXT);
                return;
            }
            case 4:
                activity.showFeedDialog(false, uris, mimeTypes, "图片", FileType.IMAGE);
                return;
            default:
                activity.viewModel.addAttachments(uris, mimeTypes);
        }
    }
}
