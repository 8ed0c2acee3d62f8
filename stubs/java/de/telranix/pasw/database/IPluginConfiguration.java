// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.database;

import de.telranix.pasw.device.core.api.storage.StorageException;

import java.util.Collection;

/**
 * A key/value store of one namespace; writing null removes the key.
 */
public interface IPluginConfiguration {

    Collection<String> getKeys() throws StorageException;

    String getConfiguration(String key) throws StorageException;

    void writeConfiguration(String key, String value) throws StorageException;
}
