/*
 * An Android Handler that can be paused: while paused, copies of incoming messages are queued
 * instead of processed, and flushQueue clears the pause and sends them again in the order they
 * arrived. Subclasses supply processMessage for normal handling and onMessageWhilePaused as a
 * notice for each deferred message; its return value is ignored.
 */
package de.meldalio.conectivity.inflight.common;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class PausableHandler
extends Handler {
    /**
     * Set by pause() and cleared only by flushQueue(); handleMessage checks it for every message.
     */
    private boolean paused;
    final Vector<Message> pendingMessages = new Vector<>();

    public final void flushQueue() {
        this.paused = false;
        // Removing element 0 each time keeps arrival order. sendMessage puts each message back on
        // the looper, so it reaches handleMessage later, not during this loop.
        while (this.pendingMessages.size() > 0) {
            Message message;
            message = this.pendingMessages.elementAt(0);
            this.pendingMessages.removeElementAt(0);
            this.sendMessage(message);
        }
    }

    protected abstract boolean onMessageWhilePaused(Message message);

    public final void pause() {
        this.paused = true;
    }

    protected abstract void processMessage(Message message);

    @Override
    public final void handleMessage(Message message) {
        if (this.paused) {
            // While paused, a copy of every message is queued until flushQueue() resends it
            this.onMessageWhilePaused(message);
            // The looper recycles the original Message once handleMessage returns, so only a copy
            // can be kept and sent again.
            Message copy = new Message();
            copy.copyFrom(message);
            this.pendingMessages.add(copy);
            return;
        }
        this.processMessage(message);
    }
}
