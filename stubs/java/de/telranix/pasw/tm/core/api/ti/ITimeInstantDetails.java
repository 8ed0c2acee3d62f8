// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.tm.core.api.ti;

import de.telranix.pasw.tm.core.api.ITMDetails;

import java.util.Optional;

/**
 * A time plan.
 */
public interface ITimeInstantDetails extends ITMDetails {

    <T> Optional<T> lookup(Class<T> type);
}
