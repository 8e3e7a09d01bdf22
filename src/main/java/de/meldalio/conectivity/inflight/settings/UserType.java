package de.meldalio.conectivity.inflight.settings;

/**
 * Kind of session the user has.
 */
public enum UserType {
  NONE,

  /**
   * User logged in as guest.
   */
  GUEST,

  AUTHENTICATED_USER,
}
