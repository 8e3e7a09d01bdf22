/*
 * Hands each posted task to one executor made per instance; the default cached pool reuses idle
 * threads and starts new ones when all are busy.
 */
package com.normetec.threadposter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundThreadPoster {
  private final ExecutorService mExecutor;

  {
    mExecutor = getExecutor();
  }

  protected ExecutorService getExecutor() {
    return Executors.newCachedThreadPool();
  }

  public void post(Runnable runnable) {
    mExecutor.execute(runnable);
  }
}
