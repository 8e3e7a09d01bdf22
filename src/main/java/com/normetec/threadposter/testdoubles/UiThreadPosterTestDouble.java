/*
 * Queues posted runnables, and join runs them all on a separate thread and waits for it to finish.
 */
package com.normetec.threadposter.testdoubles;

import android.os.Handler;

import com.normetec.threadposter.UiThreadPoster;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class UiThreadPosterTestDouble extends UiThreadPoster {

  private final Queue<Runnable> mRunnables = new ConcurrentLinkedQueue<>();

  void join() {
    Thread t = new Thread() {
      @Override
      public void run() {
        // Polls until the queue is empty, so runnables posted by earlier runnables during the
        // drain also run.
        while (true) {
          Runnable r = mRunnables.poll();
          if (r == null) {
            return;
          }
          r.run();
        }
      }
    };
    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {
      throw new RuntimeException("interrupted");
    }
  }

  @Override
  public void post(Runnable runnable) {
    mRunnables.add(runnable);
  }

  /**
   * Called from the superclass initializer before this class's fields exist. Returning null does
   * no harm because post is overridden and never uses the handler.
   */
  @Override
  protected Handler getMainHandler() {
    return null;
  }
}
