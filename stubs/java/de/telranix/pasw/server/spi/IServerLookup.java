// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.server.spi;

import org.openide.util.Lookup;

/**
 * The server's own services.
 */
public interface IServerLookup {

    Lookup getDefault();
}
