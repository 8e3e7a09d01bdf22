/*
 * Posts runnables to the Android main thread through a Handler bound to the main Looper;
 * subclasses can supply a different handler.
 */
package com.normetec.threadposter;

import android.os.Handler;
import android.os.Looper;

public class UiThreadPoster {
  private final Handler mUiHandler;

  {
    mUiHandler = getMainHandler();
  }

  protected Handler getMainHandler() {
    return new Handler(Looper.getMainLooper());
  }

  public void post(Runnable runnable) {
    mUiHandler.post(runnable);
  }
}
