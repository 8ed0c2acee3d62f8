// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.energy.common;

import de.telranix.pasw.server.spi.IServerLookup;

import org.openide.util.Lookup;

/**
 * Shortcut to the services of the server's lookup.
 */
public final class ServerLkp {

    private ServerLkp() {
    }

    public static <T> T lookup(Class<T> type) {
        return Lookup.getDefault().lookup(IServerLookup.class).getDefault().lookup(type);
    }
}
