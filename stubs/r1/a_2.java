/* Stand-in for the credentials SDK's fingerprint authorization plugin: hands out the prompt for API 28+ (a) or older APIs (b). */
package r1;

import de.meldalio.smartcredentials.core.authorization.AuthorizationCallback;

public interface a_2 extends w1.a_2 {
    /** Response holding an f2.b_2 prompt (API 28+). */
    de.meldalio.smartcredentials.core.responses.a_2 a(AuthorizationCallback callback);

    /** Response holding an f2.d_2 prompt (API below 28). */
    de.meldalio.smartcredentials.core.responses.a_2 b(AuthorizationCallback callback);
}
