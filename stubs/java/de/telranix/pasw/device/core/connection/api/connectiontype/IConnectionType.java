// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.device.core.connection.api.connectiontype;

/**
 * A device's connection settings.
 */
public interface IConnectionType {

    String getConfigItem(ConnectionConfigItem item);
}
