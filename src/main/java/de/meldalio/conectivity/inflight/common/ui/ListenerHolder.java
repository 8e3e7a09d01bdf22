/*
 * Stores listeners in a HashSet, so a listener added twice is kept once and the notification order
 * is not defined.
 */
package de.meldalio.conectivity.inflight.common.ui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListenerHolder<ListenerType> extends BaseView implements Listenable<ListenerType> {

    private final Set<ListenerType> listeners = new HashSet<>();

    public void addListener(ListenerType listener) {
        listeners.add(listener);
    }

    public void removeListener(ListenerType listener) {
        listeners.remove(listener);
    }

    public final Set<ListenerType> getListeners() {
        // Returns a read-only live view rather than a copy; adding or removing a listener while a
        // caller iterates it throws ConcurrentModificationException.
        return Collections.unmodifiableSet(listeners);
    }
}
