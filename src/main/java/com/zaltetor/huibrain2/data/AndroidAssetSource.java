/*
 * Reads bundled app assets through the AssetSource interface, giving directory listings as lists
 * and files as whole byte arrays. One instance is shared per process: Companion.of builds it
 * lazily from the application context and caches it in a volatile field, so every caller sees the
 * same object.
 */
package com.zaltetor.huibrain2.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import unnamed.AssetSource;
import unnamed.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.SetUtils;

public final class AndroidAssetSource implements AssetSource {

    /**
     * Always the application context, which of() puts here, so the cached singleton does not hold
     * on to an activity.
     */
    private final Context app;

    /**
     * Volatile so the unlocked read in of() sees a fully built instance published by another
     * thread.
     */
    private static volatile AndroidAssetSource instance;

    public static final Companion Companion = new Companion(null);

    private AndroidAssetSource(Context context) {
        this.app = context;
    }

    public AndroidAssetSource(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    @Override
    public List<String> list(String relativeDir) throws IOException {
        relativeDir.getClass();
        // A null listing is treated as an empty directory rather than passed on.
        String[] strArr = app.getAssets().list(relativeDir);

        return SetUtils.toList(strArr == null ? new String[0] : strArr);
    }

    @Override
    public byte[] open(String relativePath) throws IOException {
        relativePath.getClass();
        InputStream inputStream = app.getAssets().open(relativePath);
        byte[] bytes;

        try {
            inputStream.getClass();
            // The buffer starts at the larger of 8 KiB and the stream's available() estimate:
            // 20000 available gives 20000, 0 gives 8192.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8 * 1024, inputStream.available()));
            CloseableKt.copyTo(inputStream, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
            bytes.getClass();
        } catch (Throwable th2) {
            try {
                throw th2;
            } finally {
                CloseableKt.closeFinally(inputStream, th2);
            }
        }
        // Closing here covers only the success path; the catch block closes it on failure.
        inputStream.close();
        return bytes;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AndroidAssetSource of(Context appContext) {
            appContext.getClass();
            // Double-checked locking: the fast path skips the lock once the instance exists.
            AndroidAssetSource androidAssetSource = AndroidAssetSource.instance;
            if (androidAssetSource != null) {
                return androidAssetSource;
            }
            synchronized (this) {
                AndroidAssetSource obj = AndroidAssetSource.instance;
                if (obj == null) {
                    obj = new AndroidAssetSource(Objects.requireNonNull(appContext.getApplicationContext()), null);
                    AndroidAssetSource.instance = obj;
                }

                return obj;
            }
        }

        private Companion() {
        }

    }

}
