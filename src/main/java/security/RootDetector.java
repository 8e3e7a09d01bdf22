package security;

/**
 * Tells whether the device is rooted; the splash screen stops the app on a rooted device.
 */
public interface RootDetector {
    boolean isRooted();
}
