// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.device.core.api;

import de.telranix.pasw.device.core.connection.api.connectiontype.IConnectionType;

import org.openide.util.Lookup;

/**
 * A device driver.
 */
public interface IDevice {

    Lookup getLookup();

    IDeviceTypeInformation getDeviceInformation();

    IConnectionType getConnectionType();

    /**
     * The device's service of the given type, or null.
     */
    <T> T getService(Class<T> type);
}
