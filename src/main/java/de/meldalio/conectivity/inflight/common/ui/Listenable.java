/*
 * Generic marker extending ViewContract; the type names the listener type.
 */
package de.meldalio.conectivity.inflight.common.ui;

public interface Listenable<ListenerType> extends ViewContract {

}
