/* Stand-in for the credentials SDK's authorization-module API type. */
package api;

public interface Authorization {
}
