// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.security.spi.model;

/**
 * A user of a realm.
 */
public interface IUser {

    int getId();
}
