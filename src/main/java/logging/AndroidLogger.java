/*
 * Thin instance wrapper over Android's static Log calls that returns Log's result unchanged.
 */
package logging;

import android.util.Log;

public class AndroidLogger {
    public int debug(String tag, String message) {
        return Log.d(tag, message);
    }

    public int info(String tag, String message) {
        return Log.i(tag, message);
    }
}
