/*
 * Marker interface with no methods; the root type for the view wrappers here.
 */
package de.meldalio.conectivity.inflight.common.ui;

public interface ViewContract {

}
