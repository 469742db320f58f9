/*
 * Returns the first, most preferred locale of a locale list.
 */
package base;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleHelper {
    public static Locale getPrimaryLocale(LocaleList locales) {
        return locales.get(0);
    }
}
