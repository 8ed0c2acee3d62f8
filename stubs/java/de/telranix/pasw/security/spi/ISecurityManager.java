// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.security.spi;

import org.openide.util.Lookup;

/**
 * The server's security services.
 */
public interface ISecurityManager {

    Lookup getLookup();
}
