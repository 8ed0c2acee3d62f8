// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.energy.api;

import de.telranix.pasw.project.api.IProject;

import java.util.Optional;

/**
 * The project that holds the server's own settings.
 */
public interface IMainProjectProvider {

    Optional<IProject> getMainProject();
}
