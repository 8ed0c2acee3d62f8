/*
 * Chooses a locale for the current request and applies it in two places: to NbBundle lookups on
 * the calling thread and to the IFormatLocale found in the default Lookup. The user's locale from
 * ILocaleProvider takes precedence; when it is absent, a system property decides whether the
 * request's locale or the JVM default is used.
 */
package de.telranix.graphql.backend;

import de.telranix.pasw.energy.api.ILocaleProvider;
import de.telranix.pasw.energy.common.ServerLkp;
import de.telranix.pasw.format.core.format.api.factory.IFormatLocale;

import java.io.IOException;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.openide.util.Lookup;
import org.openide.util.NbBundleLocaleOverride;

public class NbBundleLocaleSetter {

    /**
     * The thread locale is set before the IFormatLocale lookup, so if no IFormatLocale is
     * registered, the set call fails with a NullPointerException after the thread locale has
     * already changed.
     */
    public void filter(HttpServletRequest request) throws IOException {
        Locale locale = getLocale(request);

        Logger.getLogger(NbBundleLocaleSetter.class.getName()).log(Level.FINE, "Setting threads locale to {0}", locale);
        NbBundleLocaleOverride.setLocaleOnThread(locale);

        IFormatLocale format_locale = Lookup.getDefault().lookup(IFormatLocale.class);
        format_locale.set(locale);
    }

    public Locale getLocale(HttpServletRequest request) {
        // An unset property counts as true; Boolean.valueOf treats any value other than "true"
        // (case ignored) as false, so for example "yes" turns the browser fallback off.
        return Boolean.valueOf(System.getProperty("pasw-feature-use-browser-language-as-fallback", "true"))
                ? getLocaleWithBrowserFallback(request)
                : getLocaleWithoutBrowserFallback();
    }

    public Locale getLocaleWithBrowserFallback(HttpServletRequest request) {
        // The order of precedence is user locale, then request locale, then JVM default; a null
        // request goes straight to the JVM default.
        return ServerLkp.lookup(ILocaleProvider.class).getLocaleFromUserOptional().orElseGet(() ->
                Optional.ofNullable(request)
                .map(ServletRequest::getLocale)
                .orElseGet(Locale::getDefault)
        );
    }

    public Locale getLocaleWithoutBrowserFallback() {
        return ServerLkp.lookup(ILocaleProvider.class).getLocaleFromUserOptional().orElseGet(Locale::getDefault);
    }

}
