// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.tm.core.api;

/**
 * Details of a time-management entry.
 */
public interface ITMDetails {

    String getGroupName();
}
