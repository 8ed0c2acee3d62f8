// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package org.openide.util;

import java.util.Locale;

/**
 * Keeps the locale for the bundles read on the current thread.
 */
public final class NbBundleLocaleOverride {

    private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<>();

    private NbBundleLocaleOverride() {
    }

    public static void setLocaleOnThread(Locale locale) {
        LOCALE.set(locale);
    }
}
