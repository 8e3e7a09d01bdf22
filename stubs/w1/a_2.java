/* Stand-in for the credentials SDK's authorization plugin type (the injected fingerprint authorizer). */
package w1;

public interface a_2 {
}
