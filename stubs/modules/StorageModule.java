/* Stand-in for the credentials SDK's storage-module type. */
package modules;

public interface StorageModule {
}
