// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.tm.core.api.ti;

import java.util.Optional;

/**
 * Computes the trigger times of a time plan.
 */
public interface ITimeInstantAccessor {

    /**
     * The first trigger after the given time, both in nanoseconds since the epoch.
     */
    Optional<ITimeInstant> getNextTriggerTime(long nanos);
}
