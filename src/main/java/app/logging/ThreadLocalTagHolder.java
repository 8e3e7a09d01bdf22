/*
 * Abstract base that keeps a string tag each thread sets and sees separately.
 */
package app.logging;

public abstract class ThreadLocalTagHolder {
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
}
