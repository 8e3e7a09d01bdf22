/*
 * Supplies the title and message string resources used to show an error.
 */
package de.meldalio.conectivity.inflight.util;

public interface ErrorResourceProvider {
    int getTitleRes();

    int getMessageRes();
}
