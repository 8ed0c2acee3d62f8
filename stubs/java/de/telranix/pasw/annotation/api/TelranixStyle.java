// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.annotation.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The host's style for generated immutable classes.
 */
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Retention(RetentionPolicy.CLASS)
public @interface TelranixStyle {
}
