// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.device.core.api.marker;

/**
 * Marks a virtual device in a device's lookup.
 */
public interface INonPhysicalDevice {
}
