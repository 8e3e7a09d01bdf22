/*
 * Callbacks for a fragment running a task: start, end and a cancellation check.
 */
package de.meldalio.conectivity.inflight.common.fragments;

public interface RefreshableFragment {

    void onTaskStart();

    void onTaskEnd();

    boolean isCancelled();
}
