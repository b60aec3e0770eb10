package unnamed;

import java.util.Locale;

/** A list of locales behind the platform's LocaleList (androidx.core's LocaleListInterface). */
public interface LocaleListApi {
    Locale get(int index);

    boolean isEmpty();

    int size();

    String toLanguageTags();

    /** The platform LocaleList this wraps. */
    Object unwrap();
}
