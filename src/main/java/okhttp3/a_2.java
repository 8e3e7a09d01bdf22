package okhttp3;

import java.io.IOException;

/**
 * Stateless singleton: it always returns null, so no authentication is attempted.
 */
public final class a_2 implements Authenticator {
    public static final a_2 b = new a_2();

    private a_2() {
    }

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        return null;
    }
}
