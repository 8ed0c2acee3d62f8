// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.tm.core.api.ti;

/**
 * A point in time of a time plan.
 */
public interface ITimeInstant {

    /**
     * Nanoseconds since the epoch.
     */
    long getTime();
}
