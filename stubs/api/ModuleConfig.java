/* Stand-in for the credentials SDK's module configuration type. */
package api;

public interface ModuleConfig {
}
