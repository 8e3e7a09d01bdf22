package de.meldalio.conectivity.inflight.auth;

/**
 * Modes of the PIN screen. ENROLL and ENTER each lead to a confirmation step.
 */
public enum PinType {

    /*
     *
     * UI for entering first pin set by user in onboarding
     *
     */
    ENROLL,

    /*
     *
     * UI for entering second pin set by user in onboarding
     *
     */
    RE_ENROLL,

    /*
     *
     * UI for entering first pin when setting a new pin
     *
     */
    ENTER,

    /*
     *
     * UI for entering second pin when setting a new pin
     *
     */
    RE_ENTER,


    /*
     *
     * UI for authenticating user
     *
     */
    AUTHENTICATE;
}
