// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.format.core.format.api.factory;

import java.util.Locale;

/**
 * The locale the host's formatters use for the current thread.
 */
public interface IFormatLocale {

    void set(Locale locale);
}
