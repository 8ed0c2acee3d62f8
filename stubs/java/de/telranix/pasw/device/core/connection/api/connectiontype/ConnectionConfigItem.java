// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.device.core.connection.api.connectiontype;

/**
 * Items of a device's connection settings.
 */
public enum ConnectionConfigItem {
    HostName,
    ConnectionType
}
