// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.security.exceptions;

/**
 * Thrown when a realm can't answer.
 */
public class SecurityRealmException extends Exception {
}
