/*
 * Marker annotation with no members, kept at runtime for reflective checks.
 */
package pl.valtelor.tracker.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LoginRequired {
}
