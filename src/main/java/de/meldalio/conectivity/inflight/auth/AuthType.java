/*
 * Names the authentication cases: app start and PIN enable, disable, change, recheck.
 */
package de.meldalio.conectivity.inflight.auth;

public enum AuthType {
    START_APP,
    DISABLE_PIN,
    ENABLE_PIN,
    CHANGE_PIN,
    RECHECK_PIN,
}
