// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.database;

import de.telranix.pasw.device.core.api.IDevice;

import org.openide.util.Lookup;

/**
 * A device as the project's database knows it; its lookup holds the NetBeans project.
 */
public interface DeviceInformation {

    int getDeviceId();

    String getDisplayName();

    String getDescription();

    String getSerialNumber();

    String getType();

    int getServerID();

    /**
     * Time of the last reading, in nanoseconds since the epoch.
     */
    long getLastSynced();

    /**
     * Id of the time plan that reads the device, or null.
     */
    String getAutoSync();

    boolean isDeleted();

    /**
     * The device driver, or null when there is none.
     */
    IDevice getDevice();

    Lookup getLookup();
}
