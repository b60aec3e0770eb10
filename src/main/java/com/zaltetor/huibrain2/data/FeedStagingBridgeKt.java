/*
 * Adapts FeedStaging to Android: each wrapper resolves the app's private files directory from a
 * Context and forwards to the matching FeedStaging method. stage also turns content Uris into
 * openers that FeedStaging invokes one by one inside its per-item error handling.
 */
package com.zaltetor.huibrain2.data;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.CollectionSizes;
import unnamed.DispatchFunction;

public final class FeedStagingBridgeKt {

    public static final int stage(FeedStaging feedStaging, Context context, String taskId, List<? extends Uri> uris, List<String> names) {
        feedStaging.getClass();
        context.getClass();
        taskId.getClass();
        uris.getClass();
        names.getClass();
        File fileDir = context.getFilesDir();
        fileDir.getClass();

        // One DispatchFunction per Uri carries the context and the Uri; FeedStaging.stage invokes
        // each one as an Action to get that item's stream.
        ArrayList openers = new ArrayList(CollectionSizes.sizeOf(uris));
        for (Uri uri : uris) {
            openers.add(new DispatchFunction(context, uri, (byte) 3));
        }
        return feedStaging.stage(fileDir, taskId, openers, names);
    }

    public static InputStream openInputStream2(Context context, Uri uri) {
        return openStream(context, uri);
    }

    // checked exceptions from the resolver propagate unchanged
    private static final InputStream openStream(Context context, Uri uri) {
        try {
            // A null result from the resolver is returned as is.
            return context.getContentResolver().openInputStream(uri);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * clear, files, sweep and stageText all use context.getFilesDir() as the base, so they act on
     * the same tree as stage.
     */
    public static final void clear(FeedStaging feedStaging, Context context, String taskId) {
        feedStaging.getClass();
        context.getClass();
        taskId.getClass();
        File fileDir = context.getFilesDir();
        fileDir.getClass();
        feedStaging.clear(fileDir, taskId);
    }

    public static final List<File> files(FeedStaging feedStaging, Context context, String taskId) {
        feedStaging.getClass();
        context.getClass();
        taskId.getClass();
        File fileDir = context.getFilesDir();
        fileDir.getClass();
        return feedStaging.files(fileDir, taskId);
    }

    public static final void sweep(FeedStaging feedStaging, Context context, Set<String> keepIds) {
        feedStaging.getClass();
        context.getClass();
        keepIds.getClass();
        File fileDir = context.getFilesDir();
        fileDir.getClass();
        feedStaging.sweep(fileDir, keepIds);
    }

    public static final boolean stageText(FeedStaging feedStaging, Context context, String taskId, String text, String sourceName) {
        feedStaging.getClass();
        context.getClass();
        taskId.getClass();
        text.getClass();
        sourceName.getClass();
        File fileDir = context.getFilesDir();
        fileDir.getClass();
        return feedStaging.stageText(fileDir, taskId, text, sourceName);
    }

    /**
     * The cast to the erased type parameter is unchecked, so the throwable escapes unwrapped. The
     * declared return type only lets callers write throw; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
