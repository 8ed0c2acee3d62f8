// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.project.api;

import org.openide.util.Lookup;

/**
 * A project of the server; its lookup holds the project's services.
 */
public interface IProject {

    Lookup getLookup();
}
