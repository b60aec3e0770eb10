/*
 * Binds one application Context to several services: looking up a document's display name, opening
 * a PDF to read its page count, and rendering single pages to compressed image bytes. It also
 * stores and reads auth tokens in SecurePrefs and starts a background loader for emoji metadata.
 * Every public static factory delegates to pdfTag.forContext, so getInstance, of, from and
 * forActivity behave alike. Each PDF call reopens the file descriptor and renderer and closes them
 * before returning, so nothing is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppContext implements DataFetcher, Listener {
    public static volatile AppContext sharedInstance;
    public static volatile AppContext cachedInstance;
    public static final AppContextHolder pdfTag = new AppContextHolder((byte) 19);
    public static final AppContextHolder authTag = new AppContextHolder((byte) 20);
    /** The shared-instance factory under the name Kotlin-style callers use (Companion.getInstance). */
    public static final AppContextHolder Companion = pdfTag;

    public final Context appContext;
    /** The same application context, under the name DocumentTextExtractor reads. */
    public final Context context;

    /** The shared instance (made on first use); the callers' several names for one factory. */
    public static AppContext getInstance(Context context) {
        return pdfTag.forContext(context);
    }

    public static AppContext of(Context context) {
        return pdfTag.forContext(context);
    }

    public static AppContext from(Context context) {
        return pdfTag.forContext(context);
    }

    public static AppContext forActivity(Context context) {
        return pdfTag.forContext(context);
    }

    /**
     * Keeps the given context as is, unlike the byte constructor, which stores its
     * getApplicationContext instead.
     */
    public AppContext(Context appContext, char dummy) {
        this.appContext = appContext;
        this.context = this.appContext;
    }

    public AppContext(Context appContext, byte unusedMode) {
        this.appContext = appContext.getApplicationContext();
        this.context = this.appContext;
    }

    /**
     * Returns null when the provider gives no cursor, lacks a DISPLAY_NAME column, has no rows, or
     * throws any Exception; only the first row is read.
     */
    public final String getDisplayName(ContentRequest target) {
        Context ctx = appContext;
        Uri uri = ((UriRef) target).uri;
        try {
            Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            String name;
            try {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
            } catch (Throwable t) {
                // Closes the cursor, keeping any close failure as suppressed, then rethrows
                CloseableUtils.closeFinally(cursor, t);
                // Throwables from the cursor block are rethrown after closing, so Exceptions still
                // end as null below while Errors propagate.
                throw t;
            }
            cursor.close();
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    public final String getAccessToken() {
        String token = SecurePrefs.INSTANCE.getPrefs(appContext).getString("auth_access_token", null);
        // A stored token for which TextChecks.isBlank holds is treated like a missing one.
        if (token == null || TextChecks.isBlank(token)) {
            return null;
        }
        return token;
    }

    public final LoadResult openDocument(ContentRequest target) {
        PdfLoadState state;
        Context ctx = appContext;
        Uri uri = ((UriRef) target).uri;
        // PendingState.INSTANCE marks failure here: a null descriptor or any Exception while
        // opening leads to LoadFailure.
        PendingState failed = PendingState.INSTANCE;

        try (ParcelFileDescriptor fd = ctx.getContentResolver().openFileDescriptor(uri, "r")) {
            if (fd == null) {
                state = failed;
            } else {
                // The renderer is opened only to read the page count and is closed again at once.
                try (PdfRenderer renderer = new PdfRenderer(fd)) {
                    state = new ReadyState(renderer.getPageCount());
                }
            }
        } catch (Exception e) {
            AppLog.warn("PdfPageRenderer", "PDF 打不开：" + e.getClass().getSimpleName());
            state = failed;
        }

        if (state instanceof ReadyState) {
            return new LoadSuccess(
                    ((ReadyState) state).pageCount
            );
        }
        if (state.equals(failed)) {
            return LoadFailure.INSTANCE;
        }

        // Reached only by a PdfLoadState other than ReadyState or the failure marker, which this
        // method does not create.
        Logger.noWhenBranchMatched();
        return null;
    }

    /**
     * 把第 {@code index} 页渲染成图片字节。
     * 每页独立开关 renderer 与 fd，不缓存。
     * 页码越界、异常或内存不足时返回 null。
     */
    public final byte[] renderPage(ContentRequest target, int index) {
        Context ctx = appContext;
        Uri uri = ((UriRef) target).uri;
        try (ParcelFileDescriptor fd = ctx.getContentResolver().openFileDescriptor(uri, "r")) {
            if (fd == null) {
                return null;
            }
            try (PdfRenderer renderer = new PdfRenderer(fd)) {
                if (index < 0 || index >= renderer.getPageCount()) {
                    AppLog.warn("PdfPageRenderer", "页码越界：" + index);
                    return null;
                }
                try (PdfRenderer.Page page = renderer.openPage(index)) {
                    int width = page.getWidth();
                    int height = page.getHeight();

                    // 目标：最长边落在 [MIN, MAX] 之间。
                    final int TARGET_MIN_EDGE = 1500;
                    final int TARGET_MAX_EDGE = 3000;
                    // A 750x1000 page scales by 1.5 to 1125x1500, a 6000x4000 page scales by 0.5
                    // to 3000x2000, and a 2000x2500 page stays unchanged.
                    int longEdge = Math.max(width, height);
                    float scale;
                    if (longEdge <= 0) {
                        scale = 1f;
                    } else if (longEdge < TARGET_MIN_EDGE) {
                        scale = (float) TARGET_MIN_EDGE / longEdge;
                    } else if (longEdge > TARGET_MAX_EDGE) {
                        scale = (float) TARGET_MAX_EDGE / longEdge;
                    } else {
                        scale = 1f;
                    }

                    // Truncation can reach 0 for very thin pages, e.g. 1x4000 scaled by 0.75, so
                    // each side is raised to at least 1, since createBitmap rejects zero sizes.
                    int renderWidth = (int) (width * scale);
                    if (renderWidth < 1) {
                        renderWidth = 1;
                    }
                    int renderHeight = (int) (height * scale);
                    if (renderHeight < 1) {
                        renderHeight = 1;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
                    // Filling with opaque white first leaves areas the page does not paint white
                    // instead of transparent.
                    bitmap.eraseColor(0xFFFFFFFF);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    try {
                        return ResultUtils.compressBitmap(bitmap, 1500);
                    } finally {
                        // Recycling in finally frees the pixels even if compression throws.
                        bitmap.recycle();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // These messages give 1-based page numbers, while the bounds warning above logs the
            // raw index.
            AppLog.error("PdfPageRenderer", "渲染第 " + (index + 1) + " 页时内存不足");
            return null;
        } catch (Exception e) {
            AppLog.warn("PdfPageRenderer", "渲染第 " + (index + 1) + " 页失败：" + e.getClass().getSimpleName());
            return null;
        }
    }

    public final void saveTokens(String accessToken, String refreshToken, String accountEmail) {
        // Tokens are written only as a pair; if either is blank nothing is stored and any earlier
        // pair stays.
        if (TextChecks.isBlank(accessToken) || TextChecks.isBlank(refreshToken)) {
            AppLog.error("SecureKeyStore", "两张牌里有空的，整对不写入");
            return;
        }

        SecurePrefs secureKeyStore = SecurePrefs.INSTANCE;
        Context applicationContext = appContext;
        SharedPreferences prefs = secureKeyStore.getPrefs(applicationContext);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("auth_access_token", accessToken);
        editor.putString("auth_refresh_token", refreshToken);
        // A blank or null email is skipped, which leaves any previously saved email in place.
        if (accountEmail != null && !TextChecks.isBlank(accountEmail)) {
            editor.putString("auth_account_email", accountEmail);
        }
        editor.apply();

        // apply updates the in-memory preferences at once, so pruning sees the new tokens before
        // they reach disk.
        secureKeyStore.pruneInvalidTokens(applicationContext);
    }

    @Override
    public void onChanged(androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback byteUtils) {
        // At most one worker thread, named via NamedThreadFactory; with core timeout allowed it
        // exits after 15 idle seconds. The executor itself is passed to the task along with the
        // callback.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("EmojiCompatInitializer"));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new TaskRunnable2(this, byteUtils, threadPoolExecutor, (byte) 0));
    }
}
