/*
 * One dialog click listener whose mode byte decides what the payload is. Mode 0 takes a PNG file
 * and mode 1 a PPTX file. For these, option 0 saves the file and option 1 shares it through a
 * chooser, using a FileProvider URI under the package name plus ".fileprovider"; other options do
 * nothing. Any other mode takes a list of image URIs and opens the feed dialog with them. Each
 * share or save failure is caught, logged under "MainActivity" and shown to the user as a notice.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zaltetor.huibrain2.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareDialogListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final MainActivity activity;
    public final Object payload;

    public ShareDialogListener(MainActivity mainActivity, Object obj, byte b) {
        this.mode = b;
        this.activity = mainActivity;
        this.payload = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        MainActivity mainActivity = this.activity;
        Object obj = this.payload;
        switch (b) {
            case 0: {
                File imageFile = (File) obj;
                int zero = MainActivity.ZERO;
                if (i != 0) {
                    if (i == 1) {
                        try {
                            // getUriForFile throws if the file lies outside the provider's
                            // configured paths; the catch below turns that into a notice.
                            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", imageFile);
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/png");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.addFlags(1);
                            mainActivity.startActivity(Intent.createChooser(intent,
                                    "\u8fd9\u5f20\u56fe\u4e0d\u9519\uff0c\u6211\u8981\u53bb\u5206\u4eab\uff01"));
                        } catch (Exception e) {
                            AppLog.log("MainActivity", "\u5206\u4eab\u56fe\u7247\u5931\u8d25\uff1a" + e.getClass().getSimpleName() + " / " + e.getMessage());
                            mainActivity.showNotice("\u5bf9\u4e0d\u8d77\uff01\u56fe\u7247\u6ca1\u80fd\u5206\u4eab\u51fa\u53bb\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
                        }
                    }
                } else {
                    // Saving an image is left entirely to the activity's saveImage.
                    mainActivity.saveImage(imageFile);
                }
                return;
            }
            case 1: {
                File pptFile = (File) obj;
                if (i != 0) {
                    int zero = MainActivity.ZERO;
                    if (i == 1) {
                        try {
                            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", pptFile);
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.addFlags(1);
                            mainActivity.startActivity(Intent.createChooser(intent,
                                    "\u6750\u6599\u5f88\u6f02\u4eae\uff0c\u6211\u8981\u53bb\u5206\u4eab\uff01"));
                        } catch (Exception e) {
                            AppLog.log("MainActivity", "\u5206\u4eab PPT \u5931\u8d25\uff1a" + e.getClass().getSimpleName() + " / " + e.getMessage());
                            mainActivity.showNotice("\u5bf9\u4e0d\u8d77\uff01\u8fd9\u4efdPPT\u6ca1\u80fd\u5206\u4eab\u51fa\u53bb\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
                        }
                    }
                } else {
                    // The file is stored on the activity before the create-document picker opens
                    // with request code 9102; if the picker cannot be launched, it is reset to
                    // null so no export stays pending.
                    mainActivity.pendingExportFile = pptFile;
                    try {
                        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
                        intent.putExtra("android.intent.extra.TITLE", pptFile.getName());
                        // Throws when no app can handle the create-document intent; the catch logs
                        // this and shows a notice.
                        mainActivity.startActivityForResult(intent, 9102);
                    } catch (Exception e) {
                        AppLog.log("MainActivity", "\u6253\u4e0d\u5f00\u4fdd\u5b58\u754c\u9762\uff1a".concat(e.getClass().getSimpleName()));
                        mainActivity.pendingExportFile = null;
                        mainActivity.showNotice("\u5bf9\u4e0d\u8d77\uff01\u8fd9\u4efdPPT\u6ca1\u80fd\u4fdd\u5b58\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
                    }
                }
                return;
            }
            default: {
                List uris = (List) obj;
                int zero = MainActivity.ZERO;
                ArrayList mimeTypes = new ArrayList<>(CollectionSizes.capacityOf(uris));
                for (Uri uri : (List<Uri>) uris) {
                    mimeTypes.add("image/*");
                }
                FileType fileType = FileType.IMAGE;
                mainActivity.showFeedDialog(false, uris, mimeTypes, "\u56fe\u7247", fileType);
                return;
            }
        }
    }
}
