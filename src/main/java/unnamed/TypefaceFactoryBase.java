package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat;

/**
 * Makes Typefaces from font resources and downloaded fonts, per Android version (androidx.core's
 * TypefaceCompatBaseImpl, which is not public): from a font-family XML, from font files found by
 * a font provider, and from one font file.
 */
public abstract class TypefaceFactoryBase {
    public abstract Typeface createFromResourcesFamilyXml(Context context, FontFamilyFilesResourceEntry entry, Resources resources, int style);

    public abstract Typeface createFromFontInfo(Context context, FontsContractCompat.FontInfo[] fonts, int style);

    public abstract Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style);
}
