// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.database;

import org.openide.util.Lookup;

/**
 * Gives a project's database through its lookup.
 */
public interface IDatabaseManager {

    Lookup getLookup();
}
