/* Stand-in for the credentials SDK's module callback: told when the device is found rooted. */
package api;

public interface ModuleCallback {
    void onDeviceRooted();
}
