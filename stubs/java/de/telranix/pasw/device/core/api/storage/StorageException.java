// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.device.core.api.storage;

import java.io.IOException;

/**
 * Thrown when the host's storage can't be read or written.
 */
public class StorageException extends IOException {

    public StorageException(Throwable cause) {
        super(cause);
    }
}
