/*
 * Supplies a foreground binding that the login presenter unbinds before a web login.
 */
package de.meldalio.conectivity.inflight.login;

import com.sjl.foreground.Foreground;

public interface ForegroundBindingProvider {
    Foreground.Binding getBinding();
}
