/*
 * Adapter that exposes an Android LocaleList through LocaleListApi. Each query is passed on to the
 * wrapped list, and unwrap returns the list itself.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListApi {
    public final LocaleList localeList;

    /**
     * The argument must be a LocaleList; any other type fails at the cast.
     */
    public LocaleListWrapper(Object obj) {
        this.localeList = (LocaleList) obj;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares the wrapped lists, so wrappers around equal lists are equal. hashCode also
        // comes from the list, which keeps the two consistent.
        return this.localeList.equals(((LocaleListApi) obj).unwrap());
    }

    @Override
    public final Locale get(int i) {
        return this.localeList.get(i);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public final int size() {
        return this.localeList.size();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }

    @Override
    public final String toLanguageTags() {
        return this.localeList.toLanguageTags();
    }

    @Override
    public final Object unwrap() {
        return this.localeList;
    }
}
