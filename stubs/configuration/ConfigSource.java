/* Stand-in for the credentials SDK's configuration source type. */
package configuration;

public interface ConfigSource {
}
