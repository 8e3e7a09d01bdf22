/*
 * Holds one shared AndroidLogger, created once when the class loads.
 */
package logging;

public final class LoggerProvider {
    private static AndroidLogger logger;

    static {
        logger = new AndroidLogger();
    }


    public static AndroidLogger getLogger() {
        return logger;
    }
}
