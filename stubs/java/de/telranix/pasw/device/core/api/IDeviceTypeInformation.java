// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.device.core.api;

/**
 * What a device driver tells of its device type.
 */
public interface IDeviceTypeInformation {

    String getDisplayName();

    String getUniqueName();
}
