// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.database;

import de.telranix.pasw.device.core.api.storage.StorageException;

import java.util.List;

/**
 * The devices of one project.
 */
public interface IDBDeviceManager {

    List<DeviceInformation> getDevices() throws StorageException;
}
