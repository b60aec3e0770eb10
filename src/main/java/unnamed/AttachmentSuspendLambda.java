/*
 * Packs four coroutine bodies into one class, chosen by the variant byte fixed at construction.
 * Variant 0 turns the picked sources into labeled attachments with previews. Variant 1 decodes an
 * image and saves it again through ImageStore. Variant 2 stages text through FeedStaging, and
 * variant 3 copies a local file into a content Uri. create builds a copy with the same captured
 * values and a new completion, and invoke runs that copy's invokeSuspend with Unit, so each call
 * starts from a fresh object.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zaltetor.huibrain2.data.FeedStaging;
import com.zaltetor.huibrain2.data.FeedStagingBridgeKt;
import com.zaltetor.huibrain2.ui.MigrationActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class AttachmentSuspendLambda extends SuspendLambdaBase implements SuspendFunction2 {
    /**
     * Only the constructors set this: the first two set 0 and 1, and the third takes it from its
     * byte argument; any value other than 0, 1 or 2 takes the default branches.
     */
    public final byte variant;
    /**
     * These hold the per-variant captures, typed as create shows: two lists for 0, a source and a
     * File for 1, an Application and two strings for 2, and an activity, a Uri and a File for 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public AttachmentSuspendLambda(ChatAttachmentHandler chatAttachmentHandler, Continuation completion, ArrayList arrayList, ArrayList arrayList2) {
        super(2, completion);
        this.variant = 0;
        this.first = arrayList;
        this.third = chatAttachmentHandler;
        this.second = arrayList2;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.variant) {
            case 0:
                // The argument order differs from the field order here: third is the handler,
                // first the source list and second the previews.
                return new AttachmentSuspendLambda((ChatAttachmentHandler) this.third, completion, (ArrayList) this.first, (ArrayList) this.second);
            case 1:
                return new AttachmentSuspendLambda((ChatAttachmentHandler) this.third, (ContentRequest) this.first, (File) this.second, completion);
            case 2:
                return new AttachmentSuspendLambda((Application) this.first, (String) this.second, (String) this.third, completion, (byte) 2);
            default:
                return new AttachmentSuspendLambda((MigrationActivity) this.first, (Uri) this.second, (File) this.third, completion, (byte) 3);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                return ((AttachmentSuspendLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((AttachmentSuspendLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((AttachmentSuspendLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AttachmentSuspendLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.variant) {
                case 0: {
                    ResultUtils.throwOnFailure(result);
                    ArrayList sources = (ArrayList) this.first;
                    ChatAttachmentHandler chatAttachmentHandler = (ChatAttachmentHandler) this.third;
                    ArrayList previews = (ArrayList) this.second;
                    // The output keeps the source order and size, and each entry pairs a new
                    // attachment with the preview at the same index.
                    ArrayList mapped = new ArrayList(CollectionSizes.sizeOrDefault(sources));
                    int index = 0;
                    for (Object item : sources) {
                        int nextIndex = index + 1;
                        // index goes negative only after more than Integer.MAX_VALUE items wrap
                        // the int, and that is reported as a count overflow.
                        if (index < 0) {
                            CollectionUtils2.throwCountOverflow();
                            throw null;
                        }
                        ContentRequest src = (ContentRequest) item;
                        String displayName = chatAttachmentHandler.getSession().getDisplayName(src);
                        // A null name from the session falls back to a fixed label, so every
                        // attachment has a display name.
                        if (displayName == null) {
                            displayName = "所选文件";
                        }
                        // Each pass creates a fresh random UUID, so the same source listed twice
                        // yields two distinct attachment ids.
                        AttachmentPair attachment = new AttachmentPair(UUID.randomUUID().toString(), src, displayName);
                        // getOrNull gives null when previews is shorter; for example, 3 sources
                        // with 2 previews leave the third entry's preview null.
                        Object preview = CollectionUtils.getOrNull(index, previews);
                        mapped.add(new LabeledValue(attachment, preview));
                        index = nextIndex;
                    }
                    return mapped;
                }
                case 1: {
                    ResultUtils.throwOnFailure(result);
                    Object file = null;
                    try {
                        AppContext appContext = ((ChatAttachmentHandler) this.third).getSession();
                        ContentRequest source = (ContentRequest) this.first;
                        Context context = appContext.appContext;
                        // The source is cast to UriRef; any other ContentRequest type throws
                        // ClassCastException, which the catch below swallows, so the result is
                        // null.
                        Uri uri = ((UriRef) source).uri;
                        // Decoding and scaling both receive the same 1600 argument.
                        Bitmap bitmap = ResultUtils.decodeBitmap(context, uri, 1600);
                        byte[] bytes;
                        if (bitmap == null) {
                            bytes = null;
                        } else {
                            try {
                                bytes = ResultUtils.toScaledBytes(bitmap, 1600);
                            } finally {
                                bitmap.recycle();
                            }
                        }
                        if (bytes != null) {
                            // Nothing is saved when decoding yields no bitmap or scaling yields no
                            // bytes, and file stays null.
                            file = ImageStore.save((File) this.second, bytes);
                        }
                    } catch (Exception e) {
                        // Cancellation is rethrown so the coroutine still stops; any other failure
                        // only leaves file null.
                        if (e instanceof CancellationException) {
                            throw e;
                        }
                    }
                    if (file == null) {
                        // The caller receives null in this case, and the warning is the only trace
                        // of the failure.
                        Log2.warn("ChatViewModel", "发出的图片没另存成，气泡里照旧显示图标");
                    }
                    return file;
                }
                case 2:
                    ResultUtils.throwOnFailure(result);
                    // A fixed label goes to stageText along with the application and the two
                    // captured strings, and its result is returned unchanged.
                    return FeedStagingBridgeKt.stageText(FeedStaging.INSTANCE, (Application) this.first, (String) this.second, (String) this.third, "一段文本");
                default: {
                    ResultUtils.throwOnFailure(result);
                    OutputStream opened = ((MigrationActivity) this.first).getContentResolver().openOutputStream((Uri) this.second);
                    // A null stream is passed to Errors.report; if that call returns, the result
                    // is null instead of a byte count.
                    if (opened != null) {
                        long copied;
                        try {
                            FileInputStream input = new FileInputStream((File) this.third);
                            try {
                                copied = Closeables.copyTo(input, opened);
                            } catch (Throwable e) {
                                // The input stream is closed inside the output stream's guard, so
                                // a failed copy closes the input first, then the output, before
                                // the error propagates.
                                Closeables.closeFinally(input, e);
                                throw e;
                            }
                            input.close();
                        } catch (Throwable e) {
                            Closeables.closeFinally(opened, e);
                            throw e;
                        }
                        opened.close();
                        // The byte count is boxed because invokeSuspend returns Object.
                        return new Long(copied);
                    }
                    Errors.report("openOutputStream 返回 null");
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions, such as IOException from the streams, leave
            // invokeSuspend unchanged even though it declares none.
            throw rethrow(thrown);
        }
    }

    public AttachmentSuspendLambda(ChatAttachmentHandler chatAttachmentHandler, ContentRequest extractSource, File file, Continuation completion) {
        super(2, completion);
        this.variant = 1;
        this.third = chatAttachmentHandler;
        this.first = extractSource;
        this.second = file;
    }

    /**
     * Variants 2 and 3 use this constructor: the byte picks the variant, and the wide parameter
     * types let Application or MigrationActivity and String or Uri share one signature.
     */
    public AttachmentSuspendLambda(ContextWrapper wrapper, Comparable title, Object obj, Continuation completion, byte b) {
        super(2, completion);
        this.variant = b;
        this.first = wrapper;
        this.second = title;
        this.third = obj;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
