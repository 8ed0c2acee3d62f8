// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.device.core.service.api.services;

import java.io.IOException;

/**
 * Reads system information from a device.
 */
public interface ISystemInfoService {

    String getFirmwareRelease() throws IOException;
}
