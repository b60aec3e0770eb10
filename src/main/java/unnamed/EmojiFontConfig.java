package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji font config of the system's emoji font provider (the provider answering
 * "androidx.content.action.LOAD_EMOJI_FONT" from a system app, as emoji2's default config finds
 * it), whose metadata loader the app runs on its own executor.
 */
public final class EmojiFontConfig extends FontRequestEmojiCompatConfig {
    private EmojiFontConfig(Context context, FontRequest request) {
        super(context, request);
    }

    /** The config of the system emoji font, or null when no system provider offers one. */
    public static EmojiFontConfig create(Context context) {
        FontRequest request = queryFontRequest(context);
        return request == null ? null : new EmojiFontConfig(context, request);
    }

    public EmojiCompat.MetadataRepoLoader loader() {
        return getMetadataRepoLoader();
    }

    @SuppressWarnings("deprecation")
    private static FontRequest queryFontRequest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES);
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : packageInfo.signatures) {
                    certificates.add(signature.toByteArray());
                }
                return new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font",
                        Collections.singletonList(certificates));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return null;
    }
}
