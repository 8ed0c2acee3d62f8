// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.security.spi;

import de.telranix.pasw.security.exceptions.SecurityRealmException;
import de.telranix.pasw.security.spi.model.IUser;

/**
 * A realm of users.
 */
public interface ISecurityRealm {

    String getUUID();

    IUser getUser(IUser user) throws SecurityRealmException;
}
