/*
 * Runs one of four steps picked by the mode byte. Modes 1 to 3 form a chain: mode 1 posts a mode-2
 * task on the main looper after a random delay. Mode 2 hands a mode-3 task to a new single-thread
 * executor, and mode 3 writes the profile through ByteUtils.writeProfile off the main thread. Mode
 * 0 stands apart: on API 33 and later it copies stored app locales into the platform locale
 * service once, then marks the sync as checked.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInitTask implements Runnable {
    public final byte mode;
    public final Context context;

    /**
     * The initializer argument is not kept; this constructor only sets mode 1, the start of the
     * delayed profile-writing chain.
     */
    public ProfileInitTask(ProfileInstallerInitializer initializer, Context context) {
        this.mode = 1;
        this.context = context;
    }

    public ProfileInitTask(final Context context, final byte mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        final Context context = this.context;
        switch (mode) {
            case 0: {
                if (Build.VERSION.SDK_INT >= 33) {
                    final ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED, so the sync runs only
                    // until the holder service gets enabled at the end of this branch.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListHolder locales;
                        if (SdkChecks.isAtLeastT()) {
                            // Uses the locale service of the first live delegate that still has a context
                            RefSetIterator iterator = new RefSetIterator(AppLocalesStore.activeDelegates);
                            Object localeService = null;
                            while (iterator.hasNext()) {
                                AppLocalesStore delegate = (AppLocalesStore) ((WeakReference) iterator.next()).get();
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = ((DelegateImpl) delegate).context;
                                if (delegateContext == null) {
                                    continue;
                                }
                                localeService = delegateContext.getSystemService("locale");
                                break;
                            }
                            if (localeService != null) {
                                LocaleList list = LocaleManagerApi.getApplicationLocales(localeService);
                                locales = new LocaleListHolder(new PlatformLocaleList(list));
                            } else {
                                locales = LocaleListHolder.EMPTY;
                            }
                        } else {
                            // When SdkChecks.isAtLeastT is false, the locales requested in-process
                            // through AppLocalesStore are used, with EMPTY standing in when none
                            // were set.
                            locales = AppLocalesStore.requestedLocales;
                            if (locales == null) {
                                locales = LocaleListHolder.EMPTY;
                            }
                        }
                        // Stored locales are pushed to the platform only when it reports none, so
                        // a locale choice the platform already holds is not overwritten here.
                        if (locales.list.isEmpty()) {
                            final String localeTagsToCanonicalize = CompatUtils.readStoredLocales(context);
                            Object system = context.getSystemService("locale");
                            if (system != null) {
                                final LocaleList platformLocales = LocaleTagConverter.forLanguageTags(localeTagsToCanonicalize);
                                LocaleManagerApi.setApplicationLocales(system, platformLocales);
                            }
                        }
                        // Enabling the component (flag 1 is DONT_KILL_APP) records that the sync
                        // ran, even when nothing needed copying.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every API level, including below 33 where no sync is attempted.
                AppLocalesStore.frameworkSyncChecked = true;
                return;
            }
            case 1: {
                Handler handler;
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerFactory.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // nextInt(1000) yields 0 to 999, so the mode-2 task runs 5000 to 5999 ms after
                // posting; a draw of 250 gives 5250 ms.
                final int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed((Runnable)new ProfileInitTask(context, (byte)2), nextInt + 5000L);
                return;
            }
            case 2: {
                // With core size 0 and an unbounded queue, one worker thread starts for the task
                // and, with zero keep-alive, ends once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>())
                        .execute(new ProfileInitTask(context, (byte)3));
                return;
            }
            default: {
                // Any mode other than 0, 1 and 2 lands here; the chain uses 3.
                ByteUtils.writeProfile(context, new ProfileInstallOptions((byte)1), ByteUtils.EMPTY_CALLBACK, false);
            }
        }
    }
}
