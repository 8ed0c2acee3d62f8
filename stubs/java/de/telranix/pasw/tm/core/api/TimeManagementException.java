// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.tm.core.api;

/**
 * Thrown when time management can't answer.
 */
public class TimeManagementException extends Exception {
}
