/*
 * Holds a thread-safe set of listeners and calls a hook when the set goes from empty to one
 * listener and another when it goes from one listener to empty. Subclasses override the hooks to
 * hold a resource only while someone is listening.
 */
package de.meldalio.conectivity.inflight.common;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ListenerRegistry<LISTENER_CLASS> {
    /**
     * A set backed by ConcurrentHashMap ignores duplicates and can be iterated while other threads
     * add or remove, without ConcurrentModificationException.
     */
    private final Set<LISTENER_CLASS> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>(1));

    public void addListener(LISTENER_CLASS listener) {
        boolean firstListener = listeners.size() == 0;
        listeners.add(listener);
        // The hook fires only on the change from zero to one, so adding a listener that is already
        // present never fires it again.
        if (firstListener && listeners.size() == 1) {
            onFirstListenerAdded();
        }
    }

    protected void onFirstListenerAdded() {
    }

    protected void onLastListenerRemoved() {
    }

    public void removeListener(LISTENER_CLASS listener) {
        boolean wasLastListener = listeners.size() == 1;
        listeners.remove(listener);
        // Removing a listener that is not in the set leaves the size at one, so the hook does not
        // fire.
        if (wasLastListener && listeners.size() == 0) {
            onLastListenerRemoved();
        }
    }

    protected Set<LISTENER_CLASS> getListeners() {
        // The read-only set is a live view of the field, not a copy, so later adds and removes
        // show through it.
        return Collections.unmodifiableSet(this.listeners);
    }
}
