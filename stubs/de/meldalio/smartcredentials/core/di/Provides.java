/* Stand-in for the credentials SDK's own "provides" marker for its hand-written dependency graph. */
package de.meldalio.smartcredentials.core.di;

import java.lang.annotation.Documented;

@Documented
public @interface Provides {
}
