// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.tm.core.api.ti;

import de.telranix.pasw.tm.core.api.TimeManagementException;

import java.util.Optional;

/**
 * The time plans of a project.
 */
public interface ITimeInstantProvider {

    Optional<ITimeInstantDetails> getById(String id) throws TimeManagementException;
}
