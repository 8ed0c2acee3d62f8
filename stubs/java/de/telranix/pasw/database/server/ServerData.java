// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.database.server;

/**
 * A server that owns devices.
 */
public class ServerData {

    private final int serverId;
    private final String name;

    public ServerData(int serverId, String name) {
        this.serverId = serverId;
        this.name = name;
    }

    public int getServerId() {
        return serverId;
    }

    public String getName() {
        return name;
    }
}
