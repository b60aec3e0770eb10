/*
 * Builds Typefaces with the platform FontFamily API from three sources: font-family resource
 * entries, font-provider results opened by URI, or one font resource. The two multi-font paths
 * gather every font that loads into one FontFamily, skipping any that fail with IOException. They
 * then set the typeface style through findClosestFont. Each path returns null instead of throwing
 * when nothing can be built.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.provider.FontsContractCompat;

import java.io.IOException;

public final class FontFamilyTypefaceFactory extends TypefaceFactoryBase {
    /**
     * The family must hold at least one font, because index 0 seeds the search.
     */
    public static Font findClosestFont(FontFamily fontFamily, int style) {
        // Bit 1 of style asks for bold, giving weight 700 instead of 400. Bit 2 asks for italic,
        // giving slant 1 instead of upright 0.
        boolean bold = (style & 1) != 0;
        boolean italic = (style & 2) != 0;
        FontStyle requestedFontStyle = new FontStyle(bold ? 700 : 400, italic ? 1 : 0);
        Font bestFont = fontFamily.getFont(0);
        int currentDiff = styleDistance(requestedFontStyle, bestFont.getStyle());
        // Strict less-than keeps the earliest font on a tie. For bold upright, a 400 italic scores
        // 5 and a 700 italic scores 2, so the 700 italic wins unless a closer font follows.
        for (int i = 1; i < fontFamily.getSize(); i++) {
            Font nextFont = fontFamily.getFont(i);
            int diff = styleDistance(requestedFontStyle, nextFont.getStyle());
            if (diff < currentDiff) {
                bestFont = nextFont;
                currentDiff = diff;
            }
        }
        return bestFont;
    }

    public static int styleDistance(FontStyle requestedFontStyle, FontStyle candidateFontStyle) {
        int requestedWeight = requestedFontStyle.getWeight();
        int weight = candidateFontStyle.getWeight();
        // Each whole 100 of weight difference costs 1 and a slant mismatch costs 2. Integer
        // division makes 750 against 700 cost 0, and 400 italic against 700 upright costs 3 + 2 =
        // 5.
        return Math.abs(requestedWeight - weight) / 100 + (requestedFontStyle.getSlant() == candidateFontStyle.getSlant() ? 0 : 2);
    }

    @Override
    public final Typeface createFromResourcesFamilyXml(Context context, FontFamilyFilesResourceEntry fontFamilyFiles, Resources resources, int style) {
        // Stays null when no entry loads or when any other exception is thrown while building.
        Typeface typeface = null;
        try {
            FontFileResourceEntry[] fonts = fontFamilyFiles.getEntries();
            FontFamily.Builder builder = null;
            // The first font that loads creates the builder, because FontFamily.Builder needs one
            // font to start with; later fonts are added to it.
            for (FontFileResourceEntry info : fonts) {
                try {
                    // An entry that fails with IOException is dropped, and the remaining entries
                    // are still tried.
                    Font font = new Font.Builder(resources, info.getResourceId()).setWeight(info.getWeight()).setSlant(info.isItalic() ? 1 : 0).setTtcIndex(info.getTtcIndex()).setFontVariationSettings(info.getVariationSettings()).build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }
            if (builder != null) {
                FontFamily fontFamily = builder.build();
                // The typeface takes the style of the closest font actually present, not the raw
                // requested style.
                typeface = new Typeface.CustomFallbackBuilder(fontFamily).setStyle(findClosestFont(fontFamily, style).getStyle()).build();
            }
        } catch (Exception ignored) {
        }
        return typeface;
    }

    @Override
    public final Typeface createFromFontInfo(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            FontFamily.Builder builder = null;
            for (FontsContractCompat.FontInfo font : fonts) {
                try {
                    // Each font is opened read-only, and a provider that returns no descriptor
                    // makes that font be skipped.
                    ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(font.getUri(), "r", null);
                    if (pfd == null) {
                        continue;
                    }
                    try {
                        Font loadedFont = new Font.Builder(pfd).setWeight(font.getWeight()).setSlant(font.isItalic() ? 1 : 0).setTtcIndex(font.getTtcIndex()).build();
                        if (builder == null) {
                            builder = new FontFamily.Builder(loadedFont);
                        } else {
                            builder.addFont(loadedFont);
                        }
                    } catch (Throwable th) {
                        // On any failure the descriptor is closed before rethrowing, with a close
                        // failure attached as suppressed. An IOException then skips only this
                        // font, while other exceptions reach the outer catch.
                        try {
                            pfd.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    // On success the descriptor is closed once the Font has been built.
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
            if (builder != null) {
                FontFamily family = builder.build();
                return new Typeface.CustomFallbackBuilder(family).setStyle(findClosestFont(family, style).getStyle()).build();
            }
        } catch (Exception ignored) {
        }
        // Reached when no font loaded or when an exception escaped the loop or the family build.
        return null;
    }

    @Override
    public final Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
        try {
            // Only one font is involved, so there is no closest-match search; the typeface takes
            // that font's own style.
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        } catch (Exception unused) {
            return null;
        }
    }
}
