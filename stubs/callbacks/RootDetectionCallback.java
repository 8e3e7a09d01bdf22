/* Stand-in for the credentials SDK's root-detection callback type. */
package callbacks;

public interface RootDetectionCallback {
}
