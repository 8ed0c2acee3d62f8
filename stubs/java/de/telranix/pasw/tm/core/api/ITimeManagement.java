// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.tm.core.api;

import java.util.Optional;

/**
 * A project's time management.
 */
public interface ITimeManagement {

    <T> Optional<T> lookup(Class<T> type);
}
