// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.energy.api;

import java.util.Locale;
import java.util.Optional;

/**
 * The server's locale and the logged-in user's stored locale.
 */
public interface ILocaleProvider {

    Locale getLocale();

    Optional<Locale> getLocaleFromUserOptional();
}
