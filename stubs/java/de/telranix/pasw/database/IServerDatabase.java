// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.database;

import de.telranix.pasw.database.server.ServerData;

import java.util.List;

/**
 * The servers that own devices.
 */
public interface IServerDatabase {

    List<ServerData> getServers();
}
