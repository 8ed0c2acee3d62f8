// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.project.api;

import java.util.List;

/**
 * The server's projects.
 */
public interface IProjectListProvider {

    List<IProject> getAllReadyProjects();
}
