/*
 * Singleton ValueConsumer that casts the received value to Throwable and then drops it; deleteAll
 * uses it as its error handler.
 */
package app.storage;

import functions.ValueConsumer;

public final class ErrorIgnorer implements ValueConsumer {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    private ErrorIgnorer() {
    }

    @Override
    public final void accept(Object obj) {
        // errors are ignored
        Throwable it = (Throwable) obj;
    }
}
