/*
 * Supplies one shared click listener, reachable only through INSTANCE, whose onClick does nothing.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.view.View;

/** An "Empty" click listener. */
public final class NoOpClickListener implements View.OnClickListener {

  public static final NoOpClickListener INSTANCE = new NoOpClickListener();

  private NoOpClickListener() {}

  @Override
  public final void onClick(final View view) {
    // do nothing
  }
}
